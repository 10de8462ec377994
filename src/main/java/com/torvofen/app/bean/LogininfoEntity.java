/*
 * Carries a login result (token, account bean, profile bean and VIP bean) between Android
 * components as a Parcelable tree. Each class writes its fields in writeToParcel and reads them
 * back in its Parcel constructor in the same order. Nested beans go through
 * writeParcelable/readParcelable and their own CREATOR. Most String getters turn null into an
 * empty string, while the nested bean getters and UserVipBean.getEndDate can return null. Every
 * class's only constructor takes a Parcel, so objects come from CREATOR or from code in the same
 * package or subclasses.
 */
package com.torvofen.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * 登录信息
 */
public class LogininfoEntity implements Parcelable {
    private String token;

    private KjbUserBean kjbUserBean;
    private FrontUserInfoRspBean frontUserInfoRsp; //用户信息

    private UserVipBean userVip;//Vip信息

    public FrontUserInfoRspBean getFrontUserInfoRsp() {
        return frontUserInfoRsp;
    }

    public KjbUserBean getKjbUserBean() {
        return kjbUserBean;
    }

    public String getToken() {
        if(token==null){
            return "";
        }
        return token;
    }

    public UserVipBean getUserVip() {
        return userVip;
    }


    public void setFrontUserInfoRsp(FrontUserInfoRspBean frontUserInfoRsp) {
        this.frontUserInfoRsp = frontUserInfoRsp;
    }

