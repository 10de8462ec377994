/*
 * Builds a CC replay login request from the shared LVDataTransfer lesson data and passes it to the
 * DWLiveReplay singleton. Both entry points fill ReplayLoginInfo the same way. The viewer name
 * falls back to a default nickname when it is blank. The token comes from getViewerToken() when
 * the CC login type is "2", and from play_pass otherwise. autoPlayNext stops the current playback
 * before logging in again, while startLoginCC logs in without stopping it. Login results reach the
 * caller only through the listener it passes in.
 */
package duia.living.sdk.core.floatwindow.record

import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo
import com.evdanix.tool_core.helper.ApplicationsHelper2 as ApplicationsHelper
import com.tencent.mars.xlog.Log
import duia.living.sdk.chat.tools.ChatResourceManager
import duia.living.sdk.core.floatwindow.BaseLoginCC
import duia.living.sdk.core.helper.common.LivingUtils
import duia.living.sdk.core.helper.common.StringUtils
import duia.living.sdk.core.helper.jump.LVDataTransfer

object RecordLoginCC : BaseLoginCC() {
    /**
     * 播放下一节
     */
    fun autoPlayNext(listener: DWLiveReplayLoginListener) {
        // Playback is stopped before the singleton gets new login params, so the next record's
        // login starts from a stopped player.
        DWLiveReplay.getInstance().stop()
        var ccLoginType = LivingUtils.getCCLoginType(ApplicationsHelper.getContext())
        var username: String = ""
        // A username that subStrNull turns into an empty string is replaced with
        // ChatResourceManager.DEFAULTNICKNAME.
        if (StringUtils.subStrNull(LVDataTransfer.getInstance().lvData.username) == "") {
            username = ChatResourceManager.DEFAULTNICKNAME
        } else {
            username = LVDataTransfer.getInstance().lvData.username
        }
        var pwd: String = ""
        // The literal comes first, so a null login type simply fails the comparison and falls
        // through to play_pass.
        if ("2" == ccLoginType) {
            pwd = getViewerToken()
        } else {
            pwd = LVDataTransfer.getInstance().lvData.play_pass
        }
        val loginInfo = ReplayLoginInfo()
        loginInfo.userId = "YOUR_CC_USER_ID"
        loginInfo.liveId = LVDataTransfer.getInstance().lvData.vodccLiveId
        loginInfo.recordId = LVDataTransfer.getInstance().lvData.vodccRecordId
        // roomId is filled from vodPlayUrl, and there is no separate room id field.
        loginInfo.roomId = LVDataTransfer.getInstance().lvData.vodPlayUrl
        loginInfo.viewerName = username
        // The password also goes through subStrNull before it becomes the viewer token.
        loginInfo.viewerToken = StringUtils.subStrNull(pwd)
        Log.e("RecordLoginCC", "(autoPlayNext:${Thread.currentThread().stackTrace[2].lineNumber}) 播放下一节 liveId = ${loginInfo.liveId}")
        Log.e("RecordLoginCC", "(autoPlayNext:${Thread.currentThread().stackTrace[2].lineNumber}) 播放下一节 recordId = ${loginInfo.recordId}")
        Log.e("RecordLoginCC", "(autoPlayNext:${Thread.currentThread().stackTrace[2].lineNumber}) 播放下一节 roomId = ${loginInfo.roomId}")
        // Params are set before startLogin so the login uses this loginInfo and reports to this
        // listener.
        DWLiveReplay.getInstance().setLoginParams(listener, loginInfo)
        DWLiveReplay.getInstance().startLogin()
    }

    /**
     * Makes the same request as autoPlayNext, but does not stop playback first and logs each id as
     * it is assigned.
     */
    fun startLoginCC(listener: DWLiveReplayLoginListener) {
        var ccLoginType = LivingUtils.getCCLoginType(ApplicationsHelper.getContext())
        var username: String = ""
        if (StringUtils.subStrNull(LVDataTransfer.getInstance().lvData.username) == "") {
            username = ChatResourceManager.DEFAULTNICKNAME
        } else {
            username = LVDataTransfer.getInstance().lvData.username
        }
        var pwd: String = ""
        if ("2" == ccLoginType) {
            pwd = getViewerToken()
        } else {
            pwd = LVDataTransfer.getInstance().lvData.play_pass
        }
        val loginInfo = ReplayLoginInfo()
        loginInfo.userId = "YOUR_CC_USER_ID"
        loginInfo.liveId = LVDataTransfer.getInstance().lvData.vodccLiveId
        Log.e("RecordLoginCC", "(startLoginCC:${Thread.currentThread().stackTrace[2].lineNumber}) liveId=${LVDataTransfer.getInstance().lvData.vodccLiveId}")
        loginInfo.recordId = LVDataTransfer.getInstance().lvData.vodccRecordId
        Log.e("RecordLoginCC", "(startLoginCC:${Thread.currentThread().stackTrace[2].lineNumber}) recordId=${LVDataTransfer.getInstance().lvData.vodccRecordId}")
        loginInfo.roomId = LVDataTransfer.getInstance().lvData.vodPlayUrl
        Log.e("RecordLoginCC", "(startLoginCC:${Thread.currentThread().stackTrace[2].lineNumber}) roomId=${LVDataTransfer.getInstance().lvData.vodPlayUrl}")
        loginInfo.viewerName = username
        loginInfo.viewerToken = StringUtils.subStrNull(pwd)
        DWLiveReplay.getInstance().setLoginParams(listener, loginInfo)
        DWLiveReplay.getInstance().startLogin()
    }
}
