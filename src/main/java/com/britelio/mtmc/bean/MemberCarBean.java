/*
 * Mutable holder for one vehicle record of fifteen fields, each read and overwritten by a matching
 * getter and setter with no checks. Several other holders in this package implement Serializable,
 * but this one does not, so Java serialization of an instance fails as it stands.
 */
package com.britelio.mtmc.bean;

public class MemberCarBean {
	
	private int mec_id;
	/**
	 * This is a plain int with no reference check against any member record, and 0 is both the
	 * default and a storable value.
	 */
	private int mb_id;
	private String mec_color;
	private String mec_no;         			//车牌号码
	private String mec_create_user;       	//创建用户
	/**
	 * The value is only stored and returned. No unit or clock is applied here, and an unset value
	 * reads 0.
	 */
	private long mec_create_time;          //创建时间
	/**
	 * This is held as a String, while st_id in the other holders is an int, so matching the two
	 * needs a conversion by the caller.
	 */
	private String mec_store_id;
	private String brd_name;
	private String cs_name;
	private String csc_name;
	private String cm_name;
	/**
	 * This is free text, like state and mec_year, and no allowed values are checked.
	 */
	private String mec_default;
	private String mec_year;
	private String mec_cc;
	private String state;
	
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
	public String getMec_store_id() {
		return mec_store_id;
	}
	public void setMec_store_id(String mec_store_id) {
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
	public String getCsc_name() {
		return csc_name;
	}
	public void setCsc_name(String csc_name) {
		this.csc_name = csc_name;
	}
	public String getCm_name() {
		return cm_name;
	}
	public void setCm_name(String cm_name) {
		this.cm_name = cm_name;
	}
	public String getMec_default() {
		return mec_default;
	}
	public void setMec_default(String mec_default) {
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
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getMec_color() {
		return mec_color;
	}
	public void setMec_color(String mec_color) {
		this.mec_color = mec_color;
	}
	
	
}
