/*
 * Handles an opened push notification and routes the user to a forum screen. onReceive ignores
 * every other action, reads the push's extra string and, if that string carries either of two
 * topic markers, opens the reply list. Otherwise parseTopicId pulls a topic id out of the same
 * JSON, and only a positive id goes further. The push's general and special type numbers are then
 * read again from the JSON, mapped to a type name, and passed with the id to the topic detail
 * screen.
 */
package com.evdanix.duiba.luntan.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.evdanix.duiba.luntan.reply.MyReplyActivity
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.tencent.mars.xlog.Log
import org.json.JSONException
import org.json.JSONObject

class JpushReceiver : BroadcastReceiver() {
    companion object {
        //极光推送页面标识---跳向论坛界面
        const val DUIBA_TOPIC_JPUSH_PAGE_FLAG_KEY = "pageFlag"
        //向论坛帖子界面跳去
        const val DUIBA_TOPIC_JPUSH_PAGE_FLAG_TOPIC_PUSH = 2
        //值---当前的帖子id
        const val DUIBA_TOPIC_JPUSH_TOPIC_ID_KEY = "topicId"
    }

    /**
     * 解析帖子id
     */
    private fun parseTopicId(json: String): Long {
        // The substring check skips JSON parsing when neither key appears. A parse failure, a page
        // flag other than 2 or a missing topicId each give 0; for example
        // {"pageFlag":2,"topicId":15} gives 15, and the same JSON with pageFlag 1 gives 0.
        if (json.contains(DUIBA_TOPIC_JPUSH_PAGE_FLAG_KEY) ||
            json.contains(DUIBA_TOPIC_JPUSH_TOPIC_ID_KEY)) {
            var jsonObject: JSONObject? = null
            try {
                jsonObject = JSONObject(json)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            if (jsonObject != null &&
                jsonObject.optInt(DUIBA_TOPIC_JPUSH_PAGE_FLAG_KEY) == DUIBA_TOPIC_JPUSH_PAGE_FLAG_TOPIC_PUSH) {
                return jsonObject.optLong(DUIBA_TOPIC_JPUSH_TOPIC_ID_KEY)
            }
        }
        return 0
    }

    /**
     * 判断是否是帖子
     */
    private fun isTopicLink(json: String) : Boolean {
        // Matches the markers anywhere in the raw string, not only in a particular field.
        return json.contains("duiba_normal_topic_") || json.contains("duiba_share_topic_")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.e("JpushReceiver","onReceive")
        val action = intent?.action
        Log.e("JpushReceiver","onReceive action = $action")
        if (action == "cn.jpush.android.intent.NOTIFICATION_OPENED") {
            val extras = intent?.extras
            val json = extras!!.getString("cn.jpush.android.EXTRA")
            if(isTopicLink(json)){
                val intent = Intent(context, MyReplyActivity::class.java)
                // Needed because the activity is started from a receiver's context, not from an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context?.startActivity(intent)
                return
            }
            val topicId = parseTopicId(json)
            // 0, the result for every failed or non-topic push, leads nowhere.
            if (topicId > 0) {
                var jsonObject: JSONObject
                var generalType: Number? = null
                var specialType: Number? = null
                // optInt gives 0 when a key is absent; a special type is taken only when the push names one.
                try {
                    jsonObject = JSONObject(json)
                    generalType = jsonObject.optInt("genaralTopicType")
                    specialType = if (jsonObject.has("specialTopicType")) jsonObject.optInt("specialTopicType") else null
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // Stays empty only when the JSON could not be read.
                var topicTypeEntityName: String? = ""
                if(generalType!=null){
                    topicTypeEntityName = TopicGeneral.TOPIC_TYPE_TO_NAME_MAP[generalType.toInt()]
                }
                // A special type's name replaces the general one. A type missing from the map gives null.
                if(specialType!=null){
                    topicTypeEntityName = TopicSpecial.typeToNameMap[specialType.toInt()]
                }

                TopicDetailActivity.start(context, topicId,topicTypeEntityName)
            }
        }
    }
}
