/*
 * Plain data holder: an outer record with its own ids, name, description and time stamp, plus a
 * list of nested ListBean rows that each carry goods fields such as name, image, price, sell price
 * and unit. No method computes anything, since every getter returns its field as stored and every
 * setter overwrites it. Values and the list reference therefore pass through unchanged. Both
 * classes implement Serializable, so the whole tree can be serialized as long as the List
 * implementation placed in the field is serializable too.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;
import java.util.List;

public class SpV1Bean implements Serializable {

    private String pfValues;
    /**
     * The int ids read 0 until set, so a stored 0 cannot be told apart from a value that was never
     * filled in.
     */
    private int st_fy_id;
    private String st_fy_name;
    private String st_fy_desc;
    /**
     * Stored as a raw long, and the class applies no unit or conversion to it.
     */
    private long add_time;
    private int st_id;
    /**
     * The field is named List, the same as its type. Inside this class, where a simple name could
     * be a variable or a type, Java picks the field, so a call such as List.of(...) written here
     * would not reach java.util.List.
     */
    private List<ListBean> List;

    public String getPfValues() {
        return pfValues;
    }

    public void setPfValues(String pfValues) {
        this.pfValues = pfValues;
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

    public List<ListBean> getList() {
        return List;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show up
     * through getList, and the reverse.
     */
    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * Static nested class, so rows can be created without an outer instance. Its st_id, st_fy_id
     * and add_time are separate from the outer fields of the same names, and nothing here keeps
     * them in step.
     */
    public static class ListBean implements Serializable {

        private String pChValues;
        private int goods_id;
        private int st_id;
        private int fy_id;
        private String goods_img_url;
        private String goods_name;
        /**
         * goods_price is an int while goods_sell_price is a double, so only the sell price can
         * hold fractions. Mixing the two in arithmetic widens the int to double.
         */
        private int goods_price;
        private double goods_sell_price;
        private String goods_unit;
        private String is_show;
        private int goods_kucun;
        private int st_fy_id;
        private String goods_info;
        private long add_time;

        /**
         * Because the p stays lowercase after get, JavaBeans introspection names this property
         * pChValues.
         */
        public String getpChValues() {
            return pChValues;
        }

        public void setpChValues(String pChValues) {
            this.pChValues = pChValues;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_img_url() {
            return goods_img_url;
        }

        public void setGoods_img_url(String goods_img_url) {
            this.goods_img_url = goods_img_url;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public int getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(int goods_price) {
            this.goods_price = goods_price;
        }

        public double getGoods_sell_price() {
            return goods_sell_price;
        }

        public void setGoods_sell_price(double goods_sell_price) {
            this.goods_sell_price = goods_sell_price;
        }

        public String getGoods_info() {
            return goods_info;
        }

        public void setGoods_info(String goods_info) {
            this.goods_info = goods_info;
        }

        public int getFy_id() {
            return fy_id;
        }

        public void setFy_id(int fy_id) {
            this.fy_id = fy_id;
        }

        public int getSt_id() {
            return st_id;
        }

        public void setSt_id(int st_id) {
            this.st_id = st_id;
        }

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public String getGoods_unit() {
            return goods_unit;
        }

        public void setGoods_unit(String goods_unit) {
            this.goods_unit = goods_unit;
        }

        public int getSt_fy_id() {
            return st_fy_id;
        }

        public void setSt_fy_id(int st_fy_id) {
            this.st_fy_id = st_fy_id;
        }

        public int getGoods_kucun() {
            return goods_kucun;
        }

        public void setGoods_kucun(int goods_kucun) {
            this.goods_kucun = goods_kucun;
        }

        public long getAdd_time() {
            return add_time;
        }

        public void setAdd_time(long add_time) {
            this.add_time = add_time;
        }
    }
}
