/*
 * Stores one record in plain fields with matching accessors and no logic, and each setter keeps
 * its argument unchanged. It is Serializable without a declared serialVersionUID, so the derived
 * one changes when fields change.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;

public class KqSpBean implements Serializable{

    private int goods_id;
    private int st_id;
    private int fy_id;
    private String is_show;
    /**
     * Object-typed, so callers check its type before using it as text; it reads null when unset.
     */
    private Object goods_img_url;
    private String goods_name;
    /**
     * goods_price and goods_sell_price are doubles holding binary approximations, so 0.1 + 0.2
     * gives 0.30000000000000004. Nothing here keeps the sell price related to the price.
     */
    private double goods_price;
    private double goods_sell_price;
    private String goods_info;

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public Object getGoods_img_url() {
        return goods_img_url;
    }

    public void setGoods_img_url(Object goods_img_url) {
        this.goods_img_url = goods_img_url;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(double goods_price) {
        this.goods_price = goods_price;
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

    public int getFy_id() {
        return fy_id;
    }

    public void setFy_id(int fy_id) {
        this.fy_id = fy_id;
    }

    public int getSt_id() {
        return st_id;
    }

    public void setSt_id(int st_id) {
        this.st_id = st_id;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }
}
