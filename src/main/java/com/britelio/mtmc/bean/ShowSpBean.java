/*
 * Holds one flat Serializable row that puts detail_id, ord_id and item_id, amounts and prices
 * beside a goods_name and a single ste_id and ste_name, where ShowProBean keeps ste values in a
 * nested list. Each field is only stored and returned; no price is derived from another here.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;

public class ShowSpBean implements Serializable{

    private int detail_id;
    private int item_id;
    /**
     * kj_id is a String here, as in ShowKaqBean, but an int in ShowProBean.
     */
    private String kj_id;
    private int amount;
    /**
     * Only prime_price and zk_after_money are double; odd_discount, jm_after_price and
     * final_pay_price are Strings. Any arithmetic across them needs parsing first, for example
     * Double.parseDouble on final_pay_price.
     */
    private double prime_price;
    private String odd_discount;
    private String jm_after_price;
    private String goods_name;
    private String final_pay_price;
    private int ord_id;
    /**
     * Each row holds one ste_id and one ste_name, so pairing one detail with several ste values
     * takes one ShowSpBean per value.
     */
    private int ste_id;
    private String ste_name;

    public String getStb_type() {
        return stb_type;
    }

    public void setStb_type(String stb_type) {
        this.stb_type = stb_type;
    }

    /**
     * Declared after its accessors, which Java permits because field order does not affect member
     * lookup.
     */
    private String stb_type;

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

    public double getPrime_price() {
        return prime_price;
    }

    public void setPrime_price(double prime_price) {
        this.prime_price = prime_price;
    }

    public String getFinal_pay_price() {
        return final_pay_price;
    }

    public void setFinal_pay_price(String final_pay_price) {
        this.final_pay_price = final_pay_price;
    }

    public double getZk_after_money() {
        return zk_after_money;
    }

    public void setZk_after_money(double zk_after_money) {
        this.zk_after_money = zk_after_money;
    }

    public String getOdd_discount() {
        return odd_discount;
    }

    public void setOdd_discount(String odd_discount) {
        this.odd_discount = odd_discount;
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

    /**
     * Declared among the accessors, apart from the other fields. A fresh instance reads 0.0.
     */
    private double zk_after_money;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public int getSte_id() {
        return ste_id;
    }

    public void setSte_id(int ste_id) {
        this.ste_id = ste_id;
    }

    public String getSte_name() {
        return ste_name;
    }

    public void setSte_name(String ste_name) {
        this.ste_name = ste_name;
    }
}
