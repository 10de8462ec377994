// Stand-in for RxPermissions (RxJava 2): request(...) emits, once, whether every permission asked for
// is granted, as the activity's checkSelfPermission reports it when the stream is subscribed.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import androidx.fragment.app.FragmentActivity;
import io.reactivex.Observable;
import java.util.concurrent.Callable;

public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String permission : permissions) {
                    if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
