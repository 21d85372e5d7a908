/*
 * Holds one row of ord_id, detail_id and item_id, a kj_id string, stb_name and stb_type, an amount
 * and a coupon_name, plus a list of nested ListBean entries. Each entry carries an ord_detail_id,
 * ste_id and ste_name. The nested ord_detail_id lets callers match entries to the outer detail_id,
 * but nothing here enforces that match. The class has only getters and setters and is not
 * Serializable.
 */
package com.britelio.mtmc.bean;

import java.util.List;

public class ShowKaqBean {
    private int ord_id;
    private int item_id;
    /**
     * kj_id is a String here, while ShowProBean holds kj_id as an int, so moving a value between
     * the two classes needs conversion.
     */
    private String kj_id;
    private String stb_name;
    private String stb_type;
    private int amount;
    private String coupon_name;

    private int detail_id;

    public int getDetail_id() {
        return detail_id;
    }

    public void setDetail_id(int detail_id) {
        this.detail_id = detail_id;
    }

    public int getOrd_id() {
        return ord_id;
    }

    public void setOrd_id(int ord_id) {
        this.ord_id = ord_id;
    }

    public String getStb_type() {
        return stb_type;
    }

    public void setStb_type(String stb_type) {
        this.stb_type = stb_type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public String getKj_id() {
        return kj_id;
    }

    public void setKj_id(String kj_id) {
        this.kj_id = kj_id;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getStb_name() {
        return stb_name;
    }

    public void setStb_name(String stb_name) {
        this.stb_name = stb_name;
    }

    /**
     * The field is named List, the same as its type. Java keeps type names and variable names
     * apart by context, so List<ListBean> in the accessors still means java.util.List, while
     * this.List means the field. It stays null until setList is called.
     */
    private List<ListBean> List;

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * Static nested and not Serializable. Its ste_name field is declared after its accessors,
     * which Java allows because field order inside a class does not affect member lookup.
     */
    public static class ListBean {
        private int ord_detail_id;
        private int ste_id;

        public String getSte_name() {
            return ste_name;
        }

        public void setSte_name(String ste_name) {
            this.ste_name = ste_name;
        }

        private String ste_name;

        public int getOrd_detail_id() {
            return ord_detail_id;
        }

        public void setOrd_detail_id(int ord_detail_id) {
            this.ord_detail_id = ord_detail_id;
        }

        public int getSte_id() {
            return ste_id;
        }

        public void setSte_id(int ste_id) {
            this.ste_id = ste_id;
        }
    }
}
