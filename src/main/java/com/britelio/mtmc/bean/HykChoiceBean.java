package com.britelio.mtmc.bean;

import java.io.Serializable;

public class HykChoiceBean implements Serializable{
    private int id;
    private String is_keepno;
    private String card_name;
    private double ORD_ZK_PRICE;
    private String st_name;
    /**
     * A float, with only about 7 significant digits.
     */
    private float add_money;

    public float getAdd_money() {
        return add_money;
    }

    public void setAdd_money(float add_money) {
        this.add_money = add_money;
    }

    public String getSt_name() {
        return st_name;
    }

    public void setSt_name(String st_name) {
        this.st_name = st_name;
    }

    public String getIs_keepno() {
        return is_keepno;
    }

    public void setIs_keepno(String is_keepno) {
        this.is_keepno = is_keepno;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public double getORD_ZK_PRICE() {
        return ORD_ZK_PRICE;
    }

    /**
     * The setter takes a float while the field and getter are double, so the value is widened through
     * its shortest decimal form. For example, 0.1f is read back as 0.1.
     */
    public void setORD_ZK_PRICE(float ORD_ZK_PRICE) {
        this.ORD_ZK_PRICE = Double.parseDouble(Float.toString(ORD_ZK_PRICE));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
