/*
 * Read-only brand record with a name, an index letter in brd_memo and a nested list of series
 * entries.
 */
package com.britelio.mtmc.bean;

import java.util.List;

/**
 * 汽车品牌, brd_memo 为索引字母, list 为车系
 */
public class CarBandsBean {

    private String brd_name;
    private String brd_memo;
    private List<ListBean> list;

    public String getBrd_name() {
        return brd_name;
    }

    public String getBrd_memo() {
        return brd_memo;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Static nested, so series entries are created without an enclosing CarBandsBean. Each holds
     * two name strings.
     */
    public static class ListBean {

        private String cs_name;
        private String csc_name;

        public String getCs_name() {
            return cs_name;
        }

        public String getCsc_name() {
            return csc_name;
        }
    }
}
