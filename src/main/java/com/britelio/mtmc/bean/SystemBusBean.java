/*
 * Read-only serializable business item: an int id, a name, a price held as a string, and an int
 * bcId.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;

/**
 * 系统业务(标准业务)
 */
public class SystemBusBean implements Serializable {

    private int busId;
    private String busName;
    private String busPrice;
    private int bcId;

    public int getBusId() {
        return busId;
    }

    public String getBusName() {
        return busName;
    }

    public String getBusPrice() {
        return busPrice;
    }

    public int getBcId() {
        return bcId;
    }
}
