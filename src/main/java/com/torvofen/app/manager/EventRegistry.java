package com.torvofen.app.manager;

import android.os.Handler;
import android.os.Looper;

import com.torvofen.app.bean.User;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the screens that want to hear of user changes and tells them, on the main thread, when
 * UserManager saves or clears the user.
 */
public class EventRegistry {

    private static final EventRegistry INSTANCE = new EventRegistry();

    private final List<CourseListView> views = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventRegistry getInstance() {
        return INSTANCE;
    }

    public void register(CourseListView view) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public void unregister(CourseListView view) {
        views.remove(view);
    }

    /** Tells every registered screen of the new user and of the sign-in state. */
    public void notifyUserChanged(final User user, final boolean loggedIn) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CourseListView view : views) {
                    view.onUserChanged(user);
                    view.onRefreshStatus(loggedIn);
                }
            }
        });
    }
}
