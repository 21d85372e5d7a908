/*
 * Holds one record in plain mutable fields with matching accessors and no validation, mixing
 * snake_case names with the camelCase kqShuliang and ffCount. Setters store values as given, and
 * no field is checked against another. It is Serializable without a declared serialVersionUID, so
 * the derived one changes when fields change.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;

public class KaquanBean implements Serializable {

    private String coupon_type;
    private String coupon_name;
    private String coupon_discription;
    private int st_id;
    /**
     * start_time and end_time are Strings here, unlike the long times in KykqBean and Libao, so
     * ordering them needs parsing; compareTo on the raw text orders by characters, not by time.
     */
    private String start_time;
    private String end_time;
    /**
     * max_money is Object, while discount_value and cash_money are Strings, so any arithmetic on
     * amounts needs a type check or parsing first.
     */
    private Object max_money;
    /**
     * stb_ids, goods_ids and use_st_ids each hold a single String; splitting them into separate
     * ids is left to callers.
     */
    private String stb_ids;
    private String goods_ids;
    private String discount_value;
    private String cash_money;
    private String type;
    private int id;
    /**
     * kqShuliang and ffCount are ints that read 0 when never set.
     */
    private int kqShuliang;
    private int ffCount;
    private String get_url;
    private String use_st_ids;
    /**
     * amount and max_get_number are plain ints with no bounds check, so negative values are stored
     * as given.
     */
    private int amount;
    private int max_get_number;

    public int getFfCount() {
        return ffCount;
    }

    public void setFfCount(int ffCount) {
        this.ffCount = ffCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getKqShuliang() {
        return kqShuliang;
    }

    public void setKqShuliang(int kqShuliang) {
        this.kqShuliang = kqShuliang;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getCoupon_discription() {
        return coupon_discription;
    }

    public void setCoupon_discription(String coupon_discription) {
        this.coupon_discription = coupon_discription;
    }

    public int getSt_id() {
        return st_id;
    }

    public void setSt_id(int st_id) {
        this.st_id = st_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public Object getMax_money() {
        return max_money;
    }

    public void setMax_money(Object max_money) {
        this.max_money = max_money;
    }

    public String getStb_ids() {
        return stb_ids;
    }

    public void setStb_ids(String stb_ids) {
        this.stb_ids = stb_ids;
    }

    public String getGoods_ids() {
        return goods_ids;
    }

    public void setGoods_ids(String goods_ids) {
        this.goods_ids = goods_ids;
    }

    public String getDiscount_value() {
        return discount_value;
    }

    public void setDiscount_value(String discount_value) {
        this.discount_value = discount_value;
    }

    public String getCash_money() {
        return cash_money;
    }

    public void setCash_money(String cash_money) {
        this.cash_money = cash_money;
    }

    public String getGet_url() {
        return get_url;
    }

    public void setGet_url(String get_url) {
        this.get_url = get_url;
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

    public int getMax_get_number() {
        return max_get_number;
    }

    public void setMax_get_number(int max_get_number) {
        this.max_get_number = max_get_number;
    }
}
