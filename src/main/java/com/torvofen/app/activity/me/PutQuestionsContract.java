package com.torvofen.app.activity.me;

/**
 * The question screen and its presenter.
 */
public interface PutQuestionsContract {

    interface View2 {
        /** The question was received by the server. */
        void onSubmitSuccess();
    }
}
