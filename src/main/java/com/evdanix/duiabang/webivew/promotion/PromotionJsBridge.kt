/*
 * Exposes native actions to pages in the promotion web view through the object registered as
 * supportJs. Most methods forward to PromotionWebviewActivity, which holds the back-handling and
 * share state. The casts assume the bridge was built with that activity.
 */
package com.evdanix.duiabang.webivew.promotion

import android.app.Activity
import android.util.Log
import android.webkit.JavascriptInterface

import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity

import duia.duiaapp.login.core.helper.LoginUserInfoHelper

class PromotionJsBridge(private val activity: Activity) {

    @JavascriptInterface
    fun interceptBack(cmd: String) {
        (activity as PromotionWebviewActivity).setInterceptBack(cmd)
    }

    @JavascriptInterface
    fun setShare(shareinfo: String) {
        (activity as PromotionWebviewActivity).bindShare(shareinfo)
    }

    @JavascriptInterface
    fun wakeShare(shareinfo: String) {
        (activity as PromotionWebviewActivity).shareNow(shareinfo)
    }

    @JavascriptInterface
    fun h5AdLogin() {

        // Opens the login screen only when no user is logged in, and otherwise does nothing. A
        // later login is picked up by the activity's login-event handler, which reloads the page
        // through SSO.
        val loginUserInfoHelper = LoginUserInfoHelper.getInstance()
        if (!loginUserInfoHelper.isLogin) {
            UserHelper.startDuiaLoginActivity(activity, "", "")
        }
    }

    @JavascriptInterface
    fun openTopicDetail(objId: Long, objType: Int, shareUrl: String) {
        Log.d("openTopicDetail",objType.toString())
        val activity1 = activity as PromotionWebviewActivity

        // Only objType 0, 1 and 3 open a detail page, each with its own fixed label, which is
        // empty for 0. Any other value, such as 2, does nothing.
        when (objType) {

            0 -> {
                TopicDetailActivity.start(activity1,objId,"",shareUrl)

            }
            1 -> {
                TopicDetailActivity.start(activity1,objId,"电台",shareUrl)
            }
            3 -> {
                TopicDetailActivity.start(activity1,objId,"辅材",shareUrl)
            }
        }
    }
}
