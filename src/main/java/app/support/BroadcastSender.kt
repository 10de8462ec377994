/*
 * Sends broadcasts inside the app that ask other components to play or record audio or open login,
 * or that report a forum comment or like. Each action is the context's package name followed by a
 * suffix constant from the companion object. Each intent is limited with setPackage to that same
 * package, so only receivers in this app get it. The two audio methods accept a null context and
 * then send nothing, while the others require one. Login broadcasts carry a crmPosition extra, and
 * comment and like broadcasts carry a topicId.
 */
package app.support

import android.content.Context
import android.content.Intent

class BroadcastSender {

    /**
     * A null context is skipped without error, so no broadcast goes out.
     */
    fun sendPlayAudioBroadcast(context: Context?) {
        if (context != null) {
            val intent = Intent()
            // Example: for package name p, the action becomes p.luntan.start.play.audio, and a
            // receiver must register that exact string.
            intent.action = context.packageName + ACTION_START_PLAY_AUDIO
            intent.setPackage("${context.packageName}")
            context.sendBroadcast(intent)
        }
    }

    fun sendRecordAudioBroadcast(context: Context?) {
        if (context != null) {
            val intent = Intent()
            intent.action = context.packageName + ACTION_START_RECORD_AUDIO
            intent.setPackage("${context.packageName}")
            context.sendBroadcast(intent)
        }
    }

    /**
     * crmPosition goes in as a String extra under the key "crmPosition"; callers that leave it out
     * send "r_forum".
     */
    fun sendOpenLoginBroadcast(context: Context,crmPosition: String = "r_forum") {
        val intent = Intent()
        intent.action = context.packageName + ACTION_OPEN_LOGIN_ACTIVITY
        intent.putExtra("crmPosition",crmPosition)
        intent.setPackage("${context.packageName}")
        context.sendBroadcast(intent)
    }

    fun sendShowLoginDialogBroadcast(context: Context,crmPosition: String = "r_forum") {
        val intent = Intent()
        intent.action = context.packageName + ACTION_SHOW_LOGIN_DIALOG
        intent.putExtra("crmPosition",crmPosition)
        intent.setPackage("${context.packageName}")
        context.sendBroadcast(intent)
    }

    /**
     * topicId is an Int extra under "topicId", so receivers must read it as an Int.
     */
    fun sendCommentSuccessBroadcast(context: Context, topicId: Int) {
        val intent = Intent()
        intent.action = context.packageName + ACTION_COMMENT_SUCCESS
        intent.putExtra("topicId", topicId)
        intent.setPackage("${context.packageName}")
        context.sendBroadcast(intent)
    }

    fun sendPriseSuccessBroadcast(context: Context, topicId: Int) {
        val intent = Intent()
        intent.action = context.packageName + ACTION_PRISE_SUCCESS
        intent.putExtra("topicId", topicId)
        intent.setPackage("${context.packageName}")
        context.sendBroadcast(intent)
    }

    /**
     * Each suffix is appended to the package name as it is, with no separator added, so the suffix
     * must carry its own leading dot.
     */
    companion object {

        //播放音频
        const val ACTION_START_PLAY_AUDIO = ".luntan.start.play.audio"
        //录制音频
        const val ACTION_START_RECORD_AUDIO = ".luntan.start.record.audio"
        //打开登录页
        const val ACTION_OPEN_LOGIN_ACTIVITY = ".luntan.openloginactivity"
        //显示登录对话框
        const val ACTION_SHOW_LOGIN_DIALOG = ".luntan.showlogindialog"
        //打开客服
        const val ACTION_OPEN_XIAO_NENG = ".topicdetail.ad.open.xiaoneng"
        //主题回复页打开客服
        const val ACTION_OPEN_XIAO_NENG_TOPIC_REPLY = ".topicreply.open.xiaoneng"
        //话题详情页采集用户信息打开客服
        const val ACTION_OPEN_XIAO_NENG_COLECT_INFORMATION = ".topicdetail.collect.information.open.xiaoneng"
        //论坛首页右上角打开客服
        const val ACTION_OPEN_XIAO_NENG_FORUM_HOME_TOP_RIGHT_CORNER = ".forum.home.top.right.corner.open.xiaoneng"
        //打开商品列表
        const val ACTION_OPEN_GOODS_LIST = ".topicdetail.ad.open.goodslist"
        //打开商品详情
        const val ACTION_OPEN_GOODS_DETAIL = ".topicdetail.ad.open.goodsdetail"
        //论坛评论成功
        const val ACTION_COMMENT_SUCCESS = ".luntan.commentsuccess"
        //论坛点赞成功
        const val ACTION_PRISE_SUCCESS = ".luntan.prisesuccess"
        //论坛首页左上角点击返回
        const val ACTION_CLICK_BACK_FORUM_HOME_TOP_LEFT_CORNER = "forum.home.top.left.corner.click.back"

    }

}
