/*
 * Keeps one record in plain mutable fields with matching accessors and no validation or derived
 * values. Each setter stores its argument unchanged, so no field is kept consistent with another,
 * such as start_time with end_time. It is Serializable without a declared serialVersionUID, so
 * adding or renaming a field changes the derived one and stops previously serialized instances
 * from loading.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;

public class KykqBean implements Serializable {

    private int id;
    private String coupon_no;
    private String coupon_name;
    private int st_id;
    private int mb_id;
    /**
     * create_time, start_time and end_time are longs that read 0 when unset, and nothing checks
     * that start_time is not after end_time.
     */
    private long create_time;
    private long start_time;
    private long end_time;
    /**
     * max_money and discount_value are doubles, while cash_money is Object and YH_PRICE is a
     * String. Combining them needs type checks or parsing, and Double.parseDouble throws
     * NumberFormatException on non-numeric text.
     */
    private double max_money;
    private String coupon_type;
    /**
     * Object, while goods_ids and use_st_ids are Strings, so code reading all three must handle
     * different types.
     */
    private Object stb_ids;
    private String goods_ids;
    private double discount_value;
    private Object cash_money;
    /**
     * hexiao_status is a String and hexiao_date is an Object, and nothing here keeps the two in
     * step.
     */
    private String hexiao_status;
    private Object hexiao_date;
    private String use_st_ids;
    private int amount;
    private String coupon_discription;
    /**
     * A free String; no boolean parsing is done here.
     */
    private String is_other_favourable;
    /**
     * Because its first two letters are capitals, java.beans.Introspector keeps the property name
     * as YH_PRICE rather than lower-casing it.
     */
    private String YH_PRICE;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCoupon_no() {
        return coupon_no;
    }

    public void setCoupon_no(String coupon_no) {
        this.coupon_no = coupon_no;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public int getSt_id() {
        return st_id;
    }

    public void setSt_id(int st_id) {
        this.st_id = st_id;
    }

    public int getMb_id() {
        return mb_id;
    }

    public void setMb_id(int mb_id) {
        this.mb_id = mb_id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public double getMax_money() {
        return max_money;
    }

    public void setMax_money(double max_money) {
        this.max_money = max_money;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public Object getStb_ids() {
        return stb_ids;
    }

    public void setStb_ids(Object stb_ids) {
        this.stb_ids = stb_ids;
    }

    public String getGoods_ids() {
        return goods_ids;
    }

    public void setGoods_ids(String goods_ids) {
        this.goods_ids = goods_ids;
    }

    public double getDiscount_value() {
        return discount_value;
    }

    public void setDiscount_value(double discount_value) {
        this.discount_value = discount_value;
    }

    public Object getCash_money() {
        return cash_money;
    }

    public void setCash_money(Object cash_money) {
        this.cash_money = cash_money;
    }

    public String getHexiao_status() {
        return hexiao_status;
    }

    public void setHexiao_status(String hexiao_status) {
        this.hexiao_status = hexiao_status;
    }

    public Object getHexiao_date() {
        return hexiao_date;
    }

    public void setHexiao_date(Object hexiao_date) {
        this.hexiao_date = hexiao_date;
    }

    public String getUse_st_ids() {
        return use_st_ids;
    }

    public void setUse_st_ids(String use_st_ids) {
        this.use_st_ids = use_st_ids;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getCoupon_discription() {
        return coupon_discription;
    }

    public void setCoupon_discription(String coupon_discription) {
        this.coupon_discription = coupon_discription;
    }

    public String getIs_other_favourable() {
        return is_other_favourable;
    }

    public void setIs_other_favourable(String is_other_favourable) {
        this.is_other_favourable = is_other_favourable;
    }

    public String getYH_PRICE() {
        return YH_PRICE;
    }

    public void setYH_PRICE(String YH_PRICE) {
        this.YH_PRICE = YH_PRICE;
    }
}
