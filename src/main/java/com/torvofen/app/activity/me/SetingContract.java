package com.torvofen.app.activity.me;

/**
 * The settings screen and its presenter.
 */
public interface SetingContract {

    interface View2 {
        /** The server ended the session. */
        void onLogoutSuccess();
    }
}
