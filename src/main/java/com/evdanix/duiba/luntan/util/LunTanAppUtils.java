/*
 * Static entry points that let other modules open the forum's screens, build its fragments, fetch
 * forum counters and lists as raw-string Observables, and read push settings, without depending on
 * those classes directly. Launchers either build an explicit Intent or hand off to the target
 * screen's companion start method. Playback methods share state through the PlayConfig singleton,
 * so the lesson id one call writes is what a later launch sees. ininApplication writes the
 * application context and app-type flags into shared helper singletons.
 */
package com.evdanix.duiba.luntan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectExerciseFragment;
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectNewsFragment;
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectPostFragment;
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectRadioFragment;
import com.evdanix.duiabang.webivew.promotion.PromotionWebviewActivity;
import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.evdanix.duiba.base_core.global.config.CustomerServiceHelper;
import com.evdanix.duiba.base_core.global.config.PushHelper;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.duiba.duiabang_core.ShowBigImage.ShowImageArrayActivity;
import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.duiba.luntan.forumhome.view.ForumHomePageFragment;
import com.evdanix.duiba.luntan.http.ForumHttpServer;
import com.evdanix.duiba.luntan.reply.MyReplyActivity;
import com.evdanix.duiba.luntan.reply.view.MyReplyFragment;
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendTopicActivity;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.duiba.luntan.topiclist.ui.activity.OtherPersionPageActivity;
import com.evdanix.duiba.luntan.topiclist.ui.activity.WebActivity;
import com.evdanix.duiba.luntan.topiclist.ui.collect.MyCollectActivity;
import com.evdanix.duiba.luntan.topiclist.ui.collect.fragment.MyCollectFragment;
import com.evdanix.duiba.luntan.topiclist.ui.post.MyPostTopicActivity;
import com.evdanix.duiba.luntan.topiclist.ui.post.fragment.PostFragment;
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity;
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultFragment;
import com.evdanix.duiba.luntan.topiclist.view.TopicListView;
import com.evdanix.duiba.luntan.topicsearch.SearchTopicActivity;
import com.evdanix.duiba.luntan.voiceplay.PlayConfig;
import com.evdanix.duiba.luntan.voiceplay.view.VoicePlayActivity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Set;

import config.AppInfo;
import session.UserSession;

public class LunTanAppUtils {
    /**
     * Stores the context in ApplicationHelper's companion. When the app type is 24, it also
     * switches off the customer-service flag and sets the SKU group id to 5. For any other app
     * type those helpers keep their current values.
     */
    public static void ininApplication(Context context) {
        ApplicationHelper.Companion.setMAppContext(context);
        if (AppInfo.getAppType() == 24) {
            CustomerServiceHelper.INSTANCE.setIS_NEAD_CUSTOMER_SERVICE(false);
            SkuHelper.INSTANCE.setGROUP_ID(5);
        }
    }

    /**
     * The returned stream comes straight from the shared ForumHttpServer instance; nothing here
     * subscribes to it. The other Observable getters behave the same way.
     */
    public static Observable<String> getHomeTop3(Long userId, Long groupId) {
        return ForumHttpServer.Companion.getForumApi().getTopTopicsRaw(userId, groupId);
    }

