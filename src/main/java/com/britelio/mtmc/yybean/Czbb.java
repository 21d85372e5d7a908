/*
 * Read-only record of one card type: an int id, a name, and the purchase, renewal and bonus
 * amounts, all held as strings and exposed only through getters.
 */
package com.britelio.mtmc.yybean;

/**
 * 充值办卡: 每种卡的办卡、续费、赠送金额
 */
public class Czbb {

    private int id;
    private String cardName;
    private String buyTotalPrice;
    private String xufeiTotalPrice;
    private String zengson;

    public int getId() {
        return id;
    }

    public String getCardName() {
        return cardName;
    }

    public String getBuyTotalPrice() {
        return buyTotalPrice;
    }

    public String getXufeiTotalPrice() {
        return xufeiTotalPrice;
    }

    public String getZengson() {
        return zengson;
    }
}
