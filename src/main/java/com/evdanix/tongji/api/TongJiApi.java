/*
 * Reports user and learning events to the statistics service without blocking the caller. Each
 * method either gathers its arguments into a HashMap or passes them positionally to the matching
 * TongJiService.getInstance() call. Each one adds a source value built from Constants.SOURCE and
 * Constants.APP_NAME at call time, so APP_NAME should be set before the first report. Retrofit's
 * enqueue sends the request in the background, and the callbacks only log an outcome tag, so the
 * methods return nothing, never retry and give callers no sign of success or failure.
 */
package com.evdanix.tongji.api;

import android.text.TextUtils;
import android.util.Log;

import com.evdanix.tongji.service.TongJiService;
import com.evdanix.tongji.core.UserIdProvider;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TongJiApi {

    /**
     * userId is sent even when it is 0. Each string field is added only when TextUtils.isEmpty
     * finds it neither null nor empty, so with only qq set to 123 the map holds userId, qq and
     * source.
     */
    public static void trackRegAdd(int userId, String mobile, String email, String trueName, String nickName, String area, String education, String profession, String qq, String regLocation) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        if (!TextUtils.isEmpty(mobile)) {
            map.put("mobile", mobile);
        }
        if (!TextUtils.isEmpty(email)) {
            map.put("email", email);
        }
        if (!TextUtils.isEmpty(trueName)) {
            map.put("trueName", trueName);
        }
        if (!TextUtils.isEmpty(nickName)) {
            map.put("nickName", nickName);
        }
        if (!TextUtils.isEmpty(area)) {
            map.put("area", area);
        }
        if (!TextUtils.isEmpty(education)) {
            map.put("education", education);
        }
        if (!TextUtils.isEmpty(profession)) {
            map.put("profession", profession);
        }
        if (!TextUtils.isEmpty(qq)) {
            map.put("qq", qq);
        }
        if (!TextUtils.isEmpty(regLocation)) {
            map.put("regLocation", regLocation);
        }
        // Read from Constants on every call, so a later change to APP_NAME affects only later
        // reports.
        map.put("source", Constants.SOURCE + Constants.APP_NAME);
        TongJiService.getInstance().regAdd(map)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        Log.e("regAdd", "onResponse");
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Log.e("regAdd", "onFailure");
                    }
                });
    }

    /**
     * Unlike the live and video reports, this sends userId as given, with no fallback to
     * UserIdProvider.
     */
    public static void trackLoginAdd(int userId, String address, String ip) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        if (!TextUtils.isEmpty(address)) {
            map.put("address", address);
        }
        if (!TextUtils.isEmpty(ip)) {
            map.put("ip", ip);
        }
        map.put("source", Constants.SOURCE + Constants.APP_NAME);
        TongJiService.getInstance().loginAdd(map)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        Log.e("loginAdd", "onResponse");
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Log.e("loginAdd", "onFailure");
                    }
                });
    }

    public static void trackLiveLookAdd(int userId, String liveId, String liveName, int liveSku, int teacherId, String teacherName, String liveTime, int durationSecond, String uuid) {
        HashMap<String, Object> map = new HashMap<>();
        // A userId of 0 or below is replaced by UserIdProvider.getUserId(), so passing 0 or -1
        // sends whatever id the provider returns.
        map.put("userId", userId <= 0 ? UserIdProvider.getUserId() : userId);
        // liveId, liveSku, durationSecond and uuid are put even when null or zero, unlike the
        // optional names and time.
        map.put("liveId", liveId);
        if (!TextUtils.isEmpty(liveName)) {
            map.put("liveName", liveName);
        }
        map.put("liveSku", liveSku);
        // teacherId counts as absent unless it is positive.
        if (teacherId > 0) {
            map.put("teacherId", teacherId);
        }
        if (!TextUtils.isEmpty(teacherName)) {
            map.put("teacherName", teacherName);
        }
        if (!TextUtils.isEmpty(liveTime)) {
            map.put("liveTime", liveTime);
        }
        map.put("durationSecond", durationSecond);
        map.put("source", Constants.SOURCE + Constants.APP_NAME);
        map.put("uuid", uuid);
        TongJiService.getInstance().liveLookAdd(map)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        Log.e("liveLookAdd", "onResponse");
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Log.e("liveLookAdd", "onFailure");
                    }
                });
    }

    /**
     * Builds exactly the same map as trackLiveLookAdd and differs only in the service call and log
     * tag, so any field change must be made in both.
     */
    public static void trackLiveLookAddReLook(int userId, String liveId, String liveName, int liveSku, int teacherId, String teacherName, String liveTime, int durationSecond, String uuid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId <= 0 ? UserIdProvider.getUserId() : userId);
        map.put("liveId", liveId);
        if (!TextUtils.isEmpty(liveName)) {
            map.put("liveName", liveName);
        }
        map.put("liveSku", liveSku);
        if (teacherId > 0) {
            map.put("teacherId", teacherId);
        }
        if (!TextUtils.isEmpty(teacherName)) {
            map.put("teacherName", teacherName);
        }
        if (!TextUtils.isEmpty(liveTime)) {
            map.put("liveTime", liveTime);
        }
        map.put("durationSecond", durationSecond);
        map.put("source", Constants.SOURCE + Constants.APP_NAME);
        map.put("uuid", uuid);
        TongJiService.getInstance().liveLookAddReLook(map)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        Log.e("addReLook", "onResponse");
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Log.e("addReLook", "onFailure");
                    }
                });
    }

    public static void trackLiveContactAdd(int userId, String liveId, int liveSku, String liveTime, int durationSecond) {
        // Sends fields as separate arguments in the order userId, liveId, liveSku, source,
        // liveTime, durationSecond, with source fourth. Every value, including an empty liveTime,
        // reaches the service call, and userId gets the same provider fallback.
        TongJiService.getInstance().liveContactAdd(userId <= 0 ? UserIdProvider.getUserId() : userId, liveId, liveSku, Constants.SOURCE + Constants.APP_NAME, liveTime, durationSecond)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        Log.e("liveContactAdd", "onResponse");
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Log.e("liveContactAdd", "onFailure");
                    }
                });
    }

    /**
     * Uses the provider fallback for userId; videoName is the only optional field, while videoType
     * and durationSecond are sent even when 0.
     */
    public static void trackVideoLookAdd(int userId, String videoId, String videoName, int videoSku, int videoType, int durationSecond) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId <= 0 ? UserIdProvider.getUserId() : userId);
        map.put("videoId", videoId);
        if (!TextUtils.isEmpty(videoName)) {
            map.put("videoName", videoName);
        }
        map.put("videoSku", videoSku);
        map.put("videoType", videoType);
        map.put("durationSecond", durationSecond);
        map.put("source", Constants.SOURCE + Constants.APP_NAME);
        TongJiService.getInstance().videoLookAdd(map).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Log.e("trackVideoLookAdd", "onResponse");
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("trackVideoLookAdd", "onFailure");
            }
        });
    }

    /**
     * Same fields and userId fallback as trackVideoLookAdd, minus durationSecond.
     */
    public static void trackVideoDownloadAdd(int userId, String videoId, String videoName, int videoSku, int videoType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId <= 0 ? UserIdProvider.getUserId() : userId);
        map.put("videoId", videoId);
        if (!TextUtils.isEmpty(videoName)) {
            map.put("videoName", videoName);
        }
        map.put("videoSku", videoSku);
        map.put("videoType", videoType);
        map.put("source", Constants.SOURCE + Constants.APP_NAME);
        TongJiService.getInstance().videoDownloadAdd(map).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Log.e("trackVideoDownloadAdd", "onResponse");
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("trackVideoDownloadAdd", "onFailure");
            }
        });
    }

    /**
     * All ids, userId included, go to the service positionally and unchanged, in the order userId,
     * studentId, classId, courseId, liveId, then source, with no provider fallback or positivity
     * checks.
     */
    public static void trackClassCourseLiveAdd(int userId, int studentId, int classId, int courseId, int liveId) {
        TongJiService.getInstance().classCourseLiveAdd(userId, studentId, classId, courseId, liveId, Constants.SOURCE + Constants.APP_NAME)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        Log.e("trackClassCourseLiveAdd", "onResponse");
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Log.e("trackClassCourseLiveAdd", "onFailure");
                    }
                });
    }

    /**
     * Map form of the class-course reports: the four ids are sent as given, and pptName only when
     * non-empty.
     */
    public static void trackClassCoursePptDownloadAdd(int userId, int studentId, int classId, int courseId, String pptName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("studentId", studentId);
        map.put("classId", classId);
        map.put("courseId", courseId);
        if (!TextUtils.isEmpty(pptName)) {
            map.put("pptName", pptName);
        }
        map.put("source", Constants.SOURCE + Constants.APP_NAME);
        TongJiService.getInstance().classCoursePptDownloadAdd(map)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // Here and in several other methods the log tag is shorter than the method
                        // name, which matters when filtering logs.
                        Log.e("CoursePptDownloadAdd", "onResponse");
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Log.e("CoursePptDownloadAdd", "onFailure");
                    }
                });
    }

    /**
     * Positional like trackClassCourseLiveAdd, with videoId in place of liveId.
     */
    public static void trackClassCourseVideoLookAdd(int userId, int studentId, int classId, int courseId, int videoId) {
        TongJiService.getInstance().classCourseVideoLookAdd(userId, studentId, classId, courseId, videoId, Constants.SOURCE + Constants.APP_NAME)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        Log.e("CourseVideoLookAdd", "onResponse");
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Log.e("CourseVideoLookAdd", "onFailure");
                    }
                });
    }

    /**
     * Mirrors trackClassCoursePptDownloadAdd, with videoName as the optional field.
     */
    public static void trackClassCourseVideoDownloadAdd(int userId, int studentId, int classId, int courseId, String videoName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("studentId", studentId);
        map.put("classId", classId);
        map.put("courseId", courseId);
        if (!TextUtils.isEmpty(videoName)) {
            map.put("videoName", videoName);
        }
        map.put("source", Constants.SOURCE + Constants.APP_NAME);
        TongJiService.getInstance().classCourseVideoDownloadAdd(map)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        Log.e("CourseVideoDownloadAdd", "onResponse");
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Log.e("CourseVideoDownloadAdd", "onFailure");
                    }
                });
    }

    /**
     * Positional, with commentId as the fifth id; no id is checked.
     */
    public static void trackClassCourseCommentAdd(int userId, int studentId, int classId, int courseId, int commentId) {
        TongJiService.getInstance().classCourseCommentAdd(userId, studentId, classId, courseId, commentId, Constants.SOURCE + Constants.APP_NAME)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        Log.e("CourseCommentAdd", "onResponse");
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Log.e("CourseCommentAdd", "onFailure");
                    }
                });
    }

    /**
     * The smallest report: only userId, unchecked, plus source.
     */
    public static void trackUserPaperAdd(int userId) {
        TongJiService.getInstance().userPaperAdd(userId, Constants.SOURCE + Constants.APP_NAME).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Log.e("trackUserPaperAdd", "onResponse");
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("trackUserPaperAdd", "onFailure");
            }
        });
    }
}
