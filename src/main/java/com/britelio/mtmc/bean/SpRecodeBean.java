/*
 * Holds one flat record of a change: its change_id, the goods_id and ste_id involved, old, new and
 * change amounts, a long change_time, a change_type and change_desc, a goods_total_price, and an
 * ord_id and st_id. It also holds copies of ste and goods details such as ste_name,
 * ste_mobilephone, goods_name, goods_sell_price, goods_info, goods_unit and goods_kucun. Every
 * field is set and read independently with no checks, and the class is not Serializable.
 */
package com.britelio.mtmc.bean;

public class SpRecodeBean {
private int change_id;
private int goods_id;
private int ste_id;
/**
 * The three amounts are independent fields: nothing derives change_amount from old_amount and
 * new_amount. A caller that sets old 10 and new 7 must also set change_amount itself, with
 * whatever sign it uses.
 */
private int old_amount;
private int new_amount;
private int change_amount;
/**
 * change_time is a long that reads 0 on a fresh instance. Its unit and epoch are whatever the
 * caller stores.
 */
private long change_time;
private String change_type;
/**
 * goods_total_price is stored as given; nothing here computes it from goods_sell_price and an
 * amount. As a double it carries binary rounding, so 3 times 0.1 computed elsewhere gives
 * 0.30000000000000004.
 */
private double goods_total_price;
private String change_desc;
private int ord_id;
private int st_id;
private String ste_name;
/**
 * The ste and goods fields from here down hold values copied into this bean, and setting them
 * changes only this object.
 */
private String ste_mobilephone;
private String goods_name;
private double goods_sell_price;
private String goods_info;
private String goods_unit;
/**
 * goods_kucun is an int, so it holds values up to 2147483647. It is set separately from old_amount
 * and new_amount, and nothing keeps them consistent.
 */
private int goods_kucun;

public int getChange_id() {
        return change_id;
        }

public void setChange_id(int change_id) {
        this.change_id = change_id;
        }

public int getGoods_id() {
        return goods_id;
        }

public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
        }

public long getChange_time() {
        return change_time;
        }

public void setChange_time(long change_time) {
        this.change_time = change_time;
        }

public int getSte_id() {
        return ste_id;
        }

public void setSte_id(int ste_id) {
        this.ste_id = ste_id;
        }

public int getOld_amount() {
        return old_amount;
        }

public void setOld_amount(int old_amount) {
        this.old_amount = old_amount;
        }

public int getNew_amount() {
        return new_amount;
        }

public void setNew_amount(int new_amount) {
        this.new_amount = new_amount;
        }

public int getChange_amount() {
        return change_amount;
        }

public void setChange_amount(int change_amount) {
        this.change_amount = change_amount;
        }

public String getChange_type() {
        return change_type;
        }

public void setChange_type(String change_type) {
        this.change_type = change_type;
        }

public double getGoods_total_price() {
        return goods_total_price;
        }

public void setGoods_total_price(double goods_total_price) {
        this.goods_total_price = goods_total_price;
        }

public String getChange_desc() {
        return change_desc;
        }

public void setChange_desc(String change_desc) {
        this.change_desc = change_desc;
        }

public int getOrd_id() {
        return ord_id;
        }

public void setOrd_id(int ord_id) {
        this.ord_id = ord_id;
        }

public int getSt_id() {
        return st_id;
        }

public void setSt_id(int st_id) {
        this.st_id = st_id;
        }

public String getSte_name() {
        return ste_name;
        }

public void setSte_name(String ste_name) {
        this.ste_name = ste_name;
        }

public String getSte_mobilephone() {
        return ste_mobilephone;
        }

public void setSte_mobilephone(String ste_mobilephone) {
        this.ste_mobilephone = ste_mobilephone;
        }

public String getGoods_name() {
        return goods_name;
        }

public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
        }

public double getGoods_sell_price() {
        return goods_sell_price;
        }

public void setGoods_sell_price(double goods_sell_price) {
        this.goods_sell_price = goods_sell_price;
        }

public String getGoods_info() {
        return goods_info;
        }

public void setGoods_info(String goods_info) {
        this.goods_info = goods_info;
        }

public String getGoods_unit() {
        return goods_unit;
        }

public void setGoods_unit(String goods_unit) {
        this.goods_unit = goods_unit;
        }

public int getGoods_kucun() {
        return goods_kucun;
        }

public void setGoods_kucun(int goods_kucun) {
        this.goods_kucun = goods_kucun;
        }
        }
