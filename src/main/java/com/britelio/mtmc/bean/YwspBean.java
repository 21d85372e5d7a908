/*
 * Mutable two-level category tree. A YwspBean has an id, a name and a list of YsBean entries, each
 * with its own id, name and type string. Both levels are Serializable, so a category with its
 * entries can go into an Intent extra, provided the list implementation is serializable too.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 业务或商品分类, mList 为分类下的业务/商品
 */
public class YwspBean implements Serializable {

    private int subId;
    private String subName;
    /**
     * setmList stores the reference as given, so later changes to the passed list show through
     * getmList.
     */
    private List<YsBean> mList;

    /**
     * subId can be set but has no getter in this class.
     */
    public void setSubId(int subId) {
        this.subId = subId;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public List<YsBean> getmList() {
        return mList;
    }

    public void setmList(List<YsBean> mList) {
        this.mList = mList;
    }

    /**
     * type 为 "业务" 或 "商品"
     */
    public static class YsBean implements Serializable {

        private int chId;
        private String chName;
        /**
         * type is a free string, and nothing here restricts it to particular values.
         */
        private String type;

        public int getChId() {
            return chId;
        }

        public void setChId(int chId) {
            this.chId = chId;
        }

        public String getChName() {
            return chName;
        }

        public void setChName(String chName) {
            this.chName = chName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
