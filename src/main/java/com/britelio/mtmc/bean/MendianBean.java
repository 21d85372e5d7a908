/*
 * Serializable holder for one record of thirty fields. Each field has a getter that returns it and
 * a setter that overwrites it, with no validation, conversion or derived values. Text fields and
 * quyu_id default to null and int fields to 0, so an unset count reads the same as a real count of
 * 0. None of the fields is transient, so serializing an instance writes every one of them, which
 * puts extra rules on the Object-typed quyu_id.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;

public class MendianBean implements Serializable {
	
	
	private int st_id;         			//门店id
	private String st_name;      		//门店名称
	private String st_telephone;         			//门店座机
	private String st_address;       	//门店地址
	/**
	 * This is stored as an int, so only whole units fit. A double argument will not compile until
	 * the caller converts it, and 0 is also the unset value.
	 */
	private int st_area;          //门店面积
	private int st_station_number;         			//门店站台数
	private String st_business_hour;         			//门店营业时间
	private String st_type;       	//门店类型
	private String st_rescue_service;          //门店救援服务
	/**
	 * Like the other image fields in this class, only a String is kept, and nothing here loads,
	 * checks or resolves it.
	 */
	private String st_licesen_image;    		//门店营业执照照片
	private String st_licesen_code;           //营业执照编码
	private String st_leader_name;       	//门店负责人姓名
	private String st_leader_phone;          //门店负责人电话
	private String st_leader_idcard_image;    		//门店负责人身份证照片
	private String st_leader_idcard_image_back;
	private String st_leader_idcard_number;          //门店负责人身份证号
	/**
	 * Both this and st_latitude are kept as text, so distance or map math needs the caller to
	 * parse both. A null or malformed string passes through the setter unchanged.
	 */
	private String st_longitude;    		//经度
	private String st_latitude;           //纬度
	/**
	 * The start and end are separate Strings with no format or ordering check, so an end earlier
	 * than the start is stored as given.
	 */
	private String st_signing_starttime;       	//住户登记时间
	private String st_signing_endtime;          //住户到期时间
	private String st_state;    		//门店当前状态
	private String st_notice;           //门店公告
	private String st_logo;
	/**
	 * This is typed Object, so any value can be stored and readers must cast what getQuyu_id
	 * returns. When the instance is serialized, this value must itself be Serializable or writing
	 * fails with NotSerializableException.
	 */
	private Object quyu_id;
	private String is_meichebi;
	/**
	 * This flag is held as text rather than boolean, as is allow_store_member_other_use, so
	 * callers set the allowed values. Nothing here compares or normalizes them.
	 */
	private  String  is_use_other_store_member;      //是否支持跨店消费
	private String  allow_store_member_other_use;         //是否支持跨店会员
	/**
	 * This is an int with default 0, and no lookup against any other record is made here.
	 */
	private int  pp_id;         //搭配
	/**
	 * Neither this nor pingJiaCounts is counted here. Each holds whatever its setter last
	 * received, and nothing keeps it in step with stored data.
	 */
	private int memberCounts;
	private int pingJiaCounts;


	
	public int getSt_id() {
		return st_id;
	}
	public void setSt_id(int st_id) {
		this.st_id = st_id;
	}
	public String getSt_name() {
		return st_name;
	}
	public void setSt_name(String st_name) {
		this.st_name = st_name;
	}
	public String getSt_telephone() {
		return st_telephone;
	}
	public void setSt_telephone(String st_telephone) {
		this.st_telephone = st_telephone;
	}
	public String getSt_address() {
		return st_address;
	}
	public void setSt_address(String st_address) {
		this.st_address = st_address;
	}
	public int getSt_area() {
		return st_area;
	}
	public void setSt_area(int st_area) {
		this.st_area = st_area;
	}
	public int getSt_station_number() {
		return st_station_number;
	}
	public void setSt_station_number(int st_station_number) {
		this.st_station_number = st_station_number;
	}
	public String getSt_business_hour() {
		return st_business_hour;
	}
	public void setSt_business_hour(String st_business_hour) {
		this.st_business_hour = st_business_hour;
	}
	public String getSt_type() {
		return st_type;
	}
	public void setSt_type(String st_type) {
		this.st_type = st_type;
	}
	public String getSt_rescue_service() {
		return st_rescue_service;
	}
	public void setSt_rescue_service(String st_rescue_service) {
		this.st_rescue_service = st_rescue_service;
	}
	public String getSt_licesen_image() {
		return st_licesen_image;
	}
	public void setSt_licesen_image(String st_licesen_image) {
		this.st_licesen_image = st_licesen_image;
	}
	public String getSt_licesen_code() {
		return st_licesen_code;
	}
	public void setSt_licesen_code(String st_licesen_code) {
		this.st_licesen_code = st_licesen_code;
	}
	public String getSt_leader_name() {
		return st_leader_name;
	}
	public void setSt_leader_name(String st_leader_name) {
		this.st_leader_name = st_leader_name;
	}
	public String getSt_leader_phone() {
		return st_leader_phone;
	}
	public void setSt_leader_phone(String st_leader_phone) {
		this.st_leader_phone = st_leader_phone;
	}
	public String getSt_leader_idcard_image() {
		return st_leader_idcard_image;
	}
	public void setSt_leader_idcard_image(String st_leader_idcard_image) {
		this.st_leader_idcard_image = st_leader_idcard_image;
	}
	public String getSt_leader_idcard_image_back() {
		return st_leader_idcard_image_back;
	}
	public void setSt_leader_idcard_image_back(String st_leader_idcard_image_back) {
		this.st_leader_idcard_image_back = st_leader_idcard_image_back;
	}
	public String getSt_leader_idcard_number() {
		return st_leader_idcard_number;
	}
	public void setSt_leader_idcard_number(String st_leader_idcard_number) {
		this.st_leader_idcard_number = st_leader_idcard_number;
	}
	public String getSt_longitude() {
		return st_longitude;
	}
	public void setSt_longitude(String st_longitude) {
		this.st_longitude = st_longitude;
	}
	public String getSt_latitude() {
		return st_latitude;
	}
	public void setSt_latitude(String st_latitude) {
		this.st_latitude = st_latitude;
	}
	public String getSt_signing_starttime() {
		return st_signing_starttime;
	}
	public void setSt_signing_starttime(String st_signing_starttime) {
		this.st_signing_starttime = st_signing_starttime;
	}
	public String getSt_signing_endtime() {
		return st_signing_endtime;
	}
	public void setSt_signing_endtime(String st_signing_endtime) {
		this.st_signing_endtime = st_signing_endtime;
	}
	public String getSt_state() {
		return st_state;
	}
	public void setSt_state(String st_state) {
		this.st_state = st_state;
	}
	public String getSt_notice() {
		return st_notice;
	}
	public void setSt_notice(String st_notice) {
		this.st_notice = st_notice;
	}
	public String getSt_logo() {
		return st_logo;
	}
	public void setSt_logo(String st_logo) {
		this.st_logo = st_logo;
	}
	public Object getQuyu_id() {
		return quyu_id;
	}
	public void setQuyu_id(Object quyu_id) {
		this.quyu_id = quyu_id;
	}
	public String getIs_meichebi() {
		return is_meichebi;
	}
	public void setIs_meichebi(String is_meichebi) {
		this.is_meichebi = is_meichebi;
	}
	public String getIs_use_other_store_member() {
		return is_use_other_store_member;
	}
	public void setIs_use_other_store_member(String is_use_other_store_member) {
		this.is_use_other_store_member = is_use_other_store_member;
	}
	public String getAllow_store_member_other_use() {
		return allow_store_member_other_use;
	}
	public void setAllow_store_member_other_use(String allow_store_member_other_use) {
		this.allow_store_member_other_use = allow_store_member_other_use;
	}
	public int getPp_id() {
		return pp_id;
	}
	public void setPp_id(int pp_id) {
		this.pp_id = pp_id;
	}
	public int getMemberCounts() {
		return memberCounts;
	}
	public void setMemberCounts(int memberCounts) {
		this.memberCounts = memberCounts;
	}
	public int getPingJiaCounts() {
		return pingJiaCounts;
	}
	public void setPingJiaCounts(int pingJiaCounts) {
		this.pingJiaCounts = pingJiaCounts;
	}


}
