/*
 * Serializable pair of one String and one double, each set and read without checks.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;

public class DzmxBean implements Serializable {

    private String stb_name;
    /**
     * A primitive double, so it defaults to 0.0 and carries binary floating-point rounding.
     */
    private double total_price;

    public String getStb_name() {
        return stb_name;
    }

    public void setStb_name(String stb_name) {
        this.stb_name = stb_name;
    }

    public double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }
}
