/*
 * Holds one flat record of an mbName, a long No, a long addTime, a double payMoney and a
 * shoukuanren string, with plain accessors and no checks. Unlike most of the beans beside it, it
 * does not implement Serializable.
 */
package com.britelio.mtmc.bean;

public class ShoukBean {
private String mbName;
/**
 * The field name starts with a capital N, so setNo can assign it without a this prefix, because
 * its parameter no differs only in case.
 */
private long No;
private long addTime;
/**
 * A double keeps about fifteen significant digits but not exact decimals. For example, 0.1 plus
 * 0.2 gives 0.30000000000000004.
 */
private double payMoney;
private String shoukuanren;

public String getMbName() {
        return mbName;
        }

public void setMbName(String mbName) {
        this.mbName = mbName;
        }

public long getNo() {
        return No;
        }

public void setNo(long no) {
        No = no;
        }

public long getAddTime() {
        return addTime;
        }

public void setAddTime(long addTime) {
        this.addTime = addTime;
        }

public double getPayMoney() {
        return payMoney;
        }

public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
        }

public String getShoukuanren() {
        return shoukuanren;
        }

public void setShoukuanren(String shoukuanren) {
        this.shoukuanren = shoukuanren;
        }
        }
