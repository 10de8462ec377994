/*
 * Keeps the signed-in user's state in mutable globals and derives the ids sent to the MeiQia chat
 * and to CRM. It also reads the WeChat id and opens the login screen. startDuiaLoginActivity only
 * forwards to startDuiaLoginActivityWithBundle, which packs scene, position and
 * SkuHelper.SKU_ID_CURRENT into one bundle under "scheme". POST_PERSON_UID throws if read before
 * it is assigned.
 */
package com.evdanix.duiba.base_core.global.config

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.evdanix.xn.MeiQiaUtil

import duia.duiaapp.login.core.helper.PerfectWeixinHelper
import com.torvofen.app.ui.KjsLoginActivity as LoginActivity

import kotlin.properties.Delegates


/**
 * 用户登录数据的管理类
 */
object UserHelper {


    var USERID = -1 //默认值为 -1
    var PASSWORD = "" //记录的密码
    var POST_PERSON_UID: Long by Delegates.notNull() //用户发表话题时对应的uid
    var OCR_ALLOW = false
    var USER_IS_SKUVIP = false

    val CRMUserId: String
        get() {
            // Only 0 maps to "-1"; the default -1 and every other value pass through as their
            // digits.
            return if (USERID == 0) "-1"  else USERID.toString() + ""
        }

    /**
     * 获取美洽的userId
     */
    fun getMeChatUserId(context: Context, userId: Int, skuId: Int): String {
        // The ids are joined as strings, not added: sku 5 with user 42 gives "542", and a
        // non-positive user gives the MeiQia id followed by the sku.
        return if (userId <= 0) {
            MeiQiaUtil.getMeiQiaId(context) + skuId
        } else {
            (skuId).toString() + userId
        }
    }

    fun getUserWeiXin(): String{
        val wechat = PerfectWeixinHelper.getWeixin()
        return if (TextUtils.isEmpty(wechat)) "-1" else wechat
    }



    fun startDuiaLoginActivity(context: Context, crmScene: String = "other",
                               crmPosition: String = "r_other",loginExtraBundle: Bundle ?=null) {
        startDuiaLoginActivityWithBundle(context, crmScene, crmPosition,loginExtraBundle)
    }

     fun startDuiaLoginActivityWithBundle(context: Context, crmScene: String = "other",
                                          crmPosition: String = "r_other", loginBundle: Bundle ?= null) {

         val intent = Intent(context, LoginActivity::class.java)
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        val loginExtraBundle = loginBundle ?: Bundle()
        // If either argument is left at its default, both are reset to the defaults, so a custom
        // scene paired with the default position is dropped.
        if (crmScene=="other"||crmPosition=="r_other"){
            loginExtraBundle.putString("scene", "other")
            loginExtraBundle.putString("position", "r_other")
        }else{
            loginExtraBundle.putString("scene", crmScene)
            loginExtraBundle.putString("position", crmPosition)
        }

        loginExtraBundle.putInt("sku", SkuHelper.SKU_ID_CURRENT)
        intent.putExtra("scheme", loginExtraBundle)
        context.startActivity(intent)
    }
}
