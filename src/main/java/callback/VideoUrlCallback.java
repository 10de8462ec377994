package callback;

import java.util.List;

import videoid.VideoIdUrlBean;

/**
 * Result of a video address request: the addresses the server gave for the video id, or why none
 * came.
 */
public interface VideoUrlCallback {
    void onSuccess(List<VideoIdUrlBean> videoResources);

    void onFail(Throwable throwable);
}
