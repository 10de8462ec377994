/*
 * A plain data holder for the signed-in account, with the nested VipInfo for the membership state.
 * The account, plan, choice and VIP fields have getters and setters. The profile fields from city
 * to qq have getters only, so nothing in this class can change them after the object is built.
 */
package com.torvofen.app.bean;

import java.io.Serializable;

/**
 * The logged-in user: account, profile, the current study plan and the choices made for it, and
 * the VIP state. UserManager keeps it as JSON.
 */
public class User implements Serializable {
    private int id;
    private String token;
    private String nickName;
    private String mobile;
    private String imgurl;
    private String sex;
    /**
     * 0 means the user has no plan; RecommendPresenter treats a logged-in user with a nonzero
     * planId as having one and then shows planName.
     */
    private int planId;
    /**
     * May be empty; the recommend page then shows the label "我的学习计划" instead.
     */
    private String planName;
    /**
     * The direction, industry and job ids are kept as text, unlike the int ids of Plan and
     * PositionBean, so code moving them between those beans has to convert them.
     */
    private String directionId;
    private String industryId;
    private String positionId;
    /**
     * Null until set; toString then prints it as null, and a caller must check it before calling
     * isVip or getVipLevel.
     */
    private VipInfo vipInfo;
    /** Profile fields of the user info screen; the city is the city's name. */
    private String city;
    private String education;
    private String profession;
    private String experience;
    private String qq;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getDirectionId() {
        return directionId;
    }

    public void setDirectionId(String directionId) {
        this.directionId = directionId;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public VipInfo getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    public String getCity() {
        return city;
    }

    public String getEducation() {
        return education;
    }

    public String getProfession() {
        return profession;
    }

    public String getExperience() {
        return experience;
    }

    public String getQq() {
        return qq;
    }

    @Override
    public String toString() {
        // Includes only the id, nickname, mobile, plan and VIP state; the token, head image, sex,
        // the three choice ids and the profile fields are left out.
        return "User{id=" + id + ", nickName=" + nickName + ", mobile=" + mobile + ", planId=" + planId
                + ", planName=" + planName + ", vipInfo=" + vipInfo + "}";
    }

    /**
     * VIP state: whether the user is a VIP, the level (1, 2, 3) and when it runs out.
     */
    public static class VipInfo implements Serializable {
        private boolean vip;
        private int vipLevel;
        /**
         * Kept as text; nothing in this class parses or compares it.
         */
        private String vipExpireDate;

        public boolean isVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }

        public int getVipLevel() {
            return vipLevel;
        }

        public void setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
        }

        public String getVipExpireDate() {
            return vipExpireDate;
        }

        public void setVipExpireDate(String vipExpireDate) {
            this.vipExpireDate = vipExpireDate;
        }

        @Override
        public String toString() {
            return "VipInfo{vip=" + vip + ", vipLevel=" + vipLevel + ", vipExpireDate=" + vipExpireDate + "}";
        }
    }
}
