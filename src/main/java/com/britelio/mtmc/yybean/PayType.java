/*
 * Read-only pair of a payment type and its money total, both strings.
 */
package com.britelio.mtmc.yybean;

/**
 * 营业明细: 支付方式和金额
 */
public class PayType {

    private String type;
    private String totalMoney;

    public String getType() {
        return type;
    }

    public String getTotalMoney() {
        return totalMoney;
    }
}
