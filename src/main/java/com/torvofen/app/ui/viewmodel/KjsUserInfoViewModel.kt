/*
 * Edits one profile field at a time and uploads avatars. updateUserInfo builds a map of the
 * current userId plus one field chosen by an EDIT_FLAG constant and sends it. On success it stores
 * the returned user info into the cached login entity, saves it, toasts per field and posts
 * updateResult. uploadHeadPortrait sends an image file and, when that succeeds, feeds the returned
 * string into updateUserInfo as the head field, so an avatar change takes two requests.
 * getImageBaseUrl selects an image host from the runtime environment.
 */
package com.torvofen.app.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import app.account.api.UserApi
import mvvm.BaseViewModel
import com.evdanix.tool_core.helper.ToastHelper
import com.torvofen.app.bean.LogininfoEntity
import com.torvofen.app.helper.login.LoginHelper
import com.torvofen.app.helper.login.LoginInfo
import com.torvofen.app.net.KjsHttpObserver
import com.torvofen.app.net.KjsResource
import config.AppInfo
import java.io.File

/**
 * 用户信息ViewModel
 * 处理用户信息相关的网络请求
 */
class KjsUserInfoViewModel : BaseViewModel() {

    /**
     * 编辑字段类型标识
     */
    companion object {
        /**
         * Each flag selects both the map key that is sent and the success toast; for example
         * EDIT_FLAG_CITY (4) sends the key city and shows the city message.
         */
        const val EDIT_FLAG_HEAD = 1      // 头像编辑
        const val EDIT_FLAG_NICKNAME = 2  // 昵称编辑
        const val EDIT_FLAG_SEX = 3       // 性别编辑
        const val EDIT_FLAG_CITY = 4      // 城市编辑
        const val EDIT_FLAG_EDUCATION = 5 // 学历编辑
        const val EDIT_FLAG_PROFESSION = 6 // 职业编辑
        const val EDIT_FLAG_EXPERIENC = 7  // 工作经验编辑
        const val EDIT_FLAG_QQ = 8        // QQ编辑
    }

    // LiveData
    // 用户信息修改成功回调
    val updateResult = MutableLiveData<Boolean>()

    /**
     * Lazily created on the first request and shared by profile updates and avatar uploads.
     */
    private val KjsUserInfoModel: UserApi by lazy { UserApi() }

    /**
     * 更新用户信息
     * @param flag 编辑字段类型（对应companion object中的常量）
     * @param value 修改后的值
     */
    fun updateUserInfo(flag: Int, value: String?) {
        // The map always carries userId. A flag outside 1..8 matches no branch, so only userId is
        // sent and the success toast is skipped.
        val userInfomap = HashMap<String, Any?>()
        userInfomap["userId"] = LoginInfo.INSTANCE.userId
        when (flag) {
            EDIT_FLAG_HEAD -> userInfomap["headPortraitSmall"] = value
            EDIT_FLAG_NICKNAME -> userInfomap["nickname"] = value
            EDIT_FLAG_SEX -> userInfomap["sex"] = value
            EDIT_FLAG_CITY -> userInfomap["city"] = value
            EDIT_FLAG_EDUCATION -> userInfomap["education"] = value
            EDIT_FLAG_PROFESSION -> userInfomap["profession"] = value
            EDIT_FLAG_EXPERIENC -> userInfomap["workExperience"] = value
            EDIT_FLAG_QQ -> userInfomap["qqNum"] = value
        }
        // The cast only changes the static type; a null value stays in the map as a null entry.
        KjsUserInfoModel.updateUserInfo(userInfomap as HashMap<String, Any>, object : KjsHttpObserver<LogininfoEntity.FrontUserInfoRspBean>() {
            override fun onResponse(resource: KjsResource<LogininfoEntity.FrontUserInfoRspBean>?) {
                when (resource?.status) {
                    // 失败
                    0 -> {
                        hideLoading()
                        // Only failure code 100000 gets the text-check message; every other
                        // failure, server errors included, shows the disconnected-network toast.
                        if (resource!!.failureCode == "100000") {
                            ToastHelper.showToast("文字校验未通过")
                        } else {
                            ToastHelper.showToast("网络连接已断开，请检查网络后重试")
                        }
                    }
                    // 成功
                    1 -> {
                        hideLoading()
                        // The cached entity's user info is replaced with the server's copy and
                        // persisted. With no cached entity nothing is saved, but the toast and
                        // updateResult still follow.
                        val loginEntity = LoginInfo.INSTANCE.loginEntity
                        loginEntity?.frontUserInfoRsp = resource!!.data
                        if (loginEntity != null) {
                            LoginHelper.instance.saveLoginInfo(loginEntity)
                        }
                        when (flag) {
                            EDIT_FLAG_HEAD -> ToastHelper.showToast("头像修改成功啦")
                            EDIT_FLAG_NICKNAME -> ToastHelper.showToast("昵称修改成功啦")
                            EDIT_FLAG_SEX -> ToastHelper.showToast("性别修改成功啦")
                            EDIT_FLAG_CITY -> ToastHelper.showToast("城市修改成功啦")
                            EDIT_FLAG_EDUCATION -> ToastHelper.showToast("学历修改成功啦")
                            EDIT_FLAG_PROFESSION -> ToastHelper.showToast("职业修改成功啦")
                            EDIT_FLAG_EXPERIENC -> ToastHelper.showToast("工作经验修改成功啦")
                            EDIT_FLAG_QQ -> ToastHelper.showToast("QQ修改成功啦")
                        }
                        updateResult.postValue(true)
                    }
                    // 加载中
                    2 -> {
                        showLoading()
                    }
                }
            }
        })
    }

    // ==================== 头像上传相关 ====================

    /**
     * 获取图片域名
     * 说明：按当前运行环境返回对应域名
     */
    fun getImageBaseUrl(): String {
        // Two environment values have their own host, and any other value falls back to the
        // default host.
        return when (AppInfo.getEnvironment()) {
            // 测试环境
            127474 -> "https://img.test.example"
            // RD 环境
            193010 -> "https://img.rd.example"
            else -> "https://img.example"
        }
    }

    /**
     * 上传头像文件
     * @param outputFile 图片文件
     */
    fun uploadHeadPortrait(outputFile: File) {
        KjsUserInfoModel.uploadHeadImage(outputFile, object : KjsHttpObserver<String>() {
            override fun onResponse(resource: KjsResource<String>?) {
                when (resource?.status) {
                    // 失败
                    0 -> {
                        hideLoading()
                        if (resource!!.failureCode == "-9999") {
                            ToastHelper.showToast("网络连接已断开，请检查网络后重试")
                        } else {
                            ToastHelper.showToast(resource.message)
                        }
                    }
                    // 成功
                    1 -> {
                        // Example: an upload that answers with data d leads to a request with
                        // {userId, headPortraitSmall: d}, and that second request reports its own
                        // loading, toast and updateResult. The file is deleted right after that
                        // request starts, not when it ends, and it is kept when the upload fails.
                        hideLoading()
                        // 上传成功，更新头像到服务器
                        updateUserInfo(EDIT_FLAG_HEAD, resource!!.data)
                        // 删除临时文件
                        outputFile.delete()
                    }
                    // 加载中
                    2 -> {
                        showLoading()
                    }
                }
            }
        })
    }
}
