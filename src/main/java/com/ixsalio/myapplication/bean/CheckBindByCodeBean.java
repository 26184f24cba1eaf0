/*
 * Holds a parsed JSON reply made of a numeric code, a message and a nested Datas object of account
 * fields. objectFromData hands the text to Gson, which fills each private field by matching its
 * JSON key to the exact field name through reflection, so renaming a field silently breaks that
 * mapping. Keys that are absent leave int and long fields at 0 and reference fields at null, so a
 * missing value cannot be told apart from a real zero. The getters and setters only read and write
 * the fields, with no checks or copies.
 */
package com.ixsalio.myapplication.bean;

import com.google.gson.Gson;

import java.util.Date;
import java.util.List;

/**
 * The top-level object Gson builds. Nothing here checks code, so a caller must read it before
 * relying on datas.
 */
public class CheckBindByCodeBean {

    /**
     * Stays 0 when the reply has no code key, because Gson leaves unmatched primitive fields at
     * their default.
     */
    private int code;
    /**
     * Null when the reply omits datas or sends it as JSON null, so callers should check it before
     * calling its getters.
     */
    private Datas datas;
    /**
     * Text taken from the message key, or null when the key is absent.
     */
    private String message;

    /**
     * Each call makes a new Gson instance and returns a fresh object. Malformed JSON makes Gson
     * throw JsonSyntaxException, and a null argument yields null rather than an object.
     */
    public static CheckBindByCodeBean objectFromData(String json) {

        return new Gson().fromJson(json, CheckBindByCodeBean.class);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setDatas(Datas datas) {
        this.datas = datas;
    }

    public Datas getDatas() {
        return datas;
    }

    /**
     * Static nested, so Gson can create it without an enclosing instance. It mirrors the object
     * under the datas key, field for field.
     */
    public static class Datas {

        private String userId;
        private String loginName;
        private String psw;
        private String userType;
        /**
         * Held as a long, so a JSON number above the int range still parses; a non-numeric value
         * here makes Gson throw.
         */
        private long schId;
        private String orgId;
        private String openid;
        /**
         * isAdmin, enabled and firstLogin are plain ints with no allowed range enforced here. A
         * missing key leaves them at 0, which reads the same as an explicit 0.
         */
        private int isAdmin;
        private int enabled;
        private int firstLogin;
        /**
         * Parsed by Gson's built-in Date handling, which expects a date string in one of its
         * default formats. A value in any other format makes the whole reply fail to parse, unlike
         * updateTime, which is kept as raw text.
         */
        private Date createTime;
        private String updateTime;
        private String fullName;
        private String email;
        private String mobile;
        private String nickName;
        private String tags;
        private String idRoles;
        private String logoImage;
        private String xxmc;
        private String headUrl;
        private String backgroundUrl;
        private String publicOpenId;
        private String platformType;
        private String channelSchId;
        private String channelLogoImage;
        private String channelXxmc;
        private String xjAdmin;
        private String topLogo;
        private String orgName;
        private int isMember;
        private String ownLevelId;
        private String ownLevelName;
        /**
         * Gson builds this as a list of strings from a JSON array. It is null, not empty, when the
         * key is absent.
         */
        private List<String> actions;
        private String sexInfo;
        /**
         * An int, while isRegister below is a String, so each must be compared in its own type.
         */
        private int isBindUser;
        private String familyList;
        private String isRegister;

        /**
         * Parses JSON that holds only the inner object, for a caller that has the datas part on
         * its own. It fails on bad input and returns null for a null argument in the same way as
         * the outer method.
         */
        public static Datas objectFromData(String json) {

            return new Gson().fromJson(json, Datas.class);
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMobile() {
            return mobile;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        public int getEnabled() {
            return enabled;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public String getFullName() {
            return fullName;
        }

        public void setIsAdmin(int isAdmin) {
            this.isAdmin = isAdmin;
        }

        public int getIsAdmin() {
            return isAdmin;
        }

        public void setPsw(String psw) {
            this.psw = psw;
        }

        public String getPsw() {
            return psw;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getUserType() {
            return userType;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getOpenid() {
            return openid;
        }

        /**
         * Stores the given Date reference as is, so later changes to that Date object show through
         * this bean.
         */
        public void setCreateTime(Date createTime) {
            this.createTime = createTime;
        }

        /**
         * Returns the stored Date itself, so a caller that mutates it changes this bean as well.
         */
        public Date getCreateTime() {
            return createTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getTags() {
            return tags;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getEmail() {
            return email;
        }

        public void setIdRoles(String idRoles) {
            this.idRoles = idRoles;
        }

        public String getIdRoles() {
            return idRoles;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setBackgroundUrl(String backgroundUrl) {
            this.backgroundUrl = backgroundUrl;
        }

        public String getBackgroundUrl() {
            return backgroundUrl;
        }

        public void setPublicOpenId(String publicOpenId) {
            this.publicOpenId = publicOpenId;
        }

        public String getPublicOpenId() {
            return publicOpenId;
        }

        public void setSchId(long schId) {
            this.schId = schId;
        }

        public long getSchId() {
            return schId;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public String getOrgId() {
            return orgId;
        }

        public void setFirstLogin(int firstLogin) {
            this.firstLogin = firstLogin;
        }

        public int getFirstLogin() {
            return firstLogin;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setXxmc(String xxmc) {
            this.xxmc = xxmc;
        }

        public String getXxmc() {
            return xxmc;
        }

        public void setLogoImage(String logoImage) {
            this.logoImage = logoImage;
        }

        public String getLogoImage() {
            return logoImage;
        }

        public void setPlatformType(String platformType) {
            this.platformType = platformType;
        }

        public String getPlatformType() {
            return platformType;
        }

        public void setChannelSchId(String channelSchId) {
            this.channelSchId = channelSchId;
        }

        public String getChannelSchId() {
            return channelSchId;
        }

        public void setChannelLogoImage(String channelLogoImage) {
            this.channelLogoImage = channelLogoImage;
        }

        public String getChannelLogoImage() {
            return channelLogoImage;
        }

        public void setChannelXxmc(String channelXxmc) {
            this.channelXxmc = channelXxmc;
        }

        public String getChannelXxmc() {
            return channelXxmc;
        }

        public void setTopLogo(String topLogo) {
            this.topLogo = topLogo;
        }

        public String getTopLogo() {
            return topLogo;
        }

        public void setIsMember(int isMember) {
            this.isMember = isMember;
        }

        public int getIsMember() {
            return isMember;
        }

        public void setOwnLevelId(String ownLevelId) {
            this.ownLevelId = ownLevelId;
        }

        public String getOwnLevelId() {
            return ownLevelId;
        }

        public void setOwnLevelName(String ownLevelName) {
            this.ownLevelName = ownLevelName;
        }

        public String getOwnLevelName() {
            return ownLevelName;
        }

        /**
         * Keeps the caller's list reference, so later edits to that list are seen here.
         */
        public void setActions(List<String> actions) {
            this.actions = actions;
        }

        /**
         * Returns the live list, or null if none was parsed or set.
         */
        public List<String> getActions() {
            return actions;
        }

        public void setSexInfo(String sexInfo) {
            this.sexInfo = sexInfo;
        }

        public String getSexInfo() {
            return sexInfo;
        }

        public void setXjAdmin(String xjAdmin) {
            this.xjAdmin = xjAdmin;
        }

        public String getXjAdmin() {
            return xjAdmin;
        }

        public void setIsBindUser(int isBindUser) {
            this.isBindUser = isBindUser;
        }

        public int getIsBindUser() {
            return isBindUser;
        }

        public void setFamilyList(String familyList) {
            this.familyList = familyList;
        }

        public String getFamilyList() {
            return familyList;
        }

        public void setIsRegister(String isRegister) {
            this.isRegister = isRegister;
        }

        /**
         * Returns whatever string the reply held, with no conversion to a boolean or number.
         */
        public String getIsRegister() {
            return isRegister;
        }
    }
}
