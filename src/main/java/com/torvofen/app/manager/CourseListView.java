package com.torvofen.app.manager;

import com.torvofen.app.bean.User;

/**
 * A screen that shows what depends on the signed-in user; registered with EventRegistry, it is told
 * when the saved user changes. A screen takes the callbacks it needs.
 */
public interface CourseListView {

    /** The sign-in state was refreshed (true: a user is signed in). */
    default void onRefreshStatus(boolean loggedIn) {
    }

    /** The saved user changed (signed in, updated or signed out). */
    default void onUserChanged(User user) {
    }
}
