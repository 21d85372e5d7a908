/*
 * Describes one package offer with its name, time, image, old and current price, description,
 * state and type, a selection flag, and a list of XqBean detail rows. Accessors only move values
 * in and out of fields, and the XqBean list is stored and returned by reference. Both classes
 * implement Serializable.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;
import java.util.List;

public class TaocanBean implements Serializable {

    /**
     * bcId is a String here, while YewuBean.SubBean holds bc_id as an int, so converting between
     * them needs Integer.parseInt or String.valueOf.
     */
    private String bcId;
    private String stbName;
    private String stbTime;
    private int stbId;
    private String stbImageUrl;
    /**
     * Both prices are Strings, so comparing them as text misorders values; for example, "9" sorts
     * after "10". Parse them before any numeric comparison.
     */
    private String stbOldPrice;
    private String stbPrice;
    private int stId;
    private String stbDescription;
    private String stbState;
    private String stbType;

    /**
     * With a boolean field and the isChecked/setChecked pair, JavaBeans introspection names the
     * property checked. The field defaults to false.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Declared between methods; its position does not change how it is initialised.
     */
    private boolean isChecked;

    public String getStbType() {
        return stbType;
    }

    public void setStbType(String stbType) {
        this.stbType = stbType;
    }

    /**
     * Set and returned without copying, and null until setXq is called, so callers iterating it
     * must check for null.
     */
    private List<XqBean> xq;

    public String getBcId() {
        return bcId;
    }

    public void setBcId(String bcId) {
        this.bcId = bcId;
    }

    public String getStbName() {
        return stbName;
    }

    public void setStbName(String stbName) {
        this.stbName = stbName;
    }

    public String getStbTime() {
        return stbTime;
    }

    public void setStbTime(String stbTime) {
        this.stbTime = stbTime;
    }

    public int getStbId() {
        return stbId;
    }

    public void setStbId(int stbId) {
        this.stbId = stbId;
    }

    public String getStbImageUrl() {
        return stbImageUrl;
    }

    public void setStbImageUrl(String stbImageUrl) {
        this.stbImageUrl = stbImageUrl;
    }

    public String getStbOldPrice() {
        return stbOldPrice;
    }

    public void setStbOldPrice(String stbOldPrice) {
        this.stbOldPrice = stbOldPrice;
    }

    public String getStbPrice() {
        return stbPrice;
    }

    public void setStbPrice(String stbPrice) {
        this.stbPrice = stbPrice;
    }

    public int getStId() {
        return stId;
    }

    public void setStId(int stId) {
        this.stId = stId;
    }

    public String getStbDescription() {
        return stbDescription;
    }

    public void setStbDescription(String stbDescription) {
        this.stbDescription = stbDescription;
    }

    public String getStbState() {
        return stbState;
    }

    public void setStbState(String stbState) {
        this.stbState = stbState;
    }

    public List<XqBean> getXq() {
        return xq;
    }

    public void setXq(List<XqBean> xq) {
        this.xq = xq;
    }

    /**
     * Static nested class, so detail rows exist without a TaocanBean. combo_id is a plain int, and
     * nothing here ties it to the enclosing stbId.
     */
    public static class XqBean implements Serializable {

        private int stbd_id;
        private int combo_id;
        private String stb_name;
        private String stb_image_url;
        private String stb_description;
        private int stdb_amount;
        /**
         * Prices here are ints, unlike the String prices of the outer class, so values with
         * fractions cannot be held. stdb_amount is likewise an int that defaults to 0.
         */
        private int stb_price;
        private int org_price;
        /**
         * flag is a free String, and no accepted values are checked.
         */
        private String flag;

        public int getStbd_id() {
            return stbd_id;
        }

        public void setStbd_id(int stbd_id) {
            this.stbd_id = stbd_id;
        }

        public int getCombo_id() {
            return combo_id;
        }

        public void setCombo_id(int combo_id) {
            this.combo_id = combo_id;
        }

        public String getStb_name() {
            return stb_name;
        }

        public void setStb_name(String stb_name) {
            this.stb_name = stb_name;
        }

        public String getStb_image_url() {
            return stb_image_url;
        }

        public void setStb_image_url(String stb_image_url) {
            this.stb_image_url = stb_image_url;
        }

        public String getStb_description() {
            return stb_description;
        }

        public void setStb_description(String stb_description) {
            this.stb_description = stb_description;
        }

        public int getStdb_amount() {
            return stdb_amount;
        }

        public void setStdb_amount(int stdb_amount) {
            this.stdb_amount = stdb_amount;
        }

        public int getStb_price() {
            return stb_price;
        }

        public void setStb_price(int stb_price) {
            this.stb_price = stb_price;
        }

        public int getOrg_price() {
            return org_price;
        }

        public void setOrg_price(int org_price) {
            this.org_price = org_price;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }
}
