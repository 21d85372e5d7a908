/*
 * Keeps one record in plain fields with matching accessors and no logic. Each setter stores its
 * argument unchanged, and no field is checked against another. It is Serializable without a
 * declared serialVersionUID, so the derived one changes when fields change.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;

public class Libao implements Serializable {

    private int id;
    private String package_name;
    private String pag_no;
    private String get_url;
    private int kj_id;
    /**
     * A String, while amount and one_man_get_amount are ints, so comparing them needs parsing;
     * Integer.parseInt throws NumberFormatException on non-numeric text.
     */
    private String kj_amount;
    private int st_id;
    /**
     * one_man_get_amount and amount are unbounded ints, so negative values are stored as given.
     */
    private int one_man_get_amount;
    private int amount;
    /**
     * start_time and end_time are longs that read 0 when unset, and nothing checks their order.
     */
    private long start_time;
    private long end_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getPag_no() {
        return pag_no;
    }

    public void setPag_no(String pag_no) {
        this.pag_no = pag_no;
    }

    public String getGet_url() {
        return get_url;
    }

    public void setGet_url(String get_url) {
        this.get_url = get_url;
    }

    public int getKj_id() {
        return kj_id;
    }

    public void setKj_id(int kj_id) {
        this.kj_id = kj_id;
    }

    public String getKj_amount() {
        return kj_amount;
    }

    public void setKj_amount(String kj_amount) {
        this.kj_amount = kj_amount;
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

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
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
}
