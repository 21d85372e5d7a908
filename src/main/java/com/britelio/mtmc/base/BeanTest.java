/*
 * Plain data holder for one record: scalar fields plus a list of nested FwxqlistBean entries, each
 * written and read through a matching setter and getter with no checks or conversions. Nothing
 * here computes a value or links one field to another. A new instance holds 0 in every int and
 * long field and null in every reference.
 */
package com.britelio.mtmc.base;

import java.util.List;

public class BeanTest {

    /**
     * Outer fields use camelCase while FwxqlistBean fields use snake_case, so each class must be
     * reached through its own accessor names.
     */
    private int ordId;
    private int stId;
    private int mbId;
    private String ordNo;
    /**
     * Held as a long, unlike the String fields around it; no unit or format is applied here.
     */
    private long ordCreateTime;
    private String ordState;
    /**
     * The three int amounts are stored independently and no relation between them is enforced,
     * while ordManhourMoney is kept as a String instead.
     */
    private int ordMoney;
    private int ordDiscountMoney;
    private int ordPayMoney;
    private String ordMemo;
    private String ordType;
    private String ordCreateUser;
    private String ordCarProblem;
    private String ordManhourMoney;
    private String createuser;
    private String mbName;
    private String stName;
    private String mecNo;
    private String carBrandName;
    private String phone;
    private String carModelName;
    private String carSerialName;
    private String sguser;
    /**
     * Null until setFwxqlist is called; no empty list is created by default.
     */
    private List<FwxqlistBean> fwxqlist;

    public String getCarSerialName() {
        return carSerialName;
    }

    public void setCarSerialName(String carSerialName) {
        this.carSerialName = carSerialName;
    }

    public String getSguser() {
        return sguser;
    }

    public void setSguser(String sguser) {
        this.sguser = sguser;
    }

    public int getOrdMoney() {
        return ordMoney;
    }

    public void setOrdMoney(int ordMoney) {
        this.ordMoney = ordMoney;
    }

    public int getMbId() {
        return mbId;
    }

    public void setMbId(int mbId) {
        this.mbId = mbId;
    }

    public String getMecNo() {
        return mecNo;
    }

    public void setMecNo(String mecNo) {
        this.mecNo = mecNo;
    }

    public long getOrdCreateTime() {
        return ordCreateTime;
    }

    public void setOrdCreateTime(long ordCreateTime) {
        this.ordCreateTime = ordCreateTime;
    }

    public String getOrdState() {
        return ordState;
    }

    public void setOrdState(String ordState) {
        this.ordState = ordState;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
    }

    public int getOrdPayMoney() {
        return ordPayMoney;
    }

    public void setOrdPayMoney(int ordPayMoney) {
        this.ordPayMoney = ordPayMoney;
    }

    public String getStName() {
        return stName;
    }

    public void setStName(String stName) {
        this.stName = stName;
    }

    public int getStId() {
        return stId;
    }

    public void setStId(int stId) {
        this.stId = stId;
    }

    public String getMbName() {
        return mbName;
    }

    public void setMbName(String mbName) {
        this.mbName = mbName;
    }

    public String getCreateuser() {
        return createuser;
    }

    public void setCreateuser(String createuser) {
        this.createuser = createuser;
    }

    public int getOrdId() {
        return ordId;
    }

    public void setOrdId(int ordId) {
        this.ordId = ordId;
    }

    public String getCarBrandName() {
        return carBrandName;
    }

    public void setCarBrandName(String carBrandName) {
        this.carBrandName = carBrandName;
    }

    public String getOrdNo() {
        return ordNo;
    }

    public void setOrdNo(String ordNo) {
        this.ordNo = ordNo;
    }

    public int getOrdDiscountMoney() {
        return ordDiscountMoney;
    }

    public void setOrdDiscountMoney(int ordDiscountMoney) {
        this.ordDiscountMoney = ordDiscountMoney;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOrdCreateUser() {
        return ordCreateUser;
    }

    public void setOrdCreateUser(String ordCreateUser) {
        this.ordCreateUser = ordCreateUser;
    }

    public String getOrdMemo() {
        return ordMemo;
    }

    public void setOrdMemo(String ordMemo) {
        this.ordMemo = ordMemo;
    }

    public String getOrdType() {
        return ordType;
    }

    public void setOrdType(String ordType) {
        this.ordType = ordType;
    }

    public String getOrdCarProblem() {
        return ordCarProblem;
    }

    public void setOrdCarProblem(String ordCarProblem) {
        this.ordCarProblem = ordCarProblem;
    }

    public String getOrdManhourMoney() {
        return ordManhourMoney;
    }

    public void setOrdManhourMoney(String ordManhourMoney) {
        this.ordManhourMoney = ordManhourMoney;
    }

    /**
     * Returns the stored list itself, or null, not a copy.
     */
    public List<FwxqlistBean> getFwxqlist() {
        return fwxqlist;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getFwxqlist, and
     * changes made through the getter reach the caller's list.
     */
    public void setFwxqlist(List<FwxqlistBean> fwxqlist) {
        this.fwxqlist = fwxqlist;
    }

    /**
     * Static nested, so entries hold no reference to an outer instance and can be created on their
     * own.
     */
    public static class FwxqlistBean {

        private int odd_id;
        /**
         * Stored separately from the outer ordId; nothing here keeps the two equal.
         */
        private int ord_id;
        private String stb_name;
        private String stb_image_url;
        private String stb_description;
        /**
         * An int, like the outer amounts; odd_discount beside it is not applied to this price
         * anywhere in this class.
         */
        private int stb_price;
        private String stb_type;
        private int odd_discount;
        /**
         * Typed as Object, so any value or null can be held, and callers must check the runtime
         * type before using it as a number or as text.
         */
        private Object odd_counts;

        public int getOdd_id() {
            return odd_id;
        }

        public void setOdd_id(int odd_id) {
            this.odd_id = odd_id;
        }

        public int getOrd_id() {
            return ord_id;
        }

        public void setOrd_id(int ord_id) {
            this.ord_id = ord_id;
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

        public int getStb_price() {
            return stb_price;
        }

        public void setStb_price(int stb_price) {
            this.stb_price = stb_price;
        }

        public String getStb_type() {
            return stb_type;
        }

        public void setStb_type(String stb_type) {
            this.stb_type = stb_type;
        }

        public int getOdd_discount() {
            return odd_discount;
        }

        public void setOdd_discount(int odd_discount) {
            this.odd_discount = odd_discount;
        }

        public Object getOdd_counts() {
            return odd_counts;
        }

        /**
         * Accepts any object without checks, which is why the getter can only return Object.
         */
        public void setOdd_counts(Object odd_counts) {
            this.odd_counts = odd_counts;
        }
    }
}
