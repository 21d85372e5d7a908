/*
 * Immutable pair of a goods name and an int id, set once in the constructor and only read
 * afterwards.
 */
package com.britelio.mtmc.base;

/**
 * 物料分析中可选的商品
 */
public class ChoiceGoodsBean {

    private String goodsName;
    private int goodsId;

    public ChoiceGoodsBean(String goodsName, int goodsId) {
        this.goodsName = goodsName;
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getGoodsId() {
        return goodsId;
    }
}
