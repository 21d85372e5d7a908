/*
 * Serializable holder for one member record of twelve fields. Each field has a plain getter and
 * setter that read or overwrite it with no checks. None of the fields is transient, so all twelve
 * are written when an instance is serialized.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;

public class MemberBean implements Serializable {
	
	/**
	 * An unset id reads as 0, the same as a stored 0, so a 0 here cannot tell a missing value from
	 * a real one.
	 */
	private int mb_id;         //车主id
	private int st_id;         //车主所属门店id
	private int mbg_id;        //会员卡扣卡方式ID
	private String mb_mobilephone;//手机号
	private  String mb_name;      //车主姓名 
	private String gender;         //性别
	/**
	 * The birthday is stored as free text and no date format is checked, so any parsing is left to
	 * callers.
	 */
	private String birthday;      //生日
	private String mb_state; //车主状态
	private long mb_last_order_time;//最后订单上线时间
	private String mb_openid;
	private String mb_head_image;
	/**
	 * This is a double with no rounding or range check here, so any value that is set, including a
	 * negative one, is returned unchanged.
	 */
	private double money;
	
	
	public double getMoney() {
		return money;
	}
	public void setMoney(double money) {
		this.money = money;
	}
	public int getMb_id() {
		return mb_id;
	}
	public void setMb_id(int mb_id) {
		this.mb_id = mb_id;
	}
	public int getSt_id() {
		return st_id;
	}
	public void setSt_id(int st_id) {
		this.st_id = st_id;
	}
	public int getMbg_id() {
		return mbg_id;
	}
	public void setMbg_id(int mbg_id) {
		this.mbg_id = mbg_id;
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
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	
	public String getMb_state() {
		return mb_state;
	}
	public void setMb_state(String mb_state) {
		this.mb_state = mb_state;
	}
	public long getMb_last_order_time() {
		return mb_last_order_time;
	}
	public void setMb_last_order_time(long mb_last_order_time) {
		this.mb_last_order_time = mb_last_order_time;
	}
	public String getMb_openid() {
		return mb_openid;
	}
	public void setMb_openid(String mb_openid) {
		this.mb_openid = mb_openid;
	}
	public String getMb_head_image() {
		return mb_head_image;
	}
	public void setMb_head_image(String mb_head_image) {
		this.mb_head_image = mb_head_image;
	}
}
