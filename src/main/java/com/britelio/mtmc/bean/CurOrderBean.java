/*
 * Holds one record of ids, a timestamp, amounts, states and text, each stored and returned
 * unchanged. The amounts mix boxed Float, primitive double and Object types, and nothing is
 * computed from them.
 */
package com.britelio.mtmc.bean;

public class CurOrderBean {

    private int ord_id;
    private int st_id;
    private int mb_id;
    private String ord_no;
    private long ord_create_time;
    private String ord_state;
    /**
     * The three amounts are boxed Float, so they start as null, and unboxing an unset one to float
     * throws NullPointerException.
     */
    private Float ord_money;
    private Float ord_discount_money;
    private Float ord_pay_money;
    /**
     * Typed Object, like ord_type, ord_manhour_money and car_serial_name, so any value or null can
     * be held, and callers must check the runtime type before use.
     */
    private Object ord_memo;
    private Object ord_type;
    /**
     * An int here, while the matching field in BeanTest is a String; neither class converts
     * between them.
     */
    private int ord_create_user;
    private Object ord_manhour_money;
    private String car_brand_name;
    private String car_model_name;
    private Object car_serial_name;
    private String ord_car_problem;
    /**
     * The capital N breaks the snake_case pattern, so the accessors are getMec_No and setMec_No.
     */
    private String mec_No;
    private String ord_pay_type;
    /**
     * Held as one String; no parsing into separate values is done here.
     */
    private String mec_ids;
    private String ord_rem_cause;
    /**
     * A primitive double that defaults to 0.0, unlike the boxed Float amounts above, so an unset
     * value and a zero look the same.
     */
    private double ord_rem_money;


    public int getOrd_id() {
        return ord_id;
    }

    public void setOrd_id(int ord_id) {
        this.ord_id = ord_id;
    }

    public int getSt_id() {
        return st_id;
    }

    public void setSt_id(int st_id) {
        this.st_id = st_id;
    }

    public int getMb_id() {
        return mb_id;
    }

    public void setMb_id(int mb_id) {
        this.mb_id = mb_id;
    }

    public String getOrd_no() {
        return ord_no;
    }

    public void setOrd_no(String ord_no) {
        this.ord_no = ord_no;
    }

    public long getOrd_create_time() {
        return ord_create_time;
    }

    public void setOrd_create_time(long ord_create_time) {
        this.ord_create_time = ord_create_time;
    }

    public String getOrd_state() {
        return ord_state;
    }

    public void setOrd_state(String ord_state) {
        this.ord_state = ord_state;
    }

    /**
     * Returns the boxed value, possibly null; assigning it to a float unboxes it.
     */
    public Float getOrd_money() {
        return ord_money;
    }

    public void setOrd_money(Float ord_money) {
        this.ord_money = ord_money;
    }

    public Float getOrd_discount_money() {
        return ord_discount_money;
    }

    public void setOrd_discount_money(Float ord_discount_money) {
        this.ord_discount_money = ord_discount_money;
    }

    public Float getOrd_pay_money() {
        return ord_pay_money;
    }

    public void setOrd_pay_money(Float ord_pay_money) {
        this.ord_pay_money = ord_pay_money;
    }

    public Object getOrd_memo() {
        return ord_memo;
    }

    public void setOrd_memo(Object ord_memo) {
        this.ord_memo = ord_memo;
    }

    public Object getOrd_type() {
        return ord_type;
    }

    public void setOrd_type(Object ord_type) {
        this.ord_type = ord_type;
    }

    public int getOrd_create_user() {
        return ord_create_user;
    }

    public void setOrd_create_user(int ord_create_user) {
        this.ord_create_user = ord_create_user;
    }

    public Object getOrd_manhour_money() {
        return ord_manhour_money;
    }

    public void setOrd_manhour_money(Object ord_manhour_money) {
        this.ord_manhour_money = ord_manhour_money;
    }

    public String getCar_brand_name() {
        return car_brand_name;
    }

    public void setCar_brand_name(String car_brand_name) {
        this.car_brand_name = car_brand_name;
    }

    public String getCar_model_name() {
        return car_model_name;
    }

    public void setCar_model_name(String car_model_name) {
        this.car_model_name = car_model_name;
    }

    public Object getCar_serial_name() {
        return car_serial_name;
    }

    public void setCar_serial_name(Object car_serial_name) {
        this.car_serial_name = car_serial_name;
    }

    public String getOrd_car_problem() {
        return ord_car_problem;
    }

    public void setOrd_car_problem(String ord_car_problem) {
        this.ord_car_problem = ord_car_problem;
    }

    public String getMec_No() {
        return mec_No;
    }

    public void setMec_No(String mec_No) {
        this.mec_No = mec_No;
    }

    public String getOrd_pay_type() {
        return ord_pay_type;
    }

    public void setOrd_pay_type(String ord_pay_type) {
        this.ord_pay_type = ord_pay_type;
    }

    public String getMec_ids() {
        return mec_ids;
    }

    public void setMec_ids(String mec_ids) {
        this.mec_ids = mec_ids;
    }

    public String getOrd_rem_cause() {
        return ord_rem_cause;
    }

    public void setOrd_rem_cause(String ord_rem_cause) {
        this.ord_rem_cause = ord_rem_cause;
    }

    /**
     * Never null, since the field is primitive.
     */
    public double getOrd_rem_money() {
        return ord_rem_money;
    }

    public void setOrd_rem_money(double ord_rem_money) {
        this.ord_rem_money = ord_rem_money;
    }
}
