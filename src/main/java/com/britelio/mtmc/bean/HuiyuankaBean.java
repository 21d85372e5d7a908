/*
 * Keeps one record in plain mutable fields with paired accessors and no validation, plus a boolean
 * flag that callers toggle through setChecked. It is Serializable with no declared
 * serialVersionUID, so the JVM derives one from the class shape. Several fields share names with
 * GlHuiyuankaBean but use other types, so values cannot be copied between the two classes without
 * conversion.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;

public class HuiyuankaBean implements Serializable {

    /**
     * The field is named isChecked, but the accessors are getChecked and setChecked.
     * Accessor-based tools therefore see a property named checked, while field-based tools see
     * isChecked. The flag starts false.
     */
    private boolean isChecked;
    private int id;
    private int mb_id;
    private String card_no;
    private String card_name;
    private int st_id;
    private String st_name;
    private double give_money;
    private double add_money;
    private long create_time;
    /**
     * A String here, where GlHuiyuankaBean holds update_last_time as Object.
     */
    private String update_last_time;
    private String is_keepno;
    /**
     * min_add_money and add_money_give are Strings here but doubles in GlHuiyuankaBean. Comparing
     * them with the double add_money needs parsing, which throws NumberFormatException on
     * non-numeric text.
     */
    private String min_add_money;
    private String add_money_give;
    private Object st_card_id;
    /**
     * Object here and a String in GlHuiyuankaBean, so callers must check its runtime type before
     * use.
     */
    private Object card_type;

    public String getSt_name() {
        return st_name;
    }

    public void setSt_name(String st_name) {
        this.st_name = st_name;
    }

    public boolean getChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getMb_id() {
        return mb_id;
    }

    public void setMb_id(int mb_id) {
        this.mb_id = mb_id;
    }

    public String getUpdate_last_time() {
        return update_last_time;
    }

    public void setUpdate_last_time(String update_last_time) {
        this.update_last_time = update_last_time;
    }

    public String getMin_add_money() {
        return min_add_money;
    }

    public String getAdd_money_give() {
        return add_money_give;
    }

    public void setMin_add_money(String min_add_money) {
        this.min_add_money = min_add_money;
    }

    public void setAdd_money_give(String add_money_give) {
        this.add_money_give = add_money_give;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getIs_keepno() {
        return is_keepno;
    }

    public void setIs_keepno(String is_keepno) {
        this.is_keepno = is_keepno;
    }

    public Object getSt_card_id() {
        return st_card_id;
    }

    public void setSt_card_id(Object st_card_id) {
        this.st_card_id = st_card_id;
    }

    public Object getCard_type() {
        return card_type;
    }

    public void setCard_type(Object card_type) {
        this.card_type = card_type;
    }
}
