/*
 * Groups members under a level name. Both HuiyuanV2Adapter and TcHuiyuanV2Adapter render its
 * ListBean entries as child rows.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 会员分组(mbg_name 为会员等级), list 为组内会员
 */
public class HuiyuanV2bean {

    private String mbg_name;
    /**
     * HuiyuanV2Adapter reads this without a null check for child counts and lookups, so it must be
     * non-null for every group.
     */
    private List<ListBean> list;

    public String getMbg_name() {
        return mbg_name;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Serializable, unlike the outer group, so a single member can be put in an Intent extra.
     * Gender and birthday are kept as raw strings.
     */
    public static class ListBean implements Serializable {

        private int mb_id;
        private String mb_name;
        private String mb_mobilephone;
        private String gender;
        private String birthday;

        public int getMb_id() {
            return mb_id;
        }

        public String getMb_name() {
            return mb_name;
        }

        public String getMb_mobilephone() {
            return mb_mobilephone;
        }

        public String getGender() {
            return gender;
        }

        public String getBirthday() {
            return birthday;
        }
    }
}
