/*
 * Read-only goods name and total price, both kept as strings, with no setters in this class.
 */
package com.britelio.mtmc.bean;

/**
 * 商品分类详情: 商品名和销售额
 */
public class AccountBean {

    private String goods_name;
    private String total_price;

    public String getGoods_name() {
        return goods_name;
    }

    public String getTotal_price() {
        return total_price;
    }
}
