/*
 * Serializable holder for one order history record of twenty-three fields, each with a getter and
 * setter that read or overwrite it with no checks. ord_rem_cause is declared after its accessors,
 * which Java permits because field position in a class body does not limit access. Several fields
 * are typed Object, which sets extra rules for serialization and for readers.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;

public class OrderHistoryBean implements Serializable {
	
	private int ord_id; //订单ID
	private int st_id; //订单所属门店ID
	private int mb_id; //会员id
	private String mec_No; //车牌
	private String ord_no;  //订单号
	private long ord_create_time; //订单创建时间
	private String ord_state; //订单状态 （'0 待付款  1已付款    2当日已退款'）
	/**
	 * ord_money, ord_discount_money and ord_pay_money are separate doubles that nothing here
	 * relates, so a change to one leaves the others as they were set.
	 */
	private double ord_money;      //消费金额
	private double ord_discount_money;//折扣优惠金额
	private double ord_pay_money;//实付金额
	/**
	 * Unlike the other amounts, this is an int, so the caller must round or cut a fractional
	 * figure. For example, 12.5 cannot be passed to setOrd_rem_money without a conversion.
	 */
	private int ord_rem_money;// 提醒金额
	private String ord_memo;//订单备注信息
	/**
	 * Because this is an Object, one record may hold the Integer 1 and another the String "1".
	 * These are not equal under equals, so code comparing type codes must know which form was set.
	 */
	private Object ord_type; //订单类型'（0-普通，1-月卡卡主消费，2-续卡车主消费，3年卡，4-季卡）'
	/**
	 * This is an int, and 0 is both the default and a storable value, so an unset creator cannot
	 * be told apart here.
	 */
	private int ord_create_user;//st_staff 表staff_id 订单创建人
	/**
	 * Like ord_type, car_serial_name and mec_ids, this Object field is written on serialization,
	 * so its value must be Serializable or writing fails with NotSerializableException. Readers
	 * must cast it.
	 */
	private Object ord_manhour_money;//工时费
	private String car_brand_name;//车辆品牌
	private String car_model_name;//车辆型号
	private Object car_serial_name;//车系名称
	private String ord_car_problem;//车辆备注问题
	private Object mec_ids ;
	private String ord_pay_type;
	public String getOrd_pay_type() {
		return ord_pay_type;
	}

	public void setOrd_pay_type(String ord_pay_type) {
		this.ord_pay_type = ord_pay_type;
	}

	public String getOrd_rem_cause() {
		return ord_rem_cause;
	}

	public void setOrd_rem_cause(String ord_rem_cause) {
		this.ord_rem_cause = ord_rem_cause;
	}

	private String ord_rem_cause;
	private String ste_name;//技师名称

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
	public double getOrd_money() {
		return ord_money;
	}
	public void setOrd_money(double ord_money) {
		this.ord_money = ord_money;
	}
	public double getOrd_discount_money() {
		return ord_discount_money;
	}
	public void setOrd_discount_money(double ord_discount_money) {
		this.ord_discount_money = ord_discount_money;
	}
	public double getOrd_pay_money() {
		return ord_pay_money;
	}
	public void setOrd_pay_money(double ord_pay_money) {
		this.ord_pay_money = ord_pay_money;
	}
	public int getOrd_rem_money() {
		return ord_rem_money;
	}
	public void setOrd_rem_money(int ord_rem_money) {
		this.ord_rem_money = ord_rem_money;
	}
	public String getOrd_memo() {
		return ord_memo;
	}
	public void setOrd_memo(String ord_memo) {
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

	public Object getMec_ids() {
		return mec_ids;
	}

	public void setMec_ids(Object mec_ids) {
		this.mec_ids = mec_ids;
	}

	public String getSte_name() {
		return ste_name;
	}

	public void setSte_name(String ste_name) {
		this.ste_name = ste_name;
	}
}
