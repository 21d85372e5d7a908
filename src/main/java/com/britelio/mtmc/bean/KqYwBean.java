/*
 * Carries one record in plain fields with matching accessors and no logic. Each setter stores its
 * argument unchanged, and the Object-typed fields keep whatever runtime type they are given. It is
 * Serializable without a declared serialVersionUID.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;

public class KqYwBean implements Serializable {

    /**
     * stb_id, st_id and bc_id are ints, so an absent value reads 0 and cannot be told apart from a
     * stored 0.
     */
    private int stb_id;
    private int st_id;
    private int bc_id;
    private String stb_name;
    /**
     * Object, unlike the String name and description, so using it as text needs a type check; null
     * is possible.
     */
    private Object stb_image_url;
    private String stb_description;
    /**
     * Kept as the server writes it, so 60 shows as 60 and 9.5 as 9.5.
     */
    private String stb_price;
    /**
     * stb_type, stb_state and is_show are free Strings; nothing here limits them to fixed values.
     */
    private String stb_type;
    private String stb_state;
    /**
     * Object-typed while stb_price is a String. Using both together needs a type check and a
     * conversion, and null is possible.
     */
    private Object stb_old_price;
    /**
     * Object, unlike the long times in other beans, so it may hold any type and needs checking
     * before use.
     */
    private Object stb_time;
    private String is_show;

    public int getStb_id() {
        return stb_id;
    }

    public void setStb_id(int stb_id) {
        this.stb_id = stb_id;
    }

    public int getSt_id() {
        return st_id;
    }

    public void setSt_id(int st_id) {
        this.st_id = st_id;
    }

    public int getBc_id() {
        return bc_id;
    }

    public void setBc_id(int bc_id) {
        this.bc_id = bc_id;
    }

    public String getStb_name() {
        return stb_name;
    }

    public void setStb_name(String stb_name) {
        this.stb_name = stb_name;
    }

    public Object getStb_image_url() {
        return stb_image_url;
    }

    public void setStb_image_url(Object stb_image_url) {
        this.stb_image_url = stb_image_url;
    }

    public String getStb_description() {
        return stb_description;
    }

    public void setStb_description(String stb_description) {
        this.stb_description = stb_description;
    }

    public String getStb_price() {
        return stb_price;
    }

    public void setStb_price(String stb_price) {
        this.stb_price = stb_price;
    }

    public String getStb_type() {
        return stb_type;
    }

    public void setStb_type(String stb_type) {
        this.stb_type = stb_type;
    }

    public String getStb_state() {
        return stb_state;
    }

    public void setStb_state(String stb_state) {
        this.stb_state = stb_state;
    }

    public Object getStb_old_price() {
        return stb_old_price;
    }

    public void setStb_old_price(Object stb_old_price) {
        this.stb_old_price = stb_old_price;
    }

    public Object getStb_time() {
        return stb_time;
    }

    public void setStb_time(Object stb_time) {
        this.stb_time = stb_time;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }
}
