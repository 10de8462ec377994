/*
 * Builds the customer chat screen and presses send twice: once with an empty box, which must add
 * nothing, and once with text, which must append that text to the list adapter and clear the box.
 */
package com.evdanix.xn;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.evdanix.tool_core.helper.AppPreferences;
import com.xiaoneng.xnchatui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Customer chat: a message sent shows in the conversation; an empty one is not sent. */
@RunWith(RobolectricTestRunner.class)
public class XNActivityTest {

    @Test
    public void sentMessageShowsInTheConversation() {
        // Set before the activity is built, so it is already in place when the screen opens.
        AppPreferences.setPrivateGuide489(true);
        XNActivity chat = Robolectric.buildActivity(XNActivity.class).setup().get();
        ListView list = chat.findViewById(R.id.chatListView);
        // The count before sending; any rows the screen adds by itself are excluded from the
        // comparison.
        int before = list.getAdapter().getCount();

        chat.findViewById(R.id.btn_send).performClick();
        // The box is still empty here, so the click must leave the list unchanged.
        assertEquals(before, list.getAdapter().getCount());

        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("When does the live class start?");
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals(before + 1, list.getAdapter().getCount());
        // The new row sits at index before, and the adapter item is the plain text string.
        assertEquals("When does the live class start?", list.getAdapter().getItem(before));
        // The box is cleared after a successful send.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
    }
}
