/*
 * Lancet hooks woven into the build. One is inserted into onRequestPermissionsResult: for each
 * permission it stores in SPUtils whether it was denied with "don't ask again" before passing the
 * result to handlePermissionResult. The others rewrite WebSettings calls so file access cannot be
 * switched on. Example: denied, no rationale and a stored request count of 2 stores true; with a
 * count of 0 it stores false, because a first denial also shows no rationale.
 */
package pay.webview;

import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;

import com.blankj.utilcode.util.SPUtils;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class WebPermissionHooks {

    @Insert(value = "onRequestPermissionsResult", mayCreateSuper = false)
    @TargetClass(value = "android.app.Activity", scope = Scope.ALL)
    static void hookRequestPermissionsResult(PayWebActivity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d("requestPermissionsProxy", "onRequestPermissionsResultHook ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Assumes grantResults is at least as long as permissions.
            for (int i = 0, length = permissions.length; i < length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                int requestPNum = SPUtils.getInstance("SP_NAME_PERMISSION_REQUEST_NUM").getInt(permission, 0);
                boolean shouldShowRequestPermissionRationale = activity.shouldShowRequestPermissionRationale(permission);
                boolean denyAndDontAskAgain = grantResult == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale && requestPNum > 0;
                SPUtils.getInstance("DUIA_PERMISSION_ASK").put(permission, denyAndDontAskAgain);
                Log.d("requestPermissionsProxy", "permission = " + permission + ", grantResult = " + grantResult + ", shouldShowRequestPermissionRationale = " + shouldShowRequestPermissionRationale);
                Log.d("requestPermissionsProxy", "denyAndDontAskAgain = " + denyAndDontAskAgain);
                Log.d("requestPermissionsProxy", "requestPNum = " + requestPNum);
            }
        }
        activity.handlePermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * webview漏洞规避：始终禁止文件访问
     */
    @TargetClass(value = "android.webkit.WebSettings", scope = Scope.SELF)
    @Proxy("setAllowFileAccess")
    static void blockFileAccess(WebSettings thiz, boolean isAllow) {
        // The isAllow argument is ignored, so a call passing true also ends with false.
        thiz.setAllowFileAccess(false);
    }

    // Swallows calls to setAllowFileAccessFromFileURLs
    @TargetClass(value = "android.webkit.WebSettings", scope = Scope.SELF)
    @Proxy("setAllowFileAccessFromFileURLs")
    static void blockFileAccessFromFileUrls(WebSettings thiz, boolean isAllow) {
    }
}
