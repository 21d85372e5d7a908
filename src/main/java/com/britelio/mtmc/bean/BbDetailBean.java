/*
 * Read-only per-staff summary: an id, a name, an int count and the amount as a string.
 * Serializable, so it can go into an Intent or Bundle.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;

/**
 * 员工报表: 员工的单数和金额
 */
public class BbDetailBean implements Serializable {

    private int ste_id;
    private String ste_name;
    private int total;
    private String totalPrice;

    public int getSte_id() {
        return ste_id;
    }

    public String getSte_name() {
        return ste_name;
    }

    public int getTotal() {
        return total;
    }

    public String getTotalPrice() {
        return totalPrice;
    }
}
