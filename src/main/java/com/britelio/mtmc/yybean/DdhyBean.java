/*
 * Read-only row of card spending: card name, money total and count, all held as strings and
 * exposed only through getters.
 */
package com.britelio.mtmc.yybean;

/**
 * 会员卡消费: 卡名、金额、单数
 */
public class DdhyBean {

    private String cardName;
    private String totalMoney;
    private String total;

    public String getCardName() {
        return cardName;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public String getTotal() {
        return total;
    }
}
