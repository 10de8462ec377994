/*
 * Builds a CC live-room login from the shared LVDataTransfer lvData and starts it through DWLive.
 * getCustomUa packs the VIP flag, live type, device level, IMEI and app type into a JSON string
 * that startLoginCC sends as the viewer's custom UA. startLoginCC then picks the viewer name and
 * token, fills LoginInfo with the group and room ids, and hands it with the caller's listener to
 * DWLive. startLoginCC reads lvData fields directly, so lvData must be set before it runs, and it
 * may write a default nickname back into lvData.username.
 */
package duia.living.sdk.core.floatwindow.living

import android.text.TextUtils

import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.pojo.LoginInfo
import com.evdanix.tool_core.helper.ApplicationsHelper2
import com.google.gson.Gson

import duia.living.sdk.chat.tools.ChatResourceManager
import duia.living.sdk.core.floatwindow.BaseLoginCC
import duia.living.sdk.core.helper.common.LivingUtils
import duia.living.sdk.core.helper.common.StringUtils
import duia.living.sdk.core.helper.init.LivingCreater
import duia.living.sdk.core.helper.jump.LVDataTransfer
import duia.living.sdk.core.widget.stk.STKCoreHelper
import duia.living.sdk.living.play.bean.CCLoginMsgBean

import common.DeviceUtils

import utils.AppMarketUtils

//CC直播的登陆
object LivingLoginCC:BaseLoginCC() {

    /**
     * Builds the custom UA JSON from lvData action flags and device details, for startLoginCC.
     */
    private fun getCustomUa(): String {
        val devicelevel = DeviceUtils.getDeviceLevel(ApplicationsHelper2.getApplication())
        val bean= CCLoginMsgBean()
        var VIP= LVDataTransfer.getInstance().lvData?.containAction(512)?:false
        // Action 1 takes priority over action 2: with both set the flag is "public", with neither
        // it is "".
        var liveflag = if (LVDataTransfer.getInstance().lvData?.containAction(1)?:false) "public"
        else if (LVDataTransfer.getInstance().lvData?.containAction(2)?:false) "live" else ""

        // Action 512 marks a VIP user and is sent as 1, otherwise 0; a null lvData also gives 0.
        bean.userVip = if (VIP) 1 else 0
        bean.platform = 1
        bean.liveFlag = liveflag
        bean.level = devicelevel
        bean.imeiCode = AppMarketUtils.getImei(ApplicationsHelper2.getApplication())
        bean.appType = LivingCreater.getInstance().appType
        val toJson = Gson().toJson(bean)
        return toJson
    }

    fun startLoginCC(dwLiveLoginListener: DWLiveLoginListener) {
        // The play start time is recorded before the login is issued.
        STKCoreHelper.getInstance().setStartPlayTime()
        var customUa = getCustomUa()
        // TextUtils.isEmpty is true for null as well as "", so a missing play_pass becomes "".
        var play_pass = if (TextUtils.isEmpty(LVDataTransfer.getInstance().lvData.play_pass)) "" else LVDataTransfer.getInstance()
                .lvData.play_pass

        val loginInfo = LoginInfo()
        // Three cases: an empty name becomes the default nickname; a VIP whose name lacks the VIP
        // marker keeps the name as is; otherwise the VIP marker is stripped for VIP users and the
        // name is left unchanged for others.
        if (StringUtils.subStrNull(LVDataTransfer.getInstance().lvData.username) == "") {
            loginInfo.setViewerName(ChatResourceManager.DEFAULTNICKNAME)
            // The default nickname is stored back so later readers of lvData see the same name.
            LVDataTransfer.getInstance().lvData?.username = ChatResourceManager.DEFAULTNICKNAME
        } else if (LVDataTransfer.getInstance().lvData.containAction(512)
                && !LVDataTransfer.getInstance().lvData?.username!!.contains(ChatResourceManager.VIP)
                ) {
            loginInfo.setViewerName(LVDataTransfer.getInstance().lvData?.username)
            LVDataTransfer.getInstance().lvData!!.username = LVDataTransfer.getInstance().lvData.username
        } else
            loginInfo.setViewerName(
                if (
                        LVDataTransfer.getInstance().lvData.containAction(
                                512
                        )
                )
                    LVDataTransfer.getInstance().lvData?.username!!.replace(ChatResourceManager.VIP, "")
                else
                    LVDataTransfer.getInstance().lvData?.username)
        // Only login type "2" may use the inherited viewerToken, and only when it is non-empty;
        // every other case falls back to play_pass.
        if ("2" == LivingUtils.getCCLoginType(ApplicationsHelper2.getApplication())) {
            if (!TextUtils.isEmpty(viewerToken)) {
                loginInfo.setViewerToken(viewerToken)
            } else {
                loginInfo.setViewerToken(play_pass)
            }
        } else {
            loginInfo.setViewerToken(play_pass)
        }
        loginInfo.setViewerCustomUa(customUa)
        loginInfo.setGroupId(LVDataTransfer.getInstance().lvData.groupId)
        loginInfo.setRoomId(LVDataTransfer.getInstance().lvData.liveId)

        loginInfo.setUserId("YOUR_CC_USER_ID")

        // Login parameters must be registered before startLogin, which reports the result to the
        // listener.
        DWLive.getInstance().setDWLiveLoginParams(dwLiveLoginListener, loginInfo)
        DWLive.getInstance().startLogin()
    }
}
