/*
 * Serializable holder for one order record of eleven fields. Each field has a getter that returns
 * it and a setter that overwrites it, with no checks or derived values.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;

public class OrderBean implements Serializable {
	
	private int ord_id;
	private String ord_no;  //订单号
	private long ord_create_time; //订单创建时间
	/**
	 * The field and its accessors use the mixed-case name mec_No, so the bean property derived
	 * from getMec_No is mec_No, not mec_no.
	 */
	private String mec_No; //车牌
	/**
	 * The state is a String, so checks against it need string equality: "0".equals(ord_state)
	 * matches, but comparing with the Integer 0 does not.
	 */
	private String ord_state; //订单状态 （'0'先不消费，等检测完后再确认要进行哪个项目再进行消费）
	/**
	 * The three money fields are set independently and never recomputed from each other, so
	 * callers must keep them consistent. For example, setting ord_money to 80 leaves ord_pay_money
	 * and ord_discount_money as they were.
	 */
	private double ord_pay_money;//实际支付金额
	private double ord_discount_money;//折扣金额  优惠前总金额
	private double ord_money;//优惠后总金额 就是最终支付应付金额
	private String mb_mobilephone;//手机号
	private String mb_name;
	private String ste_name;//技师名称
	
	

	public int getOrd_id() {
		return ord_id;
	}

	public void setOrd_id(int ord_id) {
		this.ord_id = ord_id;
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

	public String getMec_No() {
		return mec_No;
	}

	public void setMec_No(String mec_No) {
		this.mec_No = mec_No;
	}

	public String getOrd_state() {
		return ord_state;
	}

	public void setOrd_state(String ord_state) {
		this.ord_state = ord_state;
	}

	public double getOrd_pay_money() {
		return ord_pay_money;
	}

	public void setOrd_pay_money(double ord_pay_money) {
		this.ord_pay_money = ord_pay_money;
	}

	public double getOrd_discount_money() {
		return ord_discount_money;
	}

	public void setOrd_discount_money(double ord_discount_money) {
		this.ord_discount_money = ord_discount_money;
	}

	public double getOrd_money() {
		return ord_money;
	}

	public void setOrd_money(double ord_money) {
		this.ord_money = ord_money;
	}

	public String getMb_mobilephone() {
		return mb_mobilephone;
	}

	public void setMb_mobilephone(String mb_mobilephone) {
		this.mb_mobilephone = mb_mobilephone;
	}

	public String getMb_name() {
		return mb_name;
	}

	public void setMb_name(String mb_name) {
		this.mb_name = mb_name;
	}

	public String getSte_name() {
		return ste_name;
	}

	public void setSte_name(String ste_name) {
		this.ste_name = ste_name;
	}
	
	
	
}
