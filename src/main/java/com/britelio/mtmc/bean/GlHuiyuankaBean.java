/*
 * Keeps one record in plain mutable fields, each with a getter and a setter and no logic between
 * them. Each setter stores its argument as given and each getter returns it, with no validation,
 * parsing or defaulting. Unset fields keep Java defaults, so numeric fields read 0 and object
 * fields read null. The class does not implement Serializable, so passing an instance to
 * ObjectOutputStream.writeObject throws NotSerializableException.
 */
package com.britelio.mtmc.bean;

public class GlHuiyuankaBean {

    private int id;
    /**
     * Typed Object, so any value can be stored here, and null is possible; callers must check the
     * runtime type before using it as a number or as text.
     */
    private Object mb_id;
    private String card_no;
    private String card_name;
    private int st_id;
    /**
     * give_money, add_money, min_add_money and add_money_give are doubles, so they hold binary
     * approximations: 0.1 + 0.2 gives 0.30000000000000004, and sums need rounding before display.
     */
    private double give_money;
    private double add_money;
    /**
     * A long that reads 0 when never set, so an unset time cannot be told apart from a stored 0.
     */
    private long create_time;
    /**
     * Object-typed, unlike create_time, and no conversion to long happens here.
     */
    private Object update_last_time;
    /**
     * is_keepno, card_type and state are free Strings; nothing here limits them to a set of
     * values, so comparisons must match the exact stored text.
     */
    private String is_keepno;
    private double min_add_money;
    private double add_money_give;
    private Object st_card_id;
    private String card_type;
    private String state;
    private String st_name;
    private String st_address;
    private String st_telephone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getMb_id() {
        return mb_id;
    }

    public void setMb_id(Object mb_id) {
        this.mb_id = mb_id;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public int getSt_id() {
        return st_id;
    }

    public void setSt_id(int st_id) {
        this.st_id = st_id;
    }

    public double getGive_money() {
        return give_money;
    }

    public void setGive_money(double give_money) {
        this.give_money = give_money;
    }

    public double getAdd_money() {
        return add_money;
    }

    public void setAdd_money(double add_money) {
        this.add_money = add_money;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public Object getUpdate_last_time() {
        return update_last_time;
    }

    public void setUpdate_last_time(Object update_last_time) {
        this.update_last_time = update_last_time;
    }

    public String getIs_keepno() {
        return is_keepno;
    }

    public void setIs_keepno(String is_keepno) {
        this.is_keepno = is_keepno;
    }

    public double getMin_add_money() {
        return min_add_money;
    }

    public void setMin_add_money(double min_add_money) {
        this.min_add_money = min_add_money;
    }

    public double getAdd_money_give() {
        return add_money_give;
    }

    public void setAdd_money_give(double add_money_give) {
        this.add_money_give = add_money_give;
    }

    public Object getSt_card_id() {
        return st_card_id;
    }

    public void setSt_card_id(Object st_card_id) {
        this.st_card_id = st_card_id;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSt_name() {
        return st_name;
    }

    public void setSt_name(String st_name) {
        this.st_name = st_name;
    }

    public String getSt_address() {
        return st_address;
    }

    public void setSt_address(String st_address) {
        this.st_address = st_address;
    }

    public String getSt_telephone() {
        return st_telephone;
    }

    public void setSt_telephone(String st_telephone) {
        this.st_telephone = st_telephone;
    }
}
