/*
 * Holds one store's profile: name, contact, address, area and station counts, hours, type, licence
 * and leader identity data, coordinates, signing period, state and notice, plus three String
 * flags. Each getter returns its field unchanged, and each setter replaces it with no validation
 * or conversion. Unlike SpV1Bean and StaffBean, this class does not implement Serializable, so
 * Java serialization of an instance throws NotSerializableException.
 */
package com.britelio.mtmc.bean;

public class StoreBean {

    /**
     * The flags are kept as Strings, not booleans, so the accessors are getIsMeichebi and
     * setIsMeichebi and the JavaBeans property keeps the name isMeichebi.
     */
    private String isMeichebi;
    private String isUseOtherStoreMember;
    private String allowStoreMemberOtherUse;
    private int stId;
    private String stName;
    private String stTelephone;
    private String stAddress;
    /**
     * The int fields read 0 until set, which cannot be told apart from a stored 0.
     */
    private int stArea;
    private int stStationNumber;
    /**
     * Business hours stay a free String with no parsing.
     */
    private String stBusinessHour;
    private String stType;
    /**
     * Typed Object, so any value can be stored; callers must test its runtime type, because
     * casting to the wrong type throws ClassCastException.
     */
    private Object stRescueService;
    /**
     * The licence and leader identity-card image fields hold Strings only, and the bean neither
     * loads nor checks what they refer to.
     */
    private String stLicesenImage;
    private String stLicesenCode;
    private String stLeaderName;
    private String stLeaderPhone;
    private String stLeaderIdcardImage;
    private String stLeaderIdcardImageBack;
    /**
     * This is also Object, while steIdcardNumber in StaffBean is a String, so reading it as text
     * needs String.valueOf or a type check.
     */
    private Object stLeaderIdcardNumber;
    /**
     * The coordinates are Strings, so numeric use needs parsing. For example,
     * Double.parseDouble("31.2") gives 31.2, while a null value throws NullPointerException and a
     * non-numeric one throws NumberFormatException.
     */
    private String stLongitude;
    private String stLatitude;
    /**
     * The start and end of the signing period are plain Strings. Nothing here compares them, so an
     * end before the start is accepted as is.
     */
    private String stSigningStarttime;
    private String stSigningEndtime;
    /**
     * State and notice are plain Strings, and no accepted values are enforced here.
     */
    private String stState;
    private String stNotice;

    public String getIsMeichebi() {
        return isMeichebi;
    }

    public void setIsMeichebi(String isMeichebi) {
        this.isMeichebi = isMeichebi;
    }

    public String getIsUseOtherStoreMember() {
        return isUseOtherStoreMember;
    }

    public void setIsUseOtherStoreMember(String isUseOtherStoreMember) {
        this.isUseOtherStoreMember = isUseOtherStoreMember;
    }

    public String getAllowStoreMemberOtherUse() {
        return allowStoreMemberOtherUse;
    }

    public void setAllowStoreMemberOtherUse(String allowStoreMemberOtherUse) {
        this.allowStoreMemberOtherUse = allowStoreMemberOtherUse;
    }

    public int getStId() {
        return stId;
    }

    public void setStId(int stId) {
        this.stId = stId;
    }

    public String getStName() {
        return stName;
    }

    public void setStName(String stName) {
        this.stName = stName;
    }

    public String getStTelephone() {
        return stTelephone;
    }

    public void setStTelephone(String stTelephone) {
        this.stTelephone = stTelephone;
    }

    public String getStAddress() {
        return stAddress;
    }

    public void setStAddress(String stAddress) {
        this.stAddress = stAddress;
    }

    public int getStArea() {
        return stArea;
    }

    public void setStArea(int stArea) {
        this.stArea = stArea;
    }

    public int getStStationNumber() {
        return stStationNumber;
    }

    public void setStStationNumber(int stStationNumber) {
        this.stStationNumber = stStationNumber;
    }

    public String getStBusinessHour() {
        return stBusinessHour;
    }

    public void setStBusinessHour(String stBusinessHour) {
        this.stBusinessHour = stBusinessHour;
    }

    public String getStType() {
        return stType;
    }

    public void setStType(String stType) {
        this.stType = stType;
    }

    public Object getStRescueService() {
        return stRescueService;
    }

    public void setStRescueService(Object stRescueService) {
        this.stRescueService = stRescueService;
    }

    public String getStLicesenImage() {
        return stLicesenImage;
    }

    public void setStLicesenImage(String stLicesenImage) {
        this.stLicesenImage = stLicesenImage;
    }

    public String getStLicesenCode() {
        return stLicesenCode;
    }

    public void setStLicesenCode(String stLicesenCode) {
        this.stLicesenCode = stLicesenCode;
    }

    public String getStLeaderName() {
        return stLeaderName;
    }

    public void setStLeaderName(String stLeaderName) {
        this.stLeaderName = stLeaderName;
    }

    public String getStLeaderPhone() {
        return stLeaderPhone;
    }

    public void setStLeaderPhone(String stLeaderPhone) {
        this.stLeaderPhone = stLeaderPhone;
    }

    public String getStLeaderIdcardImage() {
        return stLeaderIdcardImage;
    }

    public void setStLeaderIdcardImage(String stLeaderIdcardImage) {
        this.stLeaderIdcardImage = stLeaderIdcardImage;
    }

    public String getStLeaderIdcardImageBack() {
        return stLeaderIdcardImageBack;
    }

    public void setStLeaderIdcardImageBack(String stLeaderIdcardImageBack) {
        this.stLeaderIdcardImageBack = stLeaderIdcardImageBack;
    }

    public Object getStLeaderIdcardNumber() {
        return stLeaderIdcardNumber;
    }

    public void setStLeaderIdcardNumber(Object stLeaderIdcardNumber) {
        this.stLeaderIdcardNumber = stLeaderIdcardNumber;
    }

    public String getStLongitude() {
        return stLongitude;
    }

    public void setStLongitude(String stLongitude) {
        this.stLongitude = stLongitude;
    }

    public String getStLatitude() {
        return stLatitude;
    }

    public void setStLatitude(String stLatitude) {
        this.stLatitude = stLatitude;
    }

    public String getStSigningStarttime() {
        return stSigningStarttime;
    }

    public void setStSigningStarttime(String stSigningStarttime) {
        this.stSigningStarttime = stSigningStarttime;
    }

    public String getStSigningEndtime() {
        return stSigningEndtime;
    }

    public void setStSigningEndtime(String stSigningEndtime) {
        this.stSigningEndtime = stSigningEndtime;
    }

    public String getStState() {
        return stState;
    }

    public void setStState(String stState) {
        this.stState = stState;
    }

    public String getStNotice() {
        return stNotice;
    }

    public void setStNotice(String stNotice) {
        this.stNotice = stNotice;
    }
}
