/*
 * A Robolectric test that sends a "videoPlay@32" jump through AppJumpHelper and checks that the
 * next started activity is NewVideoPlayActivity, carrying course id 32 as a long extra.
 */
package com.evdanix.videotransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evdanix.tool_core.helper.ApplicationsHelper2;
import com.evdanix.video.NewVideoPlayActivity;
import com.torvofen.app.helper.AppJumpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A "videoPlay@id" jump reaches the video module through the transfer proxy and opens the course's player. */
@RunWith(RobolectricTestRunner.class)
public class VideoTransferTest {

    @Test
    public void videoPlayJumpOpensTheCoursePlayer() {
        // The text before "@" picks the jump type and the number after it becomes the course id.
        AppJumpHelper.INSTANCE.jumpByType(RuntimeEnvironment.getApplication(), "videoPlay@32");
        // Read from ApplicationsHelper2's application, which is the context the started activity
        // is recorded on.
        Intent started = shadowOf(ApplicationsHelper2.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(NewVideoPlayActivity.class.getName(), started.getComponent().getClassName());
        // Read as a long with a default of 0, so a missing or int-typed extra would fail.
        assertEquals(32L, started.getLongExtra("courseId", 0));
    }
}
