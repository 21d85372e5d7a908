/*
 * Holds one flat row of a zk_id, zk_name, zk_type, zk_acount and zk_price, with plain accessors;
 * it is not Serializable.
 */
package com.britelio.mtmc.bean;

public class ShowZkBean {

    private String zk_name;
    private int zk_id;
    private String zk_type;
    /**
     * zk_acount is a String while zk_price is a double, so only the price can be used in
     * arithmetic without parsing. Until set, the two keep their defaults, null and 0.0.
     */
    private String zk_acount;
    private double zk_price;

    public String getZk_name() {
        return zk_name;
    }

    public void setZk_name(String zk_name) {
        this.zk_name = zk_name;
    }

    public int getZk_id() {
        return zk_id;
    }

    public void setZk_id(int zk_id) {
        this.zk_id = zk_id;
    }

    public String getZk_type() {
        return zk_type;
    }

    public void setZk_type(String zk_type) {
        this.zk_type = zk_type;
    }

    public String getZk_acount() {
        return zk_acount;
    }

    public void setZk_acount(String zk_acount) {
        this.zk_acount = zk_acount;
    }

    public double getZk_price() {
        return zk_price;
    }

    public void setZk_price(double zk_price) {
        this.zk_price = zk_price;
    }
}
