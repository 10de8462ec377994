/*
 * Builds explicit intents for a caller-supplied activity class and starts them, packing course,
 * lecture and playback data into string-keyed extras. Each method creates its intent, fills the
 * extras, then starts it. Every method except the fragment variant adds FLAG_ACTIVITY_NEW_TASK,
 * which lets a non-Activity context such as an application context launch an activity. The
 * View-taking variants also pass a scene-transition bundle so the given view animates as a shared
 * element. Receivers must read each key with the type written here: most variants store "id" as a
 * long, but one stores it as an int.
 */
package com.evdanix.video.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;

import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.Lecture;

public class StartActivityUtils {
    /**
     * Starts cls carrying only the course id, stored as a long under "courseId".
     */
    public static void toPlayVideo(Context context, Class<?> cls, long courseId) {
        Intent intent;
        intent = new Intent(context, cls);
        intent.putExtra("courseId", courseId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * Same launch as the course-only one, plus a "sectionId" long stored alongside the course id.
     */
    public static void toPlayVideo(Context context,Class<?> cls,long courseId,long sectionId) {
        Intent intent;
        intent = new Intent(context, cls);
        intent.putExtra("courseId", courseId);
        intent.putExtra("sectionId", sectionId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A null bundle is skipped, so the activity starts with no extras; otherwise every entry of
     * the bundle is copied into the intent.
     */
    public static void toActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The chapter id sent here comes from the lecture, not from the chapterId argument, so it is
     * absent whenever lecture is null.
     */
    public static void toPLayVideo(Context context, Class<?> playVideoClass, Course course,
                                   long chapterId, Lecture lecture, String chapterRank, long playProgress){
        Intent intent = new Intent(context, playVideoClass);
        // With a null lecture only progress, rank and the fromapp flag are sent, so the receiver
        // must cope with missing videoName, id, chapterId and ccVideoId.
        if (lecture!=null){
            intent.putExtra("videoName", lecture.getLectureName());
            intent.putExtra("id", lecture.getId());
            intent.putExtra("chapterId", lecture.getChapterId());
            intent.putExtra("ccVideoId", lecture.getCcVideoId());
        }
        intent.putExtra("play_progress",playProgress);
        intent.putExtra("chapterRank", chapterRank);
        intent.putExtra("fromapp",true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Unlike the other launchers, this one takes chapterId from its argument, so it is sent even
     * without a lecture. It also omits ccVideoId and sets no new-task flag. The fragment must be
     * attached, because getActivity() supplies both the intent's context and the starter.
     */
    public static void toPLayVideoForShare(Fragment fragment,Class<?> playVideoClass, Course mCourse,long chapterId, Lecture lecture, String chapterRank,long playProgress){
        Intent intent = new Intent(fragment.getActivity(), playVideoClass);
        if (lecture!=null){
            intent.putExtra("videoName", lecture.getLectureName());
            intent.putExtra("id", lecture.getId());
        }
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("play_progress",playProgress);
        intent.putExtra("chapterRank", chapterRank);
        intent.putExtra("fromapp",true);
        // Started from the host activity with request code 1, so the result arrives in that
        // activity's onActivityResult, where code 1 identifies this launch.
        fragment.getActivity().startActivityForResult(intent,1);
    }

    public static void toPLayVideo(Activity activity, Class<?> playVideoClass, Course course,
                                   long chapterId, Lecture lecture, String chapterRank,long playProgress,View view) {

        Intent intent = new Intent(activity, playVideoClass);
        if (lecture != null) {
            intent.putExtra("videoName", lecture.getLectureName());
            intent.putExtra("id", lecture.getId());
            intent.putExtra("ccVideoId", lecture.getCcVideoId());
            intent.putExtra("chapterId", lecture.getChapterId());
        }
        intent.putExtra("play_progress", playProgress);
        intent.putExtra("chapterRank", chapterRank);
        intent.putExtra("fromapp", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The view becomes the shared element named "share". The target layout needs a view with
        // the same transition name for the animation to pair up; the variants below use "video"
        // instead.
        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, "share").toBundle();
        activity.startActivity(intent, bundle);
    }

    public static void toPLayVideo(Context context, Class<?> playVideoClass, long courseId,
                                   Lecture lecture, String chapterRank, long playProgress,String from) {
        Intent intent = new Intent(context, playVideoClass);
        if (lecture != null) {
            intent.putExtra("videoName", lecture.getLectureName());
            intent.putExtra("id", lecture.getId());
            intent.putExtra("ccVideoId", lecture.getCcVideoId());
            // The cast makes chapterId a long extra whatever numeric type the getter returns, so
            // getLongExtra on the receiving side finds it.
            intent.putExtra("chapterId", (long) lecture.getChapterId());
        }
        intent.putExtra("play_progress", playProgress);
        intent.putExtra("chapterRank", chapterRank);
        intent.putExtra("fromapp", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toPLayVideo(Activity activity, Class<?> playVideoClass, long courseId
            , Lecture lecture, String chapterRank, long playProgress,String from,View view) {

        Intent intent = new Intent(activity, playVideoClass);
        if (lecture != null) {
            intent.putExtra("videoName", lecture.getLectureName());
            intent.putExtra("id", lecture.getId());
            intent.putExtra("ccVideoId", lecture.getCcVideoId());
            intent.putExtra("chapterId", (long) lecture.getChapterId());
        }
        intent.putExtra("play_progress", playProgress);
        intent.putExtra("chapterRank", chapterRank);
        intent.putExtra("fromapp", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Uses the "video" transition name, like the int-id variant further down.
        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,view,"video").toBundle();
        activity.startActivity(intent,bundle);
    }

    /**
     * Keyed only by lecture id; no lecture fields such as videoName or ccVideoId are sent.
     */
    public static void toPLayVideo(Context context,Class<?> cls,long id,String chapterRank,long playProgress){
        Intent intent = new Intent(context, cls);
        intent.putExtra("id", id);
        intent.putExtra("play_progress",playProgress);
        intent.putExtra("chapterRank", chapterRank);
        intent.putExtra("fromapp",true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Same as the launcher above, with progress fixed at zero.
     */
    public static void toPLayVideo(Context context,Class<?> cls,long id,String chapterRank){
        Intent intent = new Intent(context,cls);
        intent.putExtra("id",id);
        intent.putExtra("play_progress",0);
        intent.putExtra("chapterRank",chapterRank);
        intent.putExtra("fromapp",true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Here id is an int, so "id" is stored as an int extra while the other variants store a long;
     * a receiver on this path must read it as an int.
     */
    public static void toPLayVideo(Activity activity,Class<?> cls,int id,String chapterRank,long play_progress,View view){
        Intent intent = new Intent(activity,cls);
        intent.putExtra("id",id);
        intent.putExtra("play_progress",play_progress);
        intent.putExtra("chapterRank",chapterRank);
        intent.putExtra("fromapp",true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, "video").toBundle();
        activity.startActivity(intent,bundle);
    }

    /**
     * Starts cls with no extras; only the new-task flag is added, so any context may be passed.
     */
    public static void  toAppDialog(Context context,Class<?> cls){
        Intent intent = new Intent(context, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