    /**
     * The intent is started on the given context without FLAG_ACTIVITY_NEW_TASK. Pass an Activity
     * here; a non-Activity context needs the flag that jumpMyReplyActivity adds.
     */
    public static void startForumHomeActivity(Context context) {
        Intent intent = new Intent(context, ForumHomeActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToSearchTopicActivity(Activity activity, Integer flag) {
        SearchTopicActivity.Companion.start(activity, flag);
    }

    /**
     * Unlike the two-argument overload, this one routes through startNewBang and forwards
     * isNewBang as well.
     */
    public static void jumpToSearchTopicActivity(Activity activity, Integer flag, Boolean isNewBang) {
        SearchTopicActivity.Companion.startNewBang(activity, flag, isNewBang);
    }

    public static void startSendTopicActivity(Context context) {
        Intent intent = new Intent(context, SendTopicActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes an empty string as the third argument to the detail screen, so the call is the same
     * as the three-parameter openTopicDetail below.
     */
    public static void openTopicDetailConmmet(Context context, Long topicid, String childType) {
        TopicDetailActivity.Companion.start(context, topicid, "");
    }

    public static void openTopicDetail(Context context, Long topicid, String youKechengPostionChildType) {
        TopicDetailActivity.Companion.start(context, topicid, "");
    }

    /**
     * Passes the title, content and form id straight through, so the detail screen gets them at
     * launch.
     */
    public static void openTopicDetail(Context context, Long topicid, String title, String topicContent, Integer formId) {
        TopicDetailActivity.Companion.start(context, topicid, title, topicContent, formId);
    }

    /**
     * Resetting the shared lesson id to "-1" first means the player does not inherit the id of an
     * earlier lesson. The topic id goes first and a fixed marker string goes last in the start2
     * call.
     */
    public static void startVoicePlayActivity(Context context, String url, String childType, String name, Integer topicId) {
        PlayConfig.INSTANCE.setLessonId("-1");
        VoicePlayActivity.Companion.start2(context, topicId, url, childType, name, "not_topic_etail");
    }

    /**
     * Unlike startVoicePlayActivity, this leaves PlayConfig's lesson id as it is and passes
     * optionTopicId as an extra argument.
     */
    public static void startVoicePlayActivityWithTopicId(Context context, String url, String childType, String name, Integer topicId, Integer optionTopicId) {
        VoicePlayActivity.Companion.startForTopic(context, topicId, url, childType, name, optionTopicId);

    }

    public static void setCurrentUrl(String url) {
        PlayConfig.INSTANCE.setCurrentUrl(url);
    }

    /**
     * Writes the same PlayConfig lessonId field that startVoicePlayActivity resets to "-1".
     * Calling this after that launch overrides the reset.
     */
    public static void setPLAYING_ID(String id) {
        PlayConfig.INSTANCE.setLessonId(id);
    }

    /**
     * Opens the filtered result list in label mode, using the label-type constant from
     * TopicListView together with the given id, type and label name.
     */
    public static void startLableFilterActivity(Activity activity, long id, String type, String labeltName) {
        FiltrateSearchResultActivity.Companion.launchWithSearchValue(activity, TopicListView.Companion.getLabelType(), id, type, labeltName);
    }

    public static Observable<String> getTop3(Long id, Long forumid) {
        // getSpecialShareRaw takes the forum id first, so the arguments are passed in the
        // reverse of this method's parameter order.
        return ForumHttpServer.Companion.getForumApi().getSpecialShareRaw(forumid, id);
    }

    public static void jumpToWebActivity(Context context, String url) {
        WebActivity.Companion.start(context, url);
    }

    public static Observable<String> getFiltrateLabel(Long boardId) {
        return ForumHttpServer.Companion.getForumApi().getGroupLabels(boardId);
    }

    public static void openOtherPersionPageActivity(Context context, Long uid) {
        OtherPersionPageActivity.Companion.start(context, uid);
    }

    public static void jumpToPromotionWebviewActivity(Context context, String url) {
        PromotionWebviewActivity.Companion.start(context, url);
    }

    public static void intentShowImage(Context context, ArrayList<String> imgList, int index) {
        ShowImageArrayActivity.start(context, imgList, index);
    }

    /**
     * The count arrives as an unparsed string; parsing it is left to the subscriber.
     */
    public static Observable<String> getMyReplyCountString(Long id) {
        return ForumHttpServer.Companion.getForumApi().getNewReplyCount(id);
    }

    public static void startMyReplyActivity(Context context) {
        Intent intent = new Intent(context, MyReplyActivity.class);
        context.startActivity(intent);
    }

    /**
     * Differs from startMyReplyActivity only in the flag. setFlags replaces any flags the intent
     * already had, and FLAG_ACTIVITY_NEW_TASK allows launching from an Application or other
     * non-Activity context.
     */
    public static void jumpMyReplyActivity(Context context) {
        Intent intent = new Intent(context, MyReplyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void jumpCollectActivity(Context context) {
        // The user id is read from UserSession at call time, so the screen opens for whoever is
        // logged in at that moment.
        MyCollectActivity.Companion.start(context, UserSession.getUserId());
    }

    public static void jumpMyPostTopicActivity(Context context) {
        Intent intent = new Intent(context, MyPostTopicActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startTopicSend(Activity context, String title, String content) {
        // The intent has no component. Android resolves it from the package and the data URI to an
        // activity in this app whose intent filter matches. If nothing matches, startActivity
        // throws ActivityNotFoundException.
        Intent intent = new Intent();
        //此处setPackage不能为Application的全类名，必须为Application在AndroidManifest中的packageName
        intent.setPackage(context.getPackageName());
        // The title and content travel as extras, which the resolved activity reads under the keys
        // "title" and "content".
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.setData(Uri.parse("duiabang://open.topic.type.choose.activity"));
        context.startActivity(intent);
    }

    /**
     * Same kind of count as getUserTopicRelevantNumString, but scoped by the extra childType
     * argument, which is passed second.
     */
    public static Observable<String> getUserTopicRelevantNumString4KJS(Long uid, Long childType) {
        return ForumHttpServer.Companion.getForumApi().getTopicRemindCountInGroup(uid, childType);
    }

    public static Observable<String> getUserTopicRelevantNumString(Long id) {
        return ForumHttpServer.Companion.getForumApi().getTopicRemindCount(id);
    }

    /**
     * Each factory call returns a fresh fragment instance, so callers never share one between
     * containers.
     */
    public static MyReplyFragment createMyReplyFragment() {
        return new MyReplyFragment();
    }

    public static CollectPostFragment createCollectPostFragment() {
        return new CollectPostFragment();
    }

    public static CollectNewsFragment createCollectNewsFragment() {
        return new CollectNewsFragment();
    }

    public static CollectExerciseFragment createCollectExerciseFragment() {
        return new CollectExerciseFragment();
    }

    public static CollectRadioFragment createCollectRadioFragment() {
        return new CollectRadioFragment();
    }

    public static Fragment getMyCollectFragment() {
        return new MyCollectFragment();
    }

    /**
     * Reads the live value from PushHelper on every call. Nothing is cached here.
     */
    public static boolean getIsReceiverTopicReplyPush() {
        return PushHelper.Companion.getIS_RECEIVER_TOPIC_REPLY_PUSH();
    }

    public static Set<String> getTopicReplyJPushTags() {
        return PushHelper.Companion.getTopicReplyJPushTags();
    }

    public static Set<String> getQualityTopicJpushTag() {
        return PushHelper.Companion.getQualityTopicJpushTag();
    }

    /**
     * Builds the fragment through newInstance, so the board id, label id and title reach it at
     * creation.
     */
    public static FiltrateSearchResultFragment createLabelDetailFragment(Integer boardId, Long laberId, String title) {
        return FiltrateSearchResultFragment.Companion.newInstance(boardId, laberId, title);
    }

    /**
     * Same launch as startSendTopicActivity, plus a boolean extra set to true under
     * "is_kjs_qa_state" for the send screen to read.
     */
    public static void startSendTopicActivity4KjsQa(Context context) {
        Intent intent = new Intent(context, SendTopicActivity.class);
        intent.putExtra("is_kjs_qa_state", true);
        context.startActivity(intent);
    }

    /**
     * Same target as jumpMyPostTopicActivity but without FLAG_ACTIVITY_NEW_TASK, so it needs an
     * Activity context.
     */
    public static void startMyPostTopicActivity(Context context) {
        Intent intent = new Intent(context, MyPostTopicActivity.class);
        context.startActivity(intent);
    }

    public static PostFragment createPostFragment() {
        return new PostFragment();
    }

    public static ForumHomePageFragment createForumHomePageFragment() {
        // Unlike most factories here, this goes through the companion's newInstance rather than
        // the constructor.
        return ForumHomePageFragment.Companion.newInstance();
    }
}
