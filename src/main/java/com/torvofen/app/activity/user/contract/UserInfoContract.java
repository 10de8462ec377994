package com.torvofen.app.activity.user.contract;

import java.util.List;

/**
 * The user info screen and its presenter. Field types: 1 avatar, 2 nickname, 3 sex, 4 city,
 * 5 education, 6 profession, 7 experience, 8 QQ.
 */
public interface UserInfoContract {

    interface Callback2 {
        void setAvatar(String avatar);

        void setNickname(String nickname);

        void setSex(String sex);

        void setCity(String city);

        void setEducation(String education);

        void setProfession(String profession);

        void setExperience(String experience);

        void setQq(String qq);

        /** The choices for a field that is picked from a list (sex, education, experience). */
        void onPicked(int type, List<String> values);

        void onFieldSaved(int type, String value);

        void onFieldError(int type, String error);

        void showNoNet();

        void hideNoNet();
    }
}
