/*
 * Declares form-encoded POST calls for phone-based account checks: reading a user's mobile and
 * confirmation state, setting that state, sending and checking verification codes, and loading the
 * common share list. Each call returns an Observable that parses the response into a wrapper.
 * Because every path starts with "/", Retrofit resolves it against the host root of the base URL,
 * not the base URL's path.
 */
package com.evdanix.duiba.luntan.http

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.luntan.sendtopic.entity.getUserInfo
import com.evdanix.duiba.luntan.sendtopic.entity.getVerifyCode

import app.h5.CommandShareInfo

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Methods share no state, so they can be called in any order.
 */
interface UserPhoneApi {

    /**
     * 获取用户的手机号码及验证状态
     */
    @FormUrlEncoded
    @POST("/users/getUserInfo")
    fun fetchUserInfo(@Field("userId") userId: Int): Observable<BaseModle<getUserInfo?>>

    /**
     * Only userId and mobileConfirm are sent, both as integer form fields. The payload inside the
     * wrapper is declared nullable, so callers must handle a missing string.
     */
    @FormUrlEncoded
    @POST("/users/updateUserInfo")
    fun updateUserInfo(@Field("userId") userId: Int, @Field("mobileConfirm") mobileConfirm: Int): Observable<BaseModle<String?>>

    /**
     * 效验验证码
     */
    @FormUrlEncoded
    @POST("/phone/checkVerifyCode")
    fun checkVerifyCode(@Field("phone") phone: String, @Field("code") code: String, @Field("verifyCodeType") type: Int): Observable<BaseModleNoinfo>

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("/phone/sendVerifyCode")
    fun sendVerifyCode(
        @Field("phone") phone: String,
        @Field("sendType") type: Int,
        @Field("verifyCodeType") verifyCodeType: Int
    ): Observable<BaseModle<getVerifyCode?>>

    /**
     * 请求公共分享
     */
    @FormUrlEncoded
    @POST("/appShare/findCommonShareList")
    fun getCommonShareList(@Field("appType") appType: Int,@Field("shareTypeId") shareTypeId: Int): Observable<BaseModle<CommandShareInfo>>

}
