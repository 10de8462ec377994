/*
 * Keeps the login session checked in the background. Once started, the service registers one
 * receiver for "sso_logout", "sso_check_session" and connectivity changes. While a user is logged
 * in, each of these triggers a session query on the IO scheduler. A reply with state 200 and an
 * inactive session opens OfflineActivity_ if the app is in the foreground.
 */
package com.torvofen.app.http;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import androidx.annotation.Nullable;

import com.torvofen.app.KJSApplicationLike;
import com.torvofen.app.activity.user.OfflineActivity_;
import com.torvofen.app.bean.BaseModle;
import com.torvofen.app.bean.Session;
import com.torvofen.app.manager.UserManager;
import com.torvofen.app.util.LogUtils;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class SSOService extends Service {

    private SessionReceiver sessionReceiver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        registerSessionReceiver();
        // The return value is left to the superclass.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service runs only when started.
        return null;
    }

    private void registerSessionReceiver() {
        // onStartCommand runs on every start request, and this guard keeps a single receiver
        // registered.
        if (sessionReceiver != null) {
            return;
        }
        sessionReceiver=new SessionReceiver();
        IntentFilter filter= new IntentFilter();
        filter.addAction("sso_logout");
        filter.addAction("sso_check_session");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(sessionReceiver,filter);
    }

    private void checkSession(String userId) {
        // Only the subscription moves to Schedulers.io(); nothing moves the callbacks to the main
        // thread.
        ApiConfig.getApi().getSession(userId).subscribeOn(Schedulers.io()).subscribe(new Subscriber<BaseModle<Session>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged and not retried; the next broadcast checks again.
                LogUtils.log(e.getMessage());
            }

            @Override
            public void onNext(BaseModle<Session> baseModle) {
                handleSession(baseModle);
            }

            public void handleSession(BaseModle<Session> baseModle) {
                // A null reply, a state other than 200, or an active session leaves the user
                // undisturbed.
                if (baseModle != null && baseModle.getState() == 200 && !baseModle.getResInfo().isActive()) {
                    showOfflineNotice("");
                }
            }

        });
    }

    private void checkLoginSession() {
        if (UserManager.getInstance().isLogin()) {
            checkSession(String.valueOf(UserManager.getInstance().getUser().getId()));
        }
    }

    private void showOfflineNotice(String content) {
        // When the app is in the background, the notice is dropped rather than queued.
        if (KJSApplicationLike.isAppOnForeground()) {
            Intent intent = new Intent(this, OfflineActivity_.class);
            // Needed because the activity is started from a Service context, not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("offline_content_key", content);
            startActivity(intent);
        }
    }

    class SessionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // All three actions lead to the same check, so any connectivity change also re-checks
            // the session.
            if ("sso_check_session".equals(action)) {
                checkLoginSession();
            } else if ("sso_logout".equals(action)) {
                checkLoginSession();
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                checkLoginSession();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(sessionReceiver);
    }
}
