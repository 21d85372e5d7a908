/*
 * Groups a count, a detail id, an stb name and type, and a list of StaffBean entries in one
 * Serializable holder with plain accessors and no logic.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class YwPgBean implements Serializable {
    private int count;
    private int detail_id;
    private String stb_name;
    private String stb_type;
    private ArrayList<StaffBean> staffBeanArrayList;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDetail_id() {
        return detail_id;
    }

    public void setDetail_id(int detail_id) {
        this.detail_id = detail_id;
    }

    public String getStb_name() {
        return stb_name;
    }

    public void setStb_name(String stb_name) {
        this.stb_name = stb_name;
    }

    public String getStb_type() {
        return stb_type;
    }

    public void setStb_type(String stb_type) {
        this.stb_type = stb_type;
    }

    public ArrayList<StaffBean> getStaffBeanArrayList() {
        return staffBeanArrayList;
    }

    /**
     * Stores the caller's list itself, not a copy, and the getter hands back that same list, so
     * changes made through either reference are visible to both. The field stays null until set.
     */
    public void setStaffBeanArrayList(ArrayList<StaffBean> staffBeanArrayList) {
        this.staffBeanArrayList = staffBeanArrayList;
    }
}
