/*
 * Stores one record in plain fields with matching getters and setters and no checks. It implements
 * Serializable without declaring serialVersionUID, so the JVM derives one from the class shape,
 * and adding or renaming a field changes it.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;

public class GoodsFlBean implements Serializable{

    /**
     * Starts false and is the only field here with an is-prefixed getter, so bean tools see it as
     * the boolean property selectPos.
     */
    private boolean selectPos;
    private int st_fy_id;
    private String st_fy_name;
    private String st_fy_desc;
    private long add_time;
    private int st_id;

    public boolean isSelectPos() {
        return selectPos;
    }

    public void setSelectPos(boolean selectPos) {
        this.selectPos = selectPos;
    }

    public int getSt_fy_id() {
        return st_fy_id;
    }

    public void setSt_fy_id(int st_fy_id) {
        this.st_fy_id = st_fy_id;
    }

    public String getSt_fy_name() {
        return st_fy_name;
    }

    public void setSt_fy_name(String st_fy_name) {
        this.st_fy_name = st_fy_name;
    }

    public String getSt_fy_desc() {
        return st_fy_desc;
    }

    public void setSt_fy_desc(String st_fy_desc) {
        this.st_fy_desc = st_fy_desc;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public int getSt_id() {
        return st_id;
    }

    public void setSt_id(int st_id) {
        this.st_id = st_id;
    }
}
