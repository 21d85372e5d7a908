package com.britelio.mtmc.bean;

import java.io.Serializable;

/**
 * 系统业务(标准业务)
 */
public class SystemBusBean implements Serializable {

    private String busName;
    private String busPrice;

    public String getBusName() {
        return busName;
    }

    public String getBusPrice() {
        return busPrice;
    }
}
