/*
 * Holds one coupon record as plain fields with getters and setters and no logic of its own;
 * nothing is validated, converted or computed, so each getter returns exactly what the matching
 * setter last stored. Because it is Serializable, an instance can be put into an Intent or Bundle
 * as a Serializable extra. Only isUse starts with a non-default value: numeric fields start at
 * zero and strings at null until set.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;

public class YhdkBean implements Serializable {
    private int id;//卡券id
    /**
     * Defaults to true, so a bean built without a call to setUse(false) reads as usable.
     */
    private boolean isUse = true;  //是可用
    private String coupon_name;//券名
    private int mb_id;//商户id？
    private int st_id;//店铺id
    private double cash_money;//现金
    private String coupon_no;//卡券编号
    private int amount;//数量
    private int discount_value;//打折折数
    private int type;//是否可适用到商品
    /**
     * Goods, service and store ids are each held as a single string. Any list format inside is
     * neither split nor checked here, so callers must parse it themselves.
     */
    private String goods_ids;//商品id
    private String stb_ids;//服务id
    /**
     * The three times are raw long values with no unit or time zone applied here. Compare them
     * only with values from the same source.
     */
    private long start_time;//开始时间
    private long end_time;//结束时间
    private long create_time;//创建时间
    /**
     * Held as text, unlike cash_money, so it must be parsed before any arithmetic. It may also be
     * null or non-numeric.
     */
    private String max_money;//最大优惠金额
    /**
     * The hexiao date and status are strings, so setting them performs no date or flag checks.
     */
    private String hexiao_date;//核销截止时间
    private String hexiao_status;//是否核销
    private String use_st_ids;//核销店铺id
    private String tc_id;//套餐id
    private String coupon_discription;//卡券说明
    private String is_other_favourable;//是否适用其他优惠
    private String coupon_type;//卡券类型
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * With a getter named isUse and a setter named setUse, JavaBeans introspection sees a boolean
     * property called use, not isUse.
     */
    public boolean isUse() {
        return isUse;
    }

    public void setUse(boolean use) {
        isUse = use;
    }

    public String getHexiao_status() {
        return hexiao_status;
    }

    public void setHexiao_status(String hexiao_status) {
        this.hexiao_status = hexiao_status;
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

    public String getTc_id() {
        return tc_id;
    }

    public void setTc_id(String tc_id) {
        this.tc_id = tc_id;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public int getMb_id() {
        return mb_id;
    }

    public void setMb_id(int mb_id) {
        this.mb_id = mb_id;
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

    public double getCash_money() {
        return cash_money;
    }

    public void setCash_money(double cash_money) {
        this.cash_money = cash_money;
    }

    public String getCoupon_no() {
        return coupon_no;
    }

    public void setCoupon_no(String coupon_no) {
        this.coupon_no = coupon_no;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getMax_money() {
        return max_money;
    }

    public void setMax_money(String max_money) {
        this.max_money = max_money;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHexiao_date() {
        return hexiao_date;
    }

    public void setHexiao_date(String hexiao_date) {
        this.hexiao_date = hexiao_date;
    }

    public String getIs_other_favourable() {
        return is_other_favourable;
    }

    public void setIs_other_favourable(String is_other_favourable) {
        this.is_other_favourable = is_other_favourable;
    }

    public int getDiscount_value() {
        return discount_value;
    }

    public void setDiscount_value(int discount_value) {
        this.discount_value = discount_value;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getUse_st_ids() {
        return use_st_ids;
    }

    public void setUse_st_ids(String use_st_ids) {
        this.use_st_ids = use_st_ids;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public String getCoupon_discription() {
        return coupon_discription;
    }

    public void setCoupon_discription(String coupon_discription) {
        this.coupon_discription = coupon_discription;
    }
}
