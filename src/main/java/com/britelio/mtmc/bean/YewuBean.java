/*
 * Groups a list of SubBean entries under one bc_name plus an fValues string. Each SubBean repeats
 * bc_name and carries its own ids, name, image, description, price, type, state, old price and
 * time. All accessors just store or return fields, and both classes implement Serializable.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;
import java.util.List;

public class YewuBean implements Serializable{

    private String fValues;
    private String bc_name;
    /**
     * Stored by reference and null until setSub runs.
     */
    private List<SubBean> sub;

    /**
     * Because the f stays lowercase after get, JavaBeans introspection reports the property as
     * fValues.
     */
    public String getfValues() {
        return fValues;
    }

    public void setfValues(String fValues) {
        this.fValues = fValues;
    }

    public String getBc_name() {
        return bc_name;
    }

    public void setBc_name(String bc_name) {
        this.bc_name = bc_name;
    }

    public List<SubBean> getSub() {
        return sub;
    }

    public void setSub(List<SubBean> sub) {
        this.sub = sub;
    }

    public static class SubBean implements Serializable{

        private String chValues;
        private int stb_id;
        private int st_id;
        private int bc_id;
        private String stb_name;
        /**
         * Typed Object, so its runtime type must be checked before a cast; a mismatch throws
         * ClassCastException.
         */
        private Object stb_image_url;
        private String stb_description;
        /**
         * A float keeps about seven significant digits, so decimal prices are approximated; for
         * example, 0.1f is stored as about 0.100000001. Sums of many prices can drift in the last
         * digits.
         */
        private float stb_price;
        private String stb_type;
        private String stb_state;
        /**
         * The old price is Object while the current price is float, so comparing them needs a type
         * check and a conversion first.
         */
        private Object stb_old_price;
        /**
         * stb_time is an int here but a String in TaocanBean.stbTime, so moving values between the
         * two needs conversion.
         */
        private int stb_time;
        /**
         * Independent of the outer YewuBean.bc_name, and nothing here copies one to the other.
         */
        private String bc_name;

        public String getChValues() {
            return chValues;
        }

        public void setChValues(String chValues) {
            this.chValues = chValues;
        }

        public int getStb_id() {
            return stb_id;
        }

        public void setStb_id(int stb_id) {
            this.stb_id = stb_id;
        }

        public int getSt_id() {
            return st_id;
        }

        public void setSt_id(int st_id) {
            this.st_id = st_id;
        }

        public int getBc_id() {
            return bc_id;
        }

        public void setBc_id(int bc_id) {
            this.bc_id = bc_id;
        }

        public String getStb_name() {
            return stb_name;
        }

        public void setStb_name(String stb_name) {
            this.stb_name = stb_name;
        }

        public Object getStb_image_url() {
            return stb_image_url;
        }

        public void setStb_image_url(Object stb_image_url) {
            this.stb_image_url = stb_image_url;
        }

        public String getStb_description() {
            return stb_description;
        }

        public void setStb_description(String stb_description) {
            this.stb_description = stb_description;
        }

        public float getStb_price() {
            return stb_price;
        }

        public void setStb_price(float stb_price) {
            this.stb_price = stb_price;
        }

        public String getStb_type() {
            return stb_type;
        }

        public void setStb_type(String stb_type) {
            this.stb_type = stb_type;
        }

        public String getStb_state() {
            return stb_state;
        }

        public void setStb_state(String stb_state) {
            this.stb_state = stb_state;
        }

        public Object getStb_old_price() {
            return stb_old_price;
        }

        public void setStb_old_price(Object stb_old_price) {
            this.stb_old_price = stb_old_price;
        }

        public int getStb_time() {
            return stb_time;
        }

        public void setStb_time(int stb_time) {
            this.stb_time = stb_time;
        }

        public String getBc_name() {
            return bc_name;
        }

        public void setBc_name(String bc_name) {
            this.bc_name = bc_name;
        }
    }
}
