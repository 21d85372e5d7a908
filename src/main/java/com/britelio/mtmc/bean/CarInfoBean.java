/*
 * Serializable holder for one record of int ids, a long timestamp and String fields. Each accessor
 * stores or returns its field unchanged, and a new instance has 0 or null in every field. Every
 * field is an int, a long or a String, so an instance can be written by Java serialization without
 * further work.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * renaming a field makes forms serialized earlier unreadable.
 */
public class CarInfoBean implements Serializable {

    private int mec_id;
    private int mb_id;
    private String mec_no;
    private String mec_create_user;
    /**
     * A long, unlike the String mec_year below; no conversion between the two is done here.
     */
    private long mec_create_time;
    /**
     * Kept apart from mb_id and mec_id, and this class does not check it against anything.
     */
    private int mec_store_id;
    private String brd_name;
    private String cs_name;
    private String cm_name;
    private String csc_name;
    /**
     * Stored as given with no range check, so any int is kept.
     */
    private int mec_default;
    /**
     * mec_year, mec_cc and mec_color are Strings, so values that look numeric are kept as text and
     * not parsed.
     */
    private String mec_year;
    private String mec_cc;
    private String mec_color;
    /**
     * The mb_ and mbg_ name fields are stored beside the car fields and are not derived from mb_id
     * here.
     */
    private String mb_name;
    private String mb_mobilephone;
    private String mbg_name;

    public int getMec_id() {
        return mec_id;
    }

    public void setMec_id(int mec_id) {
        this.mec_id = mec_id;
    }

    public int getMb_id() {
        return mb_id;
    }

    public void setMb_id(int mb_id) {
        this.mb_id = mb_id;
    }

    public String getMec_no() {
        return mec_no;
    }

    public void setMec_no(String mec_no) {
        this.mec_no = mec_no;
    }

    public String getMec_create_user() {
        return mec_create_user;
    }

    public void setMec_create_user(String mec_create_user) {
        this.mec_create_user = mec_create_user;
    }

    public long getMec_create_time() {
        return mec_create_time;
    }

    public void setMec_create_time(long mec_create_time) {
        this.mec_create_time = mec_create_time;
    }

    public int getMec_store_id() {
        return mec_store_id;
    }

    public void setMec_store_id(int mec_store_id) {
        this.mec_store_id = mec_store_id;
    }

    public String getBrd_name() {
        return brd_name;
    }

    public void setBrd_name(String brd_name) {
        this.brd_name = brd_name;
    }

    public String getCs_name() {
        return cs_name;
    }

    public void setCs_name(String cs_name) {
        this.cs_name = cs_name;
    }

    public String getCm_name() {
        return cm_name;
    }

    public void setCm_name(String cm_name) {
        this.cm_name = cm_name;
    }

    public String getCsc_name() {
        return csc_name;
    }

    public void setCsc_name(String csc_name) {
        this.csc_name = csc_name;
    }

    public int getMec_default() {
        return mec_default;
    }

    public void setMec_default(int mec_default) {
        this.mec_default = mec_default;
    }

    public String getMec_year() {
        return mec_year;
    }

    public void setMec_year(String mec_year) {
        this.mec_year = mec_year;
    }

    public String getMec_cc() {
        return mec_cc;
    }

    public void setMec_cc(String mec_cc) {
        this.mec_cc = mec_cc;
    }

    public String getMec_color() {
        return mec_color;
    }

    public void setMec_color(String mec_color) {
        this.mec_color = mec_color;
    }

    public String getMb_name() {
        return mb_name;
    }

    public void setMb_name(String mb_name) {
        this.mb_name = mb_name;
    }

    public String getMb_mobilephone() {
        return mb_mobilephone;
    }

    public void setMb_mobilephone(String mb_mobilephone) {
        this.mb_mobilephone = mb_mobilephone;
    }

    public String getMbg_name() {
        return mbg_name;
    }

    /**
     * Like every setter in this class, it stores the value with no trimming, validation or null
     * check.
     */
    public void setMbg_name(String mbg_name) {
        this.mbg_name = mbg_name;
    }
}