    public void setKjbUserBean(KjbUserBean kjbUserBean) {
        this.kjbUserBean = kjbUserBean;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserVip(UserVipBean userVip) {
        this.userVip = userVip;
    }

    /**
     * The read order must match writeToParcel: token, profile, VIP, then account. This differs
     * from the field declaration order, and changing either side alone shifts every later value
     * into the wrong field.
     */
    protected LogininfoEntity(Parcel in) {
        token = in.readString();
        // Passing the bean's class loader lets its CREATOR be found; a null written by
        // writeParcelable comes back as null.
        frontUserInfoRsp = in.readParcelable(FrontUserInfoRspBean.class.getClassLoader());
        userVip = in.readParcelable(UserVipBean.class.getClassLoader());
        kjbUserBean = in.readParcelable(KjbUserBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeParcelable(frontUserInfoRsp, flags);
        dest.writeParcelable(userVip, flags);
        dest.writeParcelable(kjbUserBean, flags);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR by name when unparcelling, including through
     * readParcelable in an enclosing object.
     */
    public static final Creator<LogininfoEntity> CREATOR = new Creator<LogininfoEntity>() {
        @Override
        public LogininfoEntity createFromParcel(Parcel in) {
            return new LogininfoEntity(in);
        }

        @Override
        public LogininfoEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Creator contract expects.
            return new LogininfoEntity[size];
        }
    };

    /**
     * Account record with its own token, a numeric duiaUserId and a password, parcelled as String,
     * int, String in that order.
     */
    public static class KjbUserBean implements Parcelable {
        private String token;

        private int duiaUserId;
        private String password;

        /**
         * Must mirror writeToParcel below field for field; reading the int before the first String
         * would misalign everything.
         */
        protected KjbUserBean(Parcel in) {
            token = in.readString();
            duiaUserId = in.readInt();
            password = in.readString();
        }


        /**
         * 0 when never set or read, since it is a primitive int.
         */
        public int getDuiaUserId() {
            return duiaUserId;
        }

        public String getPassword() {
            if(password==null){
                return "";
            }
            return password;
        }

        public String getToken() {
            if(token==null){
                return "";
            }
            return token;
        }

        public void setDuiaUserId(int duiaUserId) {
            this.duiaUserId = duiaUserId;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setToken(String token) {
            this.token = token;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(token);
            dest.writeInt(duiaUserId);
            dest.writeString(password);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<KjbUserBean> CREATOR = new Creator<KjbUserBean>() {
            @Override
            public KjbUserBean createFromParcel(Parcel in) {
                return new KjbUserBean(in);
            }

            @Override
            public KjbUserBean[] newArray(int size) {
                return new KjbUserBean[size];
            }
        };
    }

    /**
     * VIP state: an endDate String plus type and receive ints. Unlike most getters here,
     * getEndDate returns null when unset.
     */
    public static class UserVipBean implements Parcelable {
        private String endDate;
        private int type;
        private int receive;
        /**
         * Reads endDate, type and receive, the same order writeToParcel uses.
         */
        protected UserVipBean(Parcel in) {
            endDate = in.readString();
            type = in.readInt();
            receive = in.readInt();
        }

        public String getEndDate() {
            return endDate;
        }

        public int getReceive() {
            return receive;
        }

        public int getType() {
            return type;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setReceive(int receive) {
            this.receive = receive;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeString(endDate);
            dest.writeInt(type);
            dest.writeInt(receive);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<UserVipBean> CREATOR = new Creator<UserVipBean>() {
            @Override
            public UserVipBean createFromParcel(Parcel in) {
                return new UserVipBean(in);
            }

            @Override
            public UserVipBean[] newArray(int size) {
                return new UserVipBean[size];
            }
        };
    }

    /**
     * Profile fields, all Strings except userId. The parcel order (userId, mobile, the two
     * portraits, nickname, sex, province, city, education, workExperience, qqNum, profession)
     * differs from declaration order and must stay identical in both methods.
     */
    public static class FrontUserInfoRspBean implements Parcelable{
        private int userId;//用户id
        private String qqNum;
        private String headPortraitSmall;
        private String headPortraitBig;
        private String nickname;
        private String sex;
        private String province;
        private String city;
        private String mobile;
        private String education;
        private String workExperience;
        private String profession;

        /**
         * Twelve reads, one int then eleven Strings. A new field must be added at the same
         * position here and in writeToParcel, or every later value lands in the wrong field.
         */
        protected FrontUserInfoRspBean(Parcel in) {
            userId = in.readInt();
            mobile = in.readString();
            headPortraitSmall = in.readString();
            headPortraitBig = in.readString();
            nickname = in.readString();
            sex = in.readString();
            province = in.readString();
            city = in.readString();
            education = in.readString();
            workExperience = in.readString();
            qqNum = in.readString();
            profession = in.readString();
        }

        public String getCity() {
            if(city==null){
                return "";
            }
            return city;
        }

        public String getEducation() {
            if(education==null){
                return "";
            }
            return education;
        }

        public String getHeadPortraitBig() {
            if(headPortraitBig==null){
                return "";
            }
            return headPortraitBig;
        }

        public String getHeadPortraitSmall() {
            if(headPortraitSmall==null){
                return "";
            }
            return headPortraitSmall;
        }

        public String getMobile() {
            if(mobile==null){
                return "";
            }
            return mobile;
        }

        public String getNickname() {
            if(nickname==null){
                return "";
            }
            return nickname;
        }

        public String getProfession() {
            if(profession==null){
                return "";
            }
            return profession;
        }

        public String getProvince() {
            if(province==null){
                return "";
            }
            return province;
        }

        public String getQqNum() {
            if(qqNum==null){
                return "";
            }
            return qqNum;
        }

        public String getSex() {
            if(sex==null){
                return "";
            }
            return sex;
        }


        /**
         * 0 when never set or read, since it is a primitive int.
         */
        public int getUserId() {
            return userId;
        }

        public String getWorkExperience() {
            if(workExperience==null){
                return "";
            }
            return workExperience;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public void setHeadPortraitBig(String headPortraitBig) {
            this.headPortraitBig = headPortraitBig;
        }

        public void setHeadPortraitSmall(String headPortraitSmall) {
            this.headPortraitSmall = headPortraitSmall;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setQqNum(String qqNum) {
            this.qqNum = qqNum;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setWorkExperience(String workExperience) {
            this.workExperience = workExperience;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The writes mirror the constructor's reads one to one.
         */
        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeInt(userId);
            dest.writeString(mobile);
            dest.writeString(headPortraitSmall);
            dest.writeString(headPortraitBig);
            dest.writeString(nickname);
            dest.writeString(sex);
            dest.writeString(province);
            dest.writeString(city);
            dest.writeString(education);
            dest.writeString(workExperience);
            dest.writeString(qqNum);
            dest.writeString(profession);
        }

        public static final Creator<FrontUserInfoRspBean> CREATOR = new Creator<FrontUserInfoRspBean>() {
            @Override
            public FrontUserInfoRspBean createFromParcel(Parcel in) {
                return new FrontUserInfoRspBean(in);
            }

            @Override
            public FrontUserInfoRspBean[] newArray(int size) {
                return new FrontUserInfoRspBean[size];
            }
        };
    }
}
