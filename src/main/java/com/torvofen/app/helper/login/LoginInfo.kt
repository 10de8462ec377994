/*
 * Gives a read-only view of the login state that LoginHelper.saveLoginInfo stores under
 * "LoginInfoMMKV". Every getter decodes storage again, so values follow the latest save or logout
 * without caching.
 */
package com.torvofen.app.helper.login

import android.text.TextUtils
import com.torvofen.app.bean.LogininfoEntity
import com.tencent.mmkv.MMKV

class LoginInfo {
    val loginToken: String?
        get() = loginEntity?.token
    val loginEntity: LogininfoEntity?
        get() = MMKV.defaultMMKV().decodeParcelable(
            "LoginInfoMMKV",
            LogininfoEntity::class.java
        )
    /**
     * Falls back to 0 when no user is stored.
     */
    val userId: Int
        get() = frontUserInfo?.userId ?: 0
    val frontUserInfo: LogininfoEntity.FrontUserInfoRspBean?
        get() = loginEntity?.frontUserInfoRsp
    val userVip: LogininfoEntity.UserVipBean?
        get() = loginEntity?.userVip

    fun isLoggedIn(): Boolean = !TextUtils.isEmpty(loginToken)

    companion object {
        val INSTANCE: LoginInfo by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LoginInfo() }
    }
}
