/*
 * Read-only coupon record with id, name, type, an end_time kept as a long, and a list of
 * selectable options.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 会员的兑换卡券, list 为可选的服务
 */
public class CardsBean {

    private int id;
    private String coupon_name;
    private String coupon_type;
    private long end_time;
    private List<ListBean> list;

    public int getId() {
        return id;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public long getEnd_time() {
        return end_time;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Only this nested option type is Serializable, so a single option can go into an Intent extra
     * while CardsBean itself cannot be serialized.
     */
    public static class ListBean implements Serializable {

        private int id;
        private String name;
        /**
         * flag is a raw string with no fixed set of values in this class.
         */
        private String flag;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getFlag() {
            return flag;
        }
    }
}
