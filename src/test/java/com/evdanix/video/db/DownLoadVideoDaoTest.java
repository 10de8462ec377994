/*
 * Robolectric test of DownLoadVideoDao on an in-memory app: three lessons are added, two are
 * marked finished by lesson id, and lookups, per-course counts and deletion are checked against
 * them.
 */
package com.evdanix.video.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdanix.video.bean.DownLoadVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The download store: lessons are recorded, marked finished, counted per course and deleted. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadVideoDaoTest {

    /**
     * Builds an unfinished lesson: id is the row id and duiaId the lesson id, which the store's
     * state, find and delete calls are keyed on.
     */
    private static DownLoadVideo lesson(long id, int duiaId, int courseId) {
        DownLoadVideo v = new DownLoadVideo();
        v.setId(id);
        v.setDuiaId(duiaId);
        v.setCourseId(courseId);
        v.setTitle("lesson " + duiaId);
        v.setDownloadState("false");
        return v;
    }

    @Test
    public void recordsFinishesCountsAndDeletes() {
        DownLoadVideoDao store = new DownLoadVideoDao(RuntimeEnvironment.getApplication());
        assertTrue(store.add(lesson(1, 11, 5)));
        assertTrue(store.add(lesson(2, 12, 5)));
        assertTrue(store.add(lesson(3, 13, 6)));

        // Keyed by duiaId, not row id: 11 and 12 are the two lessons of course 5.
        store.changeStateById(11, "true");
        store.changeStateById(12, "true");
        assertTrue(store.findVideoDownFinish(11));
        assertFalse(store.findVideoDownFinish(13));
        // An id with no row reads as not finished instead of failing.
        assertFalse(store.findVideoDownFinish(99));
        assertEquals(2, store.findDownLoadNumByCourseId(5));
        // Only finished lessons are counted: course 6's one lesson is still "false", so its count
        // is 0.
        assertEquals(0, store.findDownLoadNumByCourseId(6));

        // Removes lesson 11, so course 5 keeps only lesson 12.
        store.deleteOneById(11);
        assertEquals(1, store.findAllDownLoadByCourseId(5).size());
        assertEquals(12, store.findAllDownLoadByCourseId(5).get(0).getDuiaId());
    }
}
