/*
 * Pairs one package's id, price, type and name with a list of HuiyuanV2bean.ListBean entries; the
 * accessors copy nothing and check nothing.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;
import java.util.List;

public class TcHyV2bean implements Serializable{

    private int stb_id;
    /**
     * The price is a String here, so numeric work needs parsing first.
     */
    private String stb_price;
    private String stb_type;
    private String stb_name;
    private List<HuiyuanV2bean.ListBean> mbList;

    public int getStb_id() {
        return stb_id;
    }

    public void setStb_id(int stb_id) {
        this.stb_id = stb_id;
    }

    public String getStb_price() {
        return stb_price;
    }

    public void setStb_price(String stb_price) {
        this.stb_price = stb_price;
    }

    public String getStb_type() {
        return stb_type;
    }

    public void setStb_type(String stb_type) {
        this.stb_type = stb_type;
    }

    public String getStb_name() {
        return stb_name;
    }

    public void setStb_name(String stb_name) {
        this.stb_name = stb_name;
    }

    public List<HuiyuanV2bean.ListBean> getMbList() {
        return mbList;
    }

    /**
     * Keeps the caller's list reference, so changes made through either reference are visible
     * through the other.
     */
    public void setMbList(List<HuiyuanV2bean.ListBean> mbList) {
        this.mbList = mbList;
    }

}
