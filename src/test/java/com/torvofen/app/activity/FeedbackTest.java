/*
 * Opens the feedback screen, sends a message padded with spaces and checks three things after the
 * looper runs. The box is empty, one row is added to the list, and that row shows the trimmed
 * text.
 */
package com.torvofen.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.tool_core.helper.AppPreferences;
import com.torvofen.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The feedback screen: a message sent shows in the conversation under the greeting, and the box is cleared. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Test
    public void sentMessageShowsInTheConversation() {
        // Set before the activity is built.
        AppPreferences.setPrivateGuide489(true);
        Activity feedback = Robolectric.buildActivity(UmengFeedBackActivity.class).setup().get();
        ListView list = feedback.findViewById(R.id.feedbacklistview);
        // Rows already listed before sending, such as the greeting, are counted here so only the
        // new row is compared.
        int before = list.getAdapter().getCount();

        EditText box = feedback.findViewById(R.id.umeng_fb_send_content);
        // The leading and trailing spaces must be gone from the row shown below.
        box.setText("  The lesson video stops at 10 minutes  ");
        feedback.findViewById(R.id.fd_send).performClick();
        // The list update is posted to the main looper, so it runs only once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", box.getText().toString());
        assertEquals(before + 1, list.getAdapter().getCount());
        // The new row is at index before; its view is fetched from the adapter because the list is
        // not laid out.
        TextView last = list.getAdapter().getView(before, null, list).findViewById(R.id.umeng_fb_reply_content);
        assertEquals("The lesson video stops at 10 minutes", last.getText().toString());
    }
}
