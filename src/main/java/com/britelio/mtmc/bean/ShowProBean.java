/*
 * Holds one row with detail_id, ord_id and item_id, stb_name and stb_type, an amount, prime_price,
 * odd_discount, zk_after_money, final_pay_price, an int kj_id and a jm_after_price string, plus a
 * nested ListBean list shaped like the one in ShowKaqBean. The fields are scattered between the
 * accessors, which has no effect on behaviour. Nothing computes one price from another: each value
 * is only stored and returned as set.
 */
package com.britelio.mtmc.bean;

import java.util.List;

public class ShowProBean {

    private int detail_id;
    private int item_id;
    private String stb_type;
    private int amount;
    /**
     * prime_price and zk_after_money are float, and each has two setters, one taking float and one
     * taking int. An int argument is widened to float, which is exact only up to 16777216; for
     * example, 16777217 passed to the int overload is stored as 16777216.0.
     */
    private float prime_price;
    private float odd_discount;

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

    public String getJm_after_price() {
        return jm_after_price;
    }

    public void setJm_after_price(String jm_after_price) {
        this.jm_after_price = jm_after_price;
    }

    public float getPrime_price() {
        return prime_price;
    }

    public void setPrime_price(float prime_price) {
        this.prime_price = prime_price;
    }

    public float getZk_after_money() {
        return zk_after_money;
    }

    public void setZk_after_money(float zk_after_money) {
        this.zk_after_money = zk_after_money;
    }

    public float getOdd_discount() {
        return odd_discount;
    }

    public void setOdd_discount(float odd_discount) {
        this.odd_discount = odd_discount;
    }

    public int getKj_id() {
        return kj_id;
    }

    public void setKj_id(int kj_id) {
        this.kj_id = kj_id;
    }

    /**
     * Kept as a String even though the other price fields are numbers, so it is stored exactly as
     * given, with no parsing or rounding.
     */
    private String jm_after_price;

    public void setPrime_price(int prime_price) {
        this.prime_price = prime_price;
    }

    /**
     * Returns the float field boxed as a Float through the Object return type, so callers must
     * cast or unbox it before doing arithmetic. A fresh instance reads 0.0.
     */
    public Object getFinal_pay_price() {
        return final_pay_price;
    }

    public void setZk_after_money(int zk_after_money) {
        this.zk_after_money = zk_after_money;
    }

    private float final_pay_price;
    private int kj_id;
    private float zk_after_money;
    private int ord_id;
    private String stb_name;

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

    public String getStb_name() {
        return stb_name;
    }

    public void setStb_name(String stb_name) {
        this.stb_name = stb_name;
    }

    /**
     * Named the same way as in ShowKaqBean: the field is called List, and its type still resolves
     * to java.util.List in the accessors by context. It is null until setList is called.
     */
    private List<ListBean> List;

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * This is a separate class from ShowKaqBean.ListBean even though it has the same three fields,
     * so an instance of one can't be assigned to a variable of the other.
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
