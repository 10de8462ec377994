/*
 * Lets the login presenter read the typed mobile number and password, show and clear an error for
 * each, show or hide the three login choices and show a loading state.
 */
package com.torvofen.app.activity.user.contract;

/**
 * The login screen and its presenter.
 */
public interface LoginContract {

    interface View2 {
        String getMobile();

        String getPassword();

        void showMobileError(String massage);

        void showPasswordError(String massage);

        void hideMobileError();

        void hidePasswordError();

        void setWechatVisible(boolean visible);

        void setQqVisible(boolean visible);

        void setDuiaVisible(boolean visible);

        void showLoading(String msg);
    }
}
