/*
 * Requests storage read and write permissions through RxPermissions and reports one granted flag
 * to the caller's callback. requestStoragePermission wraps that callback. On grant it forwards
 * true. On denial it forwards false only when the system would still show a rationale for both
 * permissions; otherwise it opens a dialog whose confirm button opens the app's system settings
 * page. requestStoragePermissionOnTop first looks up the top activity. requestPermissions turns
 * both the emitted result and any stream error into a single onResult call.
 */
package com.evdanix.library.share.selfshare;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;


import com.evdanix.library.share.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class PermissionUtils {

    public static void requestStoragePermission(final FragmentActivity activity, PermissionCallback callback) {
        final PermissionCallback originCallback = callback;
        // RxPermissions only ever sees this wrapper; the caller's callback is reached only through
        // it, and only on the branches below.
        PermissionCallback permissionCallback = new PermissionCallback() {
            @Override
            public void onResult(boolean grantGranted) {
                if (grantGranted) {
                    if (originCallback != null) {
                        originCallback.onResult(grantGranted);
                    }
                    return;
                }
                // 未授权且系统不再显示权限说明时，才弹窗
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Both permissions still have a rationale to show, so the denial goes straight
                    // back to the caller as false.
                    if (originCallback != null) {
                        originCallback.onResult(grantGranted);
                    }
                } else {
                    // Here shouldShowRequestPermissionRationale returned false for at least one
                    // permission, so the settings dialog appears instead. The caller's callback is
                    // never invoked on this branch, so callers cannot rely on hearing about every
                    // denial.
                    showStoragePermissionDialog(activity);
                }
            }
        };
        requestPermissions(activity, permissionCallback, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void requestStoragePermissionOnTop(PermissionCallback callback) {
        // If there is no top activity, or it is not a FragmentActivity, nothing is requested and
        // the callback is never called.
        Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (activity instanceof FragmentActivity) {
            requestStoragePermission((FragmentActivity) activity, callback);
        }
    }

    public static void requestPermissions(final FragmentActivity activity, final PermissionCallback callback, String... permissions) {
        // RxPermissions request emits one combined Boolean, which is true only when every listed
        // permission is granted.
        new RxPermissions(activity).request(permissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean grantGranted) throws Exception {
                        if (callback != null) {
                            callback.onResult(grantGranted);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            // A failed request is reported as a denial, so the callback sees the
                            // same false it would get from a refusal.
                            callback.onResult(false);
                        }
                    }
                });
    }

    private static void showStoragePermissionDialog(Activity activity) {
        // 名称超过8个字时截断
        String appName = com.blankj.utilcode.util.AppUtils.getAppName();
        // A null app name becomes empty so that the length check and the formatted strings below
        // still work.
        if (appName == null) {
            appName = "";
        }
        // For example, a 10-character name keeps its first 8 characters plus "..", so 10
        // characters go into the title and content.
        if (appName.length() > 8) {
            appName = appName.substring(0, 8) + "..";
        }
        new PermissionDialog(activity,
                activity.getString(R.string.duia_share_file_permission_dialog_title, appName),
                activity.getString(R.string.duia_share_file_permission_dialog_content, appName),
                activity.getString(R.string.duia_share_file_permission_dialog_confirm),
                activity.getString(R.string.duia_share_file_permission_dialog_cancel),
                new PermissionDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        // Confirm only opens the system app-details screen. Cancel does nothing
                        // here and only closes the dialog.
                        com.blankj.utilcode.util.PermissionUtils.launchAppDetailsSettings();
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
    }

    /**
     * Receives true only when all requested permissions were granted.
     */
    public interface PermissionCallback {
        void onResult(boolean grantGranted);
    }
}
