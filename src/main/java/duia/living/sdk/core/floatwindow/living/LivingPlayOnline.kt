/*
 * Offers an open base for CC live playback that extends LivingMediaPlayerImpl and acts on just two
 * SDK events. When the stream starts it tells LivingCCKitControl to start the player. When the
 * stream ends it tells it to end the player and cancel statistics. Every other callback (chat,
 * page changes, user count, kick-out, practice events, status and information) is an empty no-op.
 * Subclasses can override only the callbacks they care about.
 */
package duia.living.sdk.core.floatwindow.living

import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.pojo.ChatMessage
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo
import com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo

import duia.living.sdk.core.floatwindow.impl.LivingMediaPlayerImpl

import java.util.ArrayList

/**
 * Open so subclasses can replace individual callbacks.
 */
open class LivingPlayOnline : LivingMediaPlayerImpl() {


    /**
     * Information messages are ignored here.
     */
    override fun onInformation(information: String?) {

    }

    /**
     * Live status changes are ignored; playback follows onStreamStart and onStreamEnd instead.
     */
    override fun onLiveStatus(playStatus: DWLive.PlayStatus?) {

    }

    /**
     * 流开始的回调, 已经开始直播/回放
     */
    override fun onStreamStart() {
        // Starting the stream is the only trigger for playerStart in this class.
        LivingCCKitControl.playerStart()
    }

    /**
     * 流断开的回调, 直播/回放结束
     */
    override fun onStreamEnd(off: Boolean) {
        // The off flag is not read, so every stream end runs the same steps.
        LivingCCKitControl.playerEnd()
        // Statistics are cancelled after the player is ended.
        LivingCCKitControl.cancelStatistics()
    }

    /**
     * 初始化聊天历史信息的回调
     */
    override fun onHistoryChatMessage(historyChats: ArrayList<ChatMessage>?) {

    }

    /**
     * 公聊消息的回调
     */
    override fun onPublicChatMessage(chatMessage: ChatMessage?) {

    }

    /**
     * 私聊消息的回调
     */
    override fun onPrivateChat(privateChatInfo: PrivateChatInfo?) {

    }

    /**
     * Document page changes are ignored.
     */
    override fun onPageChange(docId: String?, docName: String?, width: Int, height: Int, pageNum: Int,
                              docTotalPage: Int) {

    }

    /**
     * 聊天用户数量的回调
     */
    override fun onUserCountMessage(userCount: Int) {

    }

    /**
     * 被禁言的回调
     */
    override fun onSilenceUserChatMessage(chatMessage: ChatMessage?) {

    }

    /**
     * 踢出的回调
     *
     * @param type 踢出类型
     */
    override fun onKickOut(type: Int) {

    }


    /**
     * 课堂练习发布回调
     *
     * @param practiceInfo 练习信息
     */
    override fun onPracticePublish(practiceInfo: PracticeInfo?) {

    }

    /**
     * 课堂练习结束提交回调
     *
     * @param practiceId 练习ID
     */
    override fun onPracticeStop(practiceId: String?) {

    }

    /**
     * 课堂练习关闭回调
     *
     * @param practiceId 练习ID
     */
    override fun onPracticeClose(practiceId: String?) {

    }

    /**
     * 课堂练习统计信息回调
     *
     * @param practiceStatisInfo 练习统计信息
     */
    override fun onPracticStatis(practiceStatisInfo: PracticeStatisInfo?) {

    }

    /**
     * 课堂练习提交结果回调
     *
     * @param info 练习结果信息
     */
    override fun onPracticeSubmitResult(info: PracticeSubmitResultInfo?) {

    }
}
