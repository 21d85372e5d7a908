/*
 * Flat record of upper-case fields, each exposed by a getter and setter that store and return it
 * unchanged.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;

public class WorkTypeBean implements Serializable {

    private int ZD_ID;
    private String NAME;
    private String BIANMA;
    private int ORDY_BY;
    /**
     * An int, so an unset value reads as 0.
     */
    private int PARENT_ID;
    private int JB;
    private String P_BM;

    public int getZD_ID() {
        return ZD_ID;
    }

    public void setZD_ID(int ZD_ID) {
        this.ZD_ID = ZD_ID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getBIANMA() {
        return BIANMA;
    }

    public void setBIANMA(String BIANMA) {
        this.BIANMA = BIANMA;
    }

    public int getORDY_BY() {
        return ORDY_BY;
    }

    public void setORDY_BY(int ORDY_BY) {
        this.ORDY_BY = ORDY_BY;
    }

    public int getPARENT_ID() {
        return PARENT_ID;
    }

    public void setPARENT_ID(int PARENT_ID) {
        this.PARENT_ID = PARENT_ID;
    }

    public int getJB() {
        return JB;
    }

    public void setJB(int JB) {
        this.JB = JB;
    }

    /**
     * JavaBeans introspection lowercases the first letter here because the second character is not
     * upper case, so the property is p_BM. Getters such as getZD_ID or getJB keep ZD_ID and JB.
     */
    public String getP_BM() {
        return P_BM;
    }

    public void setP_BM(String P_BM) {
        this.P_BM = P_BM;
    }
}
