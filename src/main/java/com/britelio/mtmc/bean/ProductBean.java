/*
 * Holds one record made of an fyId, fyName, fyDescription, fyIcon and a pfValues string, plus a
 * list of nested GoodsListBean rows, all read and written through plain getters and setters with
 * no logic between them. Each row carries its own fy_id int, so a row is linked to its parent only
 * by matching ids, and no code here checks that match. Both classes implement Serializable, so a
 * whole record and its list can go through Java serialization together.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;
import java.util.List;

public class ProductBean implements Serializable {
    private String fyName;
    private String fyDescription;
    private String fyIcon;
    private int fyId;
    private String pfValues;
    /**
     * The setter stores the given list by reference without copying it, and the field is null
     * until setGoodsList is called. For Java serialization of a ProductBean to succeed, the list
     * object stored here must itself be a serializable implementation, because List as a declared
     * type is not.
     */
    private List<GoodsListBean> goodsList;

    public String getPfValues() {
        return pfValues;
    }

    public void setPfValues(String pfValues) {
        this.pfValues = pfValues;
    }

    public String getFyName() {
        return fyName;
    }

    public void setFyName(String fyName) {
        this.fyName = fyName;
    }

    public String getFyDescription() {
        return fyDescription;
    }

    public void setFyDescription(String fyDescription) {
        this.fyDescription = fyDescription;
    }

    public String getFyIcon() {
        return fyIcon;
    }

    public void setFyIcon(String fyIcon) {
        this.fyIcon = fyIcon;
    }

    public int getFyId() {
        return fyId;
    }

    public void setFyId(int fyId) {
        this.fyId = fyId;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Static nested, so rows need no enclosing ProductBean instance and can be built on their own.
     * It implements Serializable because a ProductBean's list holds these rows, and serializing
     * the outer bean would otherwise throw NotSerializableException.
     */
    public static class GoodsListBean implements Serializable {
        private int goods_id;
        private String goods_name;
        private String goods_info;
        private int fy_id;
        /**
         * Both prices are float, which keeps about seven significant digits. For example, 12345.67
         * is stored as 12345.669921875, and arithmetic on such values can drift from the decimal
         * figures.
         */
        private float goods_price;
        private float goods_sell_price;
        private int st_id;
        private String pChValues;

        /**
         * These accessor names put the field name unchanged right after get and set, keeping its
         * lower-case first letter, where the other accessors capitalise the first letter.
         */
        public String getpChValues() {
            return pChValues;
        }

        public void setpChValues(String pChValues) {
            this.pChValues = pChValues;
        }

        public float getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(float goods_price) {
            this.goods_price = goods_price;
        }

        public float getGoods_sell_price() {
            return goods_sell_price;
        }

        public void setGoods_sell_price(float goods_sell_price) {
            this.goods_sell_price = goods_sell_price;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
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
    }
}
