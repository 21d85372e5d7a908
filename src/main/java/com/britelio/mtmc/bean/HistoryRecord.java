/*
 * Carries one record as plain fields with getters and setters and no logic, and each setter stores
 * its argument unchanged. It is Serializable with no declared serialVersionUID, so field changes
 * alter the derived one.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;

public class HistoryRecord  implements Serializable{

    private int id;
    private int st_id;
    private String xf_type;
    /**
     * xf_money is a String, so arithmetic needs parsing first; Double.parseDouble throws
     * NumberFormatException on non-numeric text and NullPointerException on null.
     */
    private String xf_money;
    private int mb_id;
    private String item_id;
    /**
     * A long that reads 0 if never set.
     */
    private long xf_time;
    private String xf_remark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSt_id() {
        return st_id;
    }

    public void setSt_id(int st_id) {
        this.st_id = st_id;
    }

    public String getXf_type() {
        return xf_type;
    }

    public void setXf_type(String xf_type) {
        this.xf_type = xf_type;
    }

    public String getXf_money() {
        return xf_money;
    }

    public void setXf_money(String xf_money) {
        this.xf_money = xf_money;
    }

    public int getMb_id() {
        return mb_id;
    }

    public void setMb_id(int mb_id) {
        this.mb_id = mb_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public long getXf_time() {
        return xf_time;
    }

    public void setXf_time(long xf_time) {
        this.xf_time = xf_time;
    }

    public String getXf_remark() {
        return xf_remark;
    }

    public void setXf_remark(String xf_remark) {
        this.xf_remark = xf_remark;
    }
}
