/*
 * Sends the push library's notification-opened broadcast with a JSON extra and checks which
 * screen, if any, the app's receiver starts. The expected outcomes are a topic detail with its id
 * and type name, My replies for a link, or nothing for another page flag. The broadcast is handled
 * on the main looper, which tap runs out before reading the started activity.
 */
package com.evdanix.duiba.luntan.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evdanix.duiba.luntan.R;
import com.evdanix.duiba.luntan.reply.MyReplyActivity;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped forum push opens the topic it names, or My replies for a reply notice; other pushes open nothing. */
@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {

    private static Intent tap(String extra) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", extra));
        shadowOf(Looper.getMainLooper()).idle();
        // Each read removes the recorded intent, so a later tap sees only what it started, and
        // null when nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tappedPushOpensItsPage() {
        Intent topic = tap("{\"pageFlag\":2,\"topicId\":41,\"specialTopicType\":3}");
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(41L, topic.getLongExtra(TopicDetailActivity.Companion.getTopicIdKey(), 0));
        // The push carries only numeric types; the type name on the intent is expected to be the
        // app's own string resource.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.lt_topic_type_zixun),
                topic.getStringExtra(TopicDetailActivity.Companion.getTopicTypeNameKey()));

        // A question names only its general type.
        Intent question = tap("{\"pageFlag\":2,\"topicId\":58,\"genaralTopicType\":1}");
        assertEquals(58L, question.getLongExtra(TopicDetailActivity.Companion.getTopicIdKey(), 0));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.lt_topic_type_qiu_zhu),
                question.getStringExtra(TopicDetailActivity.Companion.getTopicTypeNameKey()));

        Intent replies = tap("{\"link\":\"duiba_normal_topic_41\"}");
        assertEquals(MyReplyActivity.class.getName(), replies.getComponent().getClassName());

        assertNull("another page's push", tap("{\"pageFlag\":1,\"topicId\":41}"));
    }
}
