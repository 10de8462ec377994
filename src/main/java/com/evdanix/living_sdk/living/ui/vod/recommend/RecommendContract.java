package com.evdanix.living_sdk.living.ui.vod.recommend;

/**
 * The replay screen's list of recommended lessons.
 */
public interface RecommendContract {

    /**
     * What a recommended-lesson row asks of the screen: the replay playing and its row, and
     * switching to another lesson.
     */
    interface RCDataListener {

        String getVodMsg();

        int getCurrentPlayIndex();

        void changeLessonPlay(int position, String courseId);
    }
}
