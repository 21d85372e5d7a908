/*
 * Mutable holder for one record of twenty values: ids, type and name text, money amounts, take
 * limits, a start and end time, and two loosely typed fields. Each getter returns its field and
 * each setter overwrites it, with no checks, conversion or derived values, so only callers keep
 * the values consistent. Unset fields stay at Java defaults: 0 for the int and long fields and
 * null for the rest.
 */
package com.britelio.mtmc.bean;

public class LibaoKaquanBean {
	
	private int id;
	private int st_id;
	private String coupon_type;
	/**
	 * This value is kept as text, as are cash_money, amount and kj_amount, so any arithmetic needs
	 * the caller to parse it. A null or non-numeric string reaches that parsing unchanged.
	 */
	private String discount_value;
	private String cash_money;//满减时 每减一次所减的钱数
	/**
	 * Unlike the text amounts, this is an int, so a fractional figure cannot be stored. A value
	 * such as 12.5 must be rounded or cut by the caller before setMax_money.
	 */
	private int max_money;  //最大优惠 （元）
    private String stb_ids;
    private int max_get_number;
    /**
     * This is declared as Object, so any type may be stored here, and the same holds for get_url.
     * Readers must check or cast what getGoods_ids returns.
     */
    private Object goods_ids; //商品ids
    private String amount; //组装商品是为金额  折扣券为折扣 卡券为金额
    private String  kj_amount;//卡卷金额
    private int one_man_get_amount; //每人可领数量
    /**
     * Nothing here compares this with end_time, so an end earlier than the start is accepted as
     * given. Both read 0 until set.
     */
    private long start_time;
    private long end_time;
    private String package_name; //套餐名
    private String is_other_favourable; //是否可以与其他优惠共用
    private Object get_url;//二维码图片
    private String coupon_name; //券名
    private String use_st_ids;
    private String coupon_discription; //券描述
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getSt_id() {
		return st_id;
	}
	public void setSt_id(int st_id) {
		this.st_id = st_id;
	}
	
	public int getOne_man_get_amount() {
		return one_man_get_amount;
	}
	public void setOne_man_get_amount(int one_man_get_amount) {
		this.one_man_get_amount = one_man_get_amount;
	}
	public long getStart_time() {
		return start_time;
	}
	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}
	public long getEnd_time() {
		return end_time;
	}
	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}
	public String getKj_amount() {
		return kj_amount;
	}
	public void setKj_amount(String kj_amount) {
		this.kj_amount = kj_amount;
	}
	public String getPackage_name() {
		return package_name;
	}
	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}
	public String getIs_other_favourable() {
		return is_other_favourable;
	}
	public void setIs_other_favourable(String is_other_favourable) {
		this.is_other_favourable = is_other_favourable;
	}
	public int getMax_get_number() {
		return max_get_number;
	}
	public void setMax_get_number(int max_get_number) {
		this.max_get_number = max_get_number;
	}
	public String getCoupon_type() {
		return coupon_type;
	}
	public void setCoupon_type(String coupon_type) {
		this.coupon_type = coupon_type;
	}
	public String getCoupon_name() {
		return coupon_name;
	}
	public void setCoupon_name(String coupon_name) {
		this.coupon_name = coupon_name;
	}
	public String getCoupon_discription() {
		return coupon_discription;
	}
	public void setCoupon_discription(String coupon_discription) {
		this.coupon_discription = coupon_discription;
	}
	public int getMax_money() {
		return max_money;
	}
	public void setMax_money(int max_money) {
		this.max_money = max_money;
	}
	public String getStb_ids() {
		return stb_ids;
	}
	public void setStb_ids(String stb_ids) {
		this.stb_ids = stb_ids;
	}
	public Object getGoods_ids() {
		return goods_ids;
	}
	public void setGoods_ids(Object goods_ids) {
		this.goods_ids = goods_ids;
	}
	public String getDiscount_value() {
		return discount_value;
	}
	public void setDiscount_value(String discount_value) {
		this.discount_value = discount_value;
	}
	public String getCash_money() {
		return cash_money;
	}
	public void setCash_money(String cash_money) {
		this.cash_money = cash_money;
	}
	public Object getGet_url() {
		return get_url;
	}
	public void setGet_url(Object get_url) {
		this.get_url = get_url;
	}
	public String getUse_st_ids() {
		return use_st_ids;
	}
	public void setUse_st_ids(String use_st_ids) {
		this.use_st_ids = use_st_ids;
	}

	
	
	 
}
