/*
 * Holds one record made of an int id and fifteen String fields, each returned unchanged by its
 * getter, with no value parsed or checked. Unlike CarInfoBean, this class is not Serializable, so
 * Java serialization rejects it.
 */
package com.britelio.mtmc.bean;

public class CcHexiao {

    private int kj_id;
    /**
     * Only kj_id is an int; car_id and hexiao_st_id are Strings, so comparing them with numeric
     * ids needs explicit parsing by the caller.
     */
    private String car_id;
    private String kj_no;
    /**
     * get_time, end_time and hexiao_time are kept as text, and nothing here orders, parses or
     * compares them.
     */
    private String get_time;
    private String end_time;
    /**
     * The state fields are free Strings, and no fixed set of values is enforced here.
     */
    private String hexiao_state;
    private String hexiao_st_id;
    private String send_method;
    private String driver_state;
    private String img_state;
    private String kj_name;
    /**
     * Stored as a plain String; this class neither generates nor checks its content.
     */
    private String kj_qr_code;
    private String hexiao_time;
    private String car_no;
    private String driver_name;
    /**
     * Kept as text with no format check.
     */
    private String driver_phone;

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getKj_qr_code() {
        return kj_qr_code;
    }

    public void setKj_qr_code(String kj_qr_code) {
        this.kj_qr_code = kj_qr_code;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getSend_method() {
        return send_method;
    }

    public void setSend_method(String send_method) {
        this.send_method = send_method;
    }

    public String getDriver_state() {
        return driver_state;
    }

    public void setDriver_state(String driver_state) {
        this.driver_state = driver_state;
    }

    public int getKj_id() {
        return kj_id;
    }

    public void setKj_id(int kj_id) {
        this.kj_id = kj_id;
    }

    public String getKj_name() {
        return kj_name;
    }

    public void setKj_name(String kj_name) {
        this.kj_name = kj_name;
    }

    public String getGet_time() {
        return get_time;
    }

    public void setGet_time(String get_time) {
        this.get_time = get_time;
    }

    public String getKj_no() {
        return kj_no;
    }

    public void setKj_no(String kj_no) {
        this.kj_no = kj_no;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getHexiao_state() {
        return hexiao_state;
    }

    public void setHexiao_state(String hexiao_state) {
        this.hexiao_state = hexiao_state;
    }

    public String getHexiao_st_id() {
        return hexiao_st_id;
    }

    public void setHexiao_st_id(String hexiao_st_id) {
        this.hexiao_st_id = hexiao_st_id;
    }

    public String getHexiao_time() {
        return hexiao_time;
    }

    public void setHexiao_time(String hexiao_time) {
        this.hexiao_time = hexiao_time;
    }

    public String getImg_state() {
        return img_state;
    }

    public void setImg_state(String img_state) {
        this.img_state = img_state;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getDriver_phone() {
        return driver_phone;
    }

    public void setDriver_phone(String driver_phone) {
        this.driver_phone = driver_phone;
    }
}
