/*
 * Serializable, getter-only row for one business category: an int id, a name, and a sales total
 * held as a string.
 */
package com.britelio.mtmc.yybean;

import java.io.Serializable;

/**
 * 业务分析: 业务分类和销售额
 */
public class YefxYewuBean implements Serializable {

    private int bc_id;
    private String bc_name;
    private String total_price;

    public int getBc_id() {
        return bc_id;
    }

    public String getBc_name() {
        return bc_name;
    }

    public String getTotal_price() {
        return total_price;
    }
}
