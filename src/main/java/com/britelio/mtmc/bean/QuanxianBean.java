/*
 * Holds a two-level record. The outer object carries per1Id, per2Id, a resourceName and a text
 * state, and owns a list of MediumBean entries; each entry carries the same two ids and a
 * resourceName, plus a parentResName and an int state. Nothing here links an entry to its parent:
 * parentResName is a plain string that callers fill, and no code compares it with the outer
 * resourceName. Both levels implement Serializable, so the full tree serializes together.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;
import java.util.List;

public class QuanxianBean implements Serializable{

    private int per1Id;
    private String resourceName;
    private int per2Id;
    /**
     * At this level state is a String, but in MediumBean it is an int, so a value can't be copied
     * between the two without converting it, for example "1" to 1 with Integer.parseInt.
     */
    private String state;

    /**
     * Held by reference exactly as passed to setMedium, and null until then. It must be a
     * serializable list implementation for the outer bean to serialize.
     */
    private List<MediumBean> medium;

    public int getPer1Id() {
        return per1Id;
    }

    public void setPer1Id(int per1Id) {
        this.per1Id = per1Id;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public int getPer2Id() {
        return per2Id;
    }

    public void setPer2Id(int per2Id) {
        this.per2Id = per2Id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<MediumBean> getMedium() {
        return medium;
    }

    public void setMedium(List<MediumBean> medium) {
        this.medium = medium;
    }

    /**
     * Static nested, so entries exist without an outer instance. It is serializable because the
     * outer list holds these entries.
     */
    public static class MediumBean implements Serializable{
        private String parentResName;
        private int per1Id;
        private String resourceName;
        private int per2Id;
        private int state;

        public String getParentResName() {
            return parentResName;
        }

        public void setParentResName(String parentResName) {
            this.parentResName = parentResName;
        }

        public int getPer1Id() {
            return per1Id;
        }

        public void setPer1Id(int per1Id) {
            this.per1Id = per1Id;
        }

        public String getResourceName() {
            return resourceName;
        }

        public void setResourceName(String resourceName) {
            this.resourceName = resourceName;
        }

        public int getPer2Id() {
            return per2Id;
        }

        public void setPer2Id(int per2Id) {
            this.per2Id = per2Id;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
