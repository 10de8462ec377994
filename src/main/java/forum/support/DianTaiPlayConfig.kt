/*
 * Reads two boolean flags from the app manifest's meta-data, one per method, to decide whether two
 * UI features are shown. Each call queries PackageManager with GET_META_DATA afresh, so nothing is
 * cached. The two defaults differ.
 */
package forum.support

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import com.tencent.mars.xlog.Log

class DianTaiPlayConfig {

    /**
     * 在论坛首页,是否启用悬浮窗
     * */
    fun isForumFloatingWindowEnabled(context: Context): Boolean {
        val info: ApplicationInfo =
            context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
        val metaDatas: Bundle? = info.metaData
        Log.d("DianTaiPlayConfig", "metaDatas =  " + metaDatas.toString());
        // A null Bundle and a missing key both give true, so the floating window shows unless the
        // manifest sets the flag to false.
        val needSetLic = metaDatas?.getBoolean("lunTanNeadForumHomePageDianTaiPlayFloatingWindow", true) ?: true
        if (needSetLic){
            //需要展示
            return true
        }else{
            //不需要展示
            return false
        }
    }

    /**
     * 在电台播放页,是否启用跳转到话题详情页按钮
     * */
    fun isTopicDetailJumpEnabled(context: Context): Boolean {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val metaDatas: Bundle? = info.metaData
        Log.d("DianTaiPlayConfig","metaDatas =  " + metaDatas.toString())
        // The button stays hidden by default; only an explicit true in the manifest enables it.
        val needSetLic = metaDatas?.getBoolean("lunTanNeadDianTaiPlayActivityJumpToTopicDetailActivityBt", false) ?: false
        if (needSetLic){
            //需要展示
            return true
        }else{
            //不需要展示
            return false
        }
    }
}
