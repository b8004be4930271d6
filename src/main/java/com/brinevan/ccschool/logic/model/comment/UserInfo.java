/*
 * Holds the signed-in user's profile, identity, token, feature flags and nested lists in one
 * mutable object. Most fields are read-only here. The fields with setters are those that code can
 * change on the shared object: profile details, identity, the validate flag, and the school and
 * child lists.
 */
package com.brinevan.ccschool.logic.model.comment;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user as the login reply gives it (kept as JSON in the preferences): who, which
 * identity, token, schools and classes, children of a parent, and the switches of the home pages.
 */
public class UserInfo {

    private String userId;
    private String userName;
    private String password;
    private String userMobile;
    private String userHeadicon;
    private String userIDCardNo;
    private String userToken;
    private String userIdentity;
    private String userIdentityName;
    private String userIdentityType;
    private String accid;
    private String parentStudentId;
    private String registrarSchoolId;
    private int parentGender;
    private int teaGender;
    private int isManager;
    private int hasSalarypwd;
    private int isShowPayment;
    /**
     * A String, while most other show flags here are ints, so checks on it compare text.
     */
    private String isShowUnCompleteModule;
    private String ismainParentacc;
    private int reportFlag;
    private String reportUrl;
    private int returnTaskWebFlag;
    private int validateFlag;
    /**
     * A list of int lists. Nothing here reads it, so the meaning of each inner list is left to the
     * caller.
     */
    private List<List<Integer>> menuList = new ArrayList<>();
    /**
     * Starts empty, but setSchoolInfoList can replace it with any list, null included. A caller
     * that sets null must then expect null from the getter.
     */
    private List<SchoolInfo> schoolInfoList = new ArrayList<>();
    /**
     * Follows the same rule as the school list: empty by default, and null only if
     * setSubStudentList is given null.
     */
    private List<StudentInfo> subStudentList = new ArrayList<>();

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserHeadicon() {
        return userHeadicon;
    }

    public void setUserHeadicon(String userHeadicon) {
        this.userHeadicon = userHeadicon;
    }

    public String getUserIDCardNo() {
        return userIDCardNo;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    public String getUserIdentityName() {
        return userIdentityName;
    }

    public void setUserIdentityName(String userIdentityName) {
        this.userIdentityName = userIdentityName;
    }

    public String getUserIdentityType() {
        return userIdentityType;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getParentStudentId() {
        return parentStudentId;
    }

    public void setParentStudentId(String parentStudentId) {
        this.parentStudentId = parentStudentId;
    }

    public String getRegistrarSchoolId() {
        return registrarSchoolId;
    }

    public int getParentGender() {
        return parentGender;
    }

    public int getTeaGender() {
        return teaGender;
    }

    /**
     * Named like a boolean getter but returns the raw int, so callers test it against a number,
     * not true or false.
     */
    public int isManager() {
        return isManager;
    }

    public int getHasSalarypwd() {
        return hasSalarypwd;
    }

    public void setHasSalarypwd(int hasSalarypwd) {
        this.hasSalarypwd = hasSalarypwd;
    }

    public int getIsShowPayment() {
        return isShowPayment;
    }

    public String getIsShowUnCompleteModule() {
        return isShowUnCompleteModule;
    }

    public String getIsmainParentacc() {
        return ismainParentacc;
    }

    public int getReportFlag() {
        return reportFlag;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public int getReturnTaskWebFlag() {
        return returnTaskWebFlag;
    }

    public List<List<Integer>> getMenuList() {
        return menuList;
    }

    public List<SchoolInfo> getSchoolInfoList() {
        return schoolInfoList;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes the caller makes to that list show
     * here too.
     */
    public void setSchoolInfoList(List<SchoolInfo> schoolInfoList) {
        this.schoolInfoList = schoolInfoList;
    }

    public List<StudentInfo> getSubStudentList() {
        return subStudentList;
    }

    public void setSubStudentList(List<StudentInfo> subStudentList) {
        this.subStudentList = subStudentList;
    }

    /** 0 once the phone number is verified (by SMS); other values ask for the SMS check first. */
    public int isValidateFlag() {
        return validateFlag;
    }

    public void setValidateFlag(int validateFlag) {
        this.validateFlag = validateFlag;
    }
}
