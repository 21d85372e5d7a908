/*
 * Serializable, getter-only row for one goods category: an int id, a name, and a sales total held
 * as a string.
 */
package com.britelio.mtmc.yybean;

import java.io.Serializable;

/**
 * 业务分析: 商品分类和销售额
 */
public class YwfxSpBean implements Serializable {

    private int fy_id;
    private String fy_name;
    private String total_price;

    public int getFy_id() {
        return fy_id;
    }

    public String getFy_name() {
        return fy_name;
    }

    public String getTotal_price() {
        return total_price;
    }
}
