/*
 * Mutable serializable line item with an id, a name, a float price, an int type and a count.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;

/**
 * 下单时选中的服务项目, type 0 为业务
 */
public class ProjectBean implements Serializable {

    private int id;
    private String name;
    /**
     * Stored as a float, so totals built from it carry float rounding.
     */
    private float price;
    private int type;
    private int count;

    /**
     * id and type can be set but have no getter in this class.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
