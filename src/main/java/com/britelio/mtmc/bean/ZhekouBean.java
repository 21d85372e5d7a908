/*
 * Holds one discount record in plain Serializable fields with one getter and setter each and no
 * logic, so values are stored and returned unchanged.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;

public class ZhekouBean implements Serializable {

    private int std_id;//折扣id
    private int st_id;//店铺id
    private String std_name;//折扣名称
    /**
     * Both ids are typed Object, so they accept a value of any type or null. Check the runtime
     * type before casting what the getters return.
     */
    private Object std_business_id;//服务id菜品id
    private Object std_goods_id;//商品id
    private String bc_id;//折扣类型
    /**
     * Held as a float, so decimal values are stored approximately, and no range is enforced when
     * it is set.
     */
    private float std_value;//折扣值
    /**
     * Stored as a raw long with no unit conversion.
     */
    private long std_create_time;//开始日期
    private int mbg_id;
    private String mbg_name;


    public int getStd_id() {
        return std_id;
    }

    public void setStd_id(int std_id) {
        this.std_id = std_id;
    }

    public int getSt_id() {
        return st_id;
    }

    public void setSt_id(int st_id) {
        this.st_id = st_id;
    }

    public String getStd_name() {
        return std_name;
    }

    public void setStd_name(String std_name) {
        this.std_name = std_name;
    }

    public Object getStd_business_id() {
        return std_business_id;
    }

    public void setStd_business_id(Object std_business_id) {
        this.std_business_id = std_business_id;
    }

    public Object getStd_goods_id() {
        return std_goods_id;
    }

    public void setStd_goods_id(Object std_goods_id) {
        this.std_goods_id = std_goods_id;
    }

    public String getBc_id() {
        return bc_id;
    }

    public void setBc_id(String bc_id) {
        this.bc_id = bc_id;
    }

    public float getStd_value() {
        return std_value;
    }

    public void setStd_value(float std_value) {
        this.std_value = std_value;
    }

    public long getStd_create_time() {
        return std_create_time;
    }

    public void setStd_create_time(long std_create_time) {
        this.std_create_time = std_create_time;
    }

    public int getMbg_id() {
        return mbg_id;
    }

    public void setMbg_id(int mbg_id) {
        this.mbg_id = mbg_id;
    }

    public String getMbg_name() {
        return mbg_name;
    }

    public void setMbg_name(String mbg_name) {
        this.mbg_name = mbg_name;
    }
}
