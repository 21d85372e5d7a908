/*
 * Wraps one record in five plain fields, each with a getter and a setter that stores its argument
 * as given and adds no logic. The class does not implement Serializable.
 */
package com.britelio.mtmc.bean;

public class IndexBean {

    private int bcId;
    private String bcName;
    private String bcDescripion;
    private String bcIcon;
    /**
     * An int, so an absent value and a stored 0 both read as 0 and cannot be told apart.
     */
    private int bcParentid;

    public int getBcId() {
        return bcId;
    }

    public void setBcId(int bcId) {
        this.bcId = bcId;
    }

    public String getBcName() {
        return bcName;
    }

    public void setBcName(String bcName) {
        this.bcName = bcName;
    }

    public String getBcDescripion() {
        return bcDescripion;
    }

    public void setBcDescripion(String bcDescripion) {
        this.bcDescripion = bcDescripion;
    }

    public String getBcIcon() {
        return bcIcon;
    }

    public void setBcIcon(String bcIcon) {
        this.bcIcon = bcIcon;
    }

    public int getBcParentid() {
        return bcParentid;
    }

    public void setBcParentid(int bcParentid) {
        this.bcParentid = bcParentid;
    }
}
