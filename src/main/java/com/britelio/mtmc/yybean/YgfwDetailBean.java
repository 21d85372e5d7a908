/*
 * A plain holder for one employee-service detail row, with three int ids and two text fields.
 * Unlike CzbkDetailBean it is not Serializable.
 */
package com.britelio.mtmc.yybean;

/**
 * 员工服务 详情
 */
public class YgfwDetailBean {

    /**
     * Unset ids read as 0.
     */
    private int ord_id;
    private int item_id;
    /**
     * Held as text, so it is compared as a string, not a number.
     */
    private String stb_type;
    private int ste_id;
    private String stb_name;

    public int getOrd_id() {
        return ord_id;
    }

    public void setOrd_id(int ord_id) {
        this.ord_id = ord_id;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public String getStb_type() {
        return stb_type;
    }

    public void setStb_type(String stb_type) {
        this.stb_type = stb_type;
    }

    public int getSte_id() {
        return ste_id;
    }

    public void setSte_id(int ste_id) {
        this.ste_id = ste_id;
    }

    public String getStb_name() {
        return stb_name;
    }

    public void setStb_name(String stb_name) {
        this.stb_name = stb_name;
    }
}
