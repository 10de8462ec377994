/*
 * Checks the question box's input filtering on a question page built with no signed-in user and no
 * server.
 */
package com.torvofen.app.activity.me;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.evdanix.tool_core.helper.AppPreferences;
import com.torvofen.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Asking a question: text pasted over a selection stays in the box, and an emoji is refused. */
@RunWith(RobolectricTestRunner.class)
public class PutQuestionsActivityTest {
    @Test
    public void textPastedOverASelectionStaysAndAnEmojiIsRefused() {
        AppPreferences.setPrivateGuide489(true);
        // Replacing the selection through the Editable runs the box's input filters, just as a
        // paste would.
        EditText box = Robolectric.buildActivity(PutQuestionsActivity_.class).setup().get().findViewById(R.id.et_content);
        box.setText("第三节");
        box.selectAll();
        box.getText().replace(box.getSelectionStart(), box.getSelectionEnd(), "讲义缺页");
        assertEquals("讲义缺页", box.getText().toString());

        box.selectAll();
        // Two surrogate pairs make a string of two emoji; the whole replacement is refused, so the
        // old text stays and a toast explains why.
        box.getText().replace(box.getSelectionStart(), box.getSelectionEnd(), "\uD83D\uDE00\uD83D\uDE00");
        assertEquals("讲义缺页", box.getText().toString());
        assertEquals("不支持输入表情符号！", ShadowToast.getTextOfLatestToast());
    }
}
