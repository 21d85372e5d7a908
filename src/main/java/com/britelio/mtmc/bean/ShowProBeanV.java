/*
 * Holds one flat row of an odd_id, stb_name, an int odd_counts, a double odd_discount, a jm_money
 * string and a double stb_price, with plain accessors. It is Serializable, so it can pass through
 * Java serialization. It has the same fields as ShowSpBeanV.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;

public class ShowProBeanV implements Serializable{

    private int odd_id;
    private String stb_name;
    private int odd_counts;
    private double odd_discount;
    /**
     * jm_money is text while the other amounts are double, so it keeps whatever formatting the
     * caller supplied.
     */
    private String jm_money;
    private double stb_price;

    public int getOdd_id() {
        return odd_id;
    }

    public void setOdd_id(int odd_id) {
        this.odd_id = odd_id;
    }

    public String getStb_name() {
        return stb_name;
    }

    public void setStb_name(String stb_name) {
        this.stb_name = stb_name;
    }

    /**
     * The field is an int but this getter returns double, so a stored 3 comes back as 3.0, and
     * callers assigning the result to an int need a cast.
     */
    public double getOdd_counts() {
        return odd_counts;
    }

    public void setOdd_counts(int odd_counts) {
        this.odd_counts = odd_counts;
    }

    public double getOdd_discount() {
        return odd_discount;
    }

    public void setOdd_discount(double odd_discount) {
        this.odd_discount = odd_discount;
    }

    public String getJm_money() {
        return jm_money;
    }

    public void setJm_money(String jm_money) {
        this.jm_money = jm_money;
    }

    public double getStb_price() {
        return stb_price;
    }

    public void setStb_price(double stb_price) {
        this.stb_price = stb_price;
    }
}
