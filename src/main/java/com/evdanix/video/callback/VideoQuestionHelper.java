package com.evdanix.video.callback;

import com.evdanix.video.pager.NewAnswerQuestion;

/**
 * Hands a question asked from the video screens to the app, which registers the listener that
 * opens its question page (or login).
 */
public class VideoQuestionHelper {

    private static OnAskQuestionListener onAskQuestionListener;

    public interface OnAskQuestionListener {
        /** True when the app has taken the question. */
        boolean onAskQuestion(String url, int courseId, int lectureId);
    }

    /** Null removes the listener. The answer pager's link taps are handed to it too. */
    public static void setOnAskQuestionListener(OnAskQuestionListener listener) {
        onAskQuestionListener = listener;
        NewAnswerQuestion.setOnWebViewClientListener(listener == null ? null
                : (url, courseId, lectureId) -> listener.onAskQuestion(url, courseId, (int) lectureId));
    }

    /** False when no listener is registered. */
    public static boolean askQuestion(String url, int courseId, int lectureId) {
        OnAskQuestionListener listener = onAskQuestionListener;
        return listener != null && listener.onAskQuestion(url, courseId, lectureId);
    }
}
