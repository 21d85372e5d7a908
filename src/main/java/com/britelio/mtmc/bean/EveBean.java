/*
 * Holds one record of two int ids, an int score, a long time and two Strings, each stored and
 * returned unchanged by its accessor.
 */
package com.britelio.mtmc.bean;

public class EveBean {

    private int ore_id;
    /**
     * Shares its name with ord_id in CurOrderBean, but nothing here links the two records.
     */
    private int ord_id;
    /**
     * Any int is accepted, and no range is enforced here.
     */
    private int ore_score;
    /**
     * A long with no unit applied or checked in this class.
     */
    private long ore_time;
    private String ore_state;
    private String ore_keyword;

    public int getOre_id() {
        return ore_id;
    }

    public void setOre_id(int ore_id) {
        this.ore_id = ore_id;
    }

    public int getOrd_id() {
        return ord_id;
    }

    public void setOrd_id(int ord_id) {
        this.ord_id = ord_id;
    }

    public int getOre_score() {
        return ore_score;
    }

    public void setOre_score(int ore_score) {
        this.ore_score = ore_score;
    }

    public long getOre_time() {
        return ore_time;
    }

    public void setOre_time(long ore_time) {
        this.ore_time = ore_time;
    }

    public String getOre_state() {
        return ore_state;
    }

    public void setOre_state(String ore_state) {
        this.ore_state = ore_state;
    }

    public String getOre_keyword() {
        return ore_keyword;
    }

    public void setOre_keyword(String ore_keyword) {
        this.ore_keyword = ore_keyword;
    }
}
