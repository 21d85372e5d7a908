/*
 * Carries one staff record: ids, name, contact, role, job type, dates, identity card data, admin
 * and login flags, plus a selection flag. Every accessor reads or writes a single field with no
 * checks, and toString reports only the selection flag and the name. Several facts are held twice
 * in different types, such as isAdmin and steIsAdmin, ste_job_type and jobTypeId, and zc_id and
 * zcId. No method links each pair, so code that sets one must also set the other if both are read.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;

public class StaffBean implements Serializable {

    private int stId;
    private String is_pp_admin;
    /**
     * This is a Boolean wrapper, so it is null until set. Unboxing it into a boolean while it is
     * null, for example in an if test, throws NullPointerException.
     */
    private Boolean isAdmin; //是否是管理员
    private String storeName;
    private int steId;
    private String steName;
    private String steGender;
    private String typeName;//工种
    private String steMobilephone;
    private String ste_role;
    private int roleId;
    private String roleName;
    private String steBirthday;
    /**
     * Held as a String, while jobTypeId below is an int; the two are independent fields.
     */
    private String ste_job_type;//工种id
    private int jobTypeId; //工种id
    /**
     * Dates are Strings, so ordering or date arithmetic needs parsing by the caller, and the class
     * does not check the format.
     */
    private String steCreateDate;// 入职日期
    private String steWorkingState;// 工作状态

    private String steIdcardImage;// 身份证正面照片
    private String steIdcardImageback;// 身份证反面照片
    private String steIdcardNumber;// 身份证号

    private String steIsAdmin;// 是否是管理者
    private String steAllowLogin;// 是否允许登录
    private String steHeadImage;// 头像路径
    /**
     * zc_id here and zcId declared further down are two separate fields with their own accessors.
     * JavaBeans introspection sees them as the distinct properties zc_id and zcId.
     */
    private int zc_id;

    /**
     * This is a primitive, so it starts false on every new instance and never reads as null.
     */
    private boolean ischecked;

    public int getStId() {
        return stId;
    }

    public void setStId(int stId) {
        this.stId = stId;
    }

    public String getIs_pp_admin() {
        return is_pp_admin;
    }

    public void setIs_pp_admin(String is_pp_admin) {
        this.is_pp_admin = is_pp_admin;
    }

    public boolean getIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }

    /**
     * Declared after some methods; field position has no effect on behaviour or on initial values.
     */
    private int zcId;
    private String zcName;

    /**
     * Named getAdmin rather than getIsAdmin, so under JavaBeans naming the property is admin, not
     * isAdmin.
     */
    public Boolean getAdmin() {
        return isAdmin;
    }

    public void setAdmin(Boolean admin) {
        isAdmin = admin;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getSteId() {
        return steId;
    }

    public void setSteId(int steId) {
        this.steId = steId;
    }

    public String getSteName() {
        return steName;
    }

    public void setSteName(String steName) {
        this.steName = steName;
    }

    public String getSteGender() {
        return steGender;
    }

    public void setSteGender(String steGender) {
        this.steGender = steGender;
    }

    public String getSteMobilephone() {
        return steMobilephone;
    }

    public void setSteMobilephone(String steMobilephone) {
        this.steMobilephone = steMobilephone;
    }

    public String getSte_role() {
        return ste_role;
    }

    public void setSte_role(String ste_role) {
        this.ste_role = ste_role;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getSteBirthday() {
        return steBirthday;
    }

    public void setSteBirthday(String steBirthday) {
        this.steBirthday = steBirthday;
    }

    public String getSte_job_type() {
        return ste_job_type;
    }

    public void setSte_job_type(String ste_job_type) {
        this.ste_job_type = ste_job_type;
    }

    public int getJobTypeId() {
        return jobTypeId;
    }

    public void setJobTypeId(int jobTypeId) {
        this.jobTypeId = jobTypeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getSteCreateDate() {
        return steCreateDate;
    }

    public void setSteCreateDate(String steCreateDate) {
        this.steCreateDate = steCreateDate;
    }

    public String getSteWorkingState() {
        return steWorkingState;
    }

    public void setSteWorkingState(String steWorkingState) {
        this.steWorkingState = steWorkingState;
    }

    public String getSteIdcardImage() {
        return steIdcardImage;
    }

    public void setSteIdcardImage(String steIdcardImage) {
        this.steIdcardImage = steIdcardImage;
    }

    public String getSteIdcardImageback() {
        return steIdcardImageback;
    }

    public void setSteIdcardImageback(String steIdcardImageback) {
        this.steIdcardImageback = steIdcardImageback;
    }

    public String getSteIdcardNumber() {
        return steIdcardNumber;
    }

    public void setSteIdcardNumber(String steIdcardNumber) {
        this.steIdcardNumber = steIdcardNumber;
    }

    public String getSteIsAdmin() {
        return steIsAdmin;
    }

    public void setSteIsAdmin(String steIsAdmin) {
        this.steIsAdmin = steIsAdmin;
    }

    public String getSteAllowLogin() {
        return steAllowLogin;
    }

    public void setSteAllowLogin(String steAllowLogin) {
        this.steAllowLogin = steAllowLogin;
    }

    public String getSteHeadImage() {
        return steHeadImage;
    }

    public void setSteHeadImage(String steHeadImage) {
        this.steHeadImage = steHeadImage;
    }

    public int getZc_id() {
        return zc_id;
    }

    public void setZc_id(int zc_id) {
        this.zc_id = zc_id;
    }

    public int getZcId() {
        return zcId;
    }

    public void setZcId(int zcId) {
        this.zcId = zcId;
    }

    public String getZcName() {
        return zcName;
    }

    public void setZcName(String zcName) {
        this.zcName = zcName;
    }

    /**
     * Only two fields are printed, so two staff objects with different ids but the same name and
     * selection print identically, e.g. StaffBean{ischecked=false, steName='A'}.
     */
    @Override
    public String toString() {
        return "StaffBean{" +
                "ischecked=" + ischecked +
                ", steName='" + steName + '\'' +
                '}';
    }


}
