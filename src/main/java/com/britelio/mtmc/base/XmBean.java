/*
 * Holds one String and one int, each set and read unchecked; they start as null and 0.
 */
package com.britelio.mtmc.base;

public class XmBean {

    private String mbg_name;
    private int huiyuans;

    public String getMbg_name() {
        return mbg_name;
    }

    public void setMbg_name(String mbg_name) {
        this.mbg_name = mbg_name;
    }

    public int getHuiyuans() {
        return huiyuans;
    }

    public void setHuiyuans(int huiyuans) {
        this.huiyuans = huiyuans;
    }
}
