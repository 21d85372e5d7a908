/*
 * A plain Serializable holder for one recharge-and-card detail record, so it can travel through an
 * Intent or Bundle. It has only getters and setters, with no checks, and it keeps amounts in mixed
 * types: xf_money is text while add_money is a double.
 */
package com.britelio.mtmc.yybean;

import java.io.Serializable;

/**
 * 充值办卡详情
 */
public class CzbkDetailBean implements Serializable {

    private String mb_name;
    private String mb_mobilephone;
    /**
     * The int ids, xf_time and add_money default to zero when never set, so zero cannot be told
     * apart from a missing value.
     */
    private int st_id;
    private String xf_type;
    /**
     * Held as a String, so callers must parse it before doing any arithmetic with add_money.
     */
    private String xf_money;
    private long xf_time;
    private String card_name;
    private double add_money;
    private int mb_id;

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

    public int getSt_id() {
        return st_id;
    }

    public void setSt_id(int st_id) {
        this.st_id = st_id;
    }

    public String getXf_type() {
        return xf_type;
    }

    public void setXf_type(String xf_type) {
        this.xf_type = xf_type;
    }

    public String getXf_money() {
        return xf_money;
    }

    public void setXf_money(String xf_money) {
        this.xf_money = xf_money;
    }

    public int getMb_id() {
        return mb_id;
    }

    public void setMb_id(int mb_id) {
        this.mb_id = mb_id;
    }

    public long getXf_time() {
        return xf_time;
    }

    public void setXf_time(long xf_time) {
        this.xf_time = xf_time;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public double getAdd_money() {
        return add_money;
    }

    public void setAdd_money(double add_money) {
        this.add_money = add_money;
    }
}
