package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Part of the server stand-in: the current app API (KjsBaseService and the video module's learning
 * time), answered from what it keeps and from the server's signed-in users and courses. Its
 * envelope is {statusCode, statusText, data} ("000000" is success). The account service's code
 * sign-in requests carry an RSA payload under the real servers' public key, which cannot be read
 * here: a code request is recorded and answered sent, every code check answers that the code could
 * not be confirmed, so no one signs in through them. Memberships are what the server keeps (none
 * unless a test keeps one); nothing here grants one.
 */
public class AppApiEndpoints {
    private final Gson gson = new Gson();
    /** The server's signed-in users by token (FrontUserInfoRspBean fields). */
    private final Map<String, Map<String, Object>> signedIn;
    /** The server's lesson (Section fields) by its id, or null. */
    private final Function<String, Map<String, Object>> lesson;
    /** Live courses by id (CcClassEntity fields), each with its "sections" (CourseEntity fields plus teacherName). */
    private final Map<String, Map<String, Object>> liveCourses = new LinkedHashMap<>();
    /** Learning by "userId:sectionId": the last second reached and the seconds studied. */
    private final Map<String, long[]> learning = new LinkedHashMap<>();
    /** Memberships by user id (UserVipBean fields). */
    private final Map<String, Map<String, Object>> vips = new LinkedHashMap<>();

    AppApiEndpoints(Map<String, Map<String, Object>> signedIn, Function<String, Map<String, Object>> lesson) {
        this.signedIn = signedIn;
        this.lesson = lesson;
    }

    /** Keeps a live course (a class of live lessons) and its teacher. */
    public synchronized void addLiveCourse(int courseId, String courseName, String teacherName) {
        Map<String, Object> course = new LinkedHashMap<>();
        course.put("courseName", courseName);
        course.put("name", teacherName);
        course.put("sections", new ArrayList<Map<String, Object>>());
        liveCourses.put(String.valueOf(courseId), course);
    }

    /**
     * Adds a live lesson to a kept live course: type 1 is live, 2 a replay; times are
     * "yyyy-MM-dd HH:mm:ss"; a replay's playback id is null until it is made.
     */
    @SuppressWarnings("unchecked")
    public synchronized void addLiveLesson(int courseId, int sectionId, String title, int type, String beginTime, String endTime,
                                           String liveRoomId, String livePlaybackId) {
        Map<String, Object> course = liveCourses.get(String.valueOf(courseId));
        List<Map<String, Object>> sections = (List<Map<String, Object>>) course.get("sections");
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("id", sectionId);
        s.put("sectionNum", sections.size() + 1);
        s.put("title", title);
        s.put("type", type);
        s.put("beginTime", beginTime);
        s.put("endTime", endTime);
        s.put("liveRoomId", liveRoomId);
        s.put("livePlaybackId", livePlaybackId);
        s.put("liveId", liveRoomId);
        s.put("clicks", 0);
        sections.add(s);
    }

    /** Keeps a user's membership: type above 0 is a paid one, to endDate. */
    public synchronized void setVip(int userId, int type, String endDate) {
        Map<String, Object> vip = vipOf(String.valueOf(userId));
        vip.put("type", type);
        vip.put("endDate", endDate);
    }

    /** The seconds of a lesson that a user was reported to have studied. */
    public synchronized long studied(int userId, long sectionId) {
        long[] l = learning.get(userId + ":" + sectionId);
        return l == null ? 0 : l[1];
    }

    /** The reply to a request of this part, or null when the path is not one of its own. */
    @SuppressWarnings("unchecked")
    synchronized Object answer(String path, Map<String, String> query, Map<String, String> form, String token) {
        switch (path) {
            case "/account/front/send/code":
                return AppServer.kjsOk("");
            case "/account/front/login/code":
            case "/account/front/check/code":
            case "/account/front/sso/login":
                return AppServer.kjsFailure("20110", "验证码无法确认，请稍后重试");
            case "/app/course/liveCourse/findCourseAndSections": {
                Map<String, Object> course = liveCourses.get(query.get("id"));
                if (course == null) return AppServer.kjsFailure("700001", "课程不存在");
                Map<String, Object> reply = new LinkedHashMap<>(course);
                reply.put("sysTime", System.currentTimeMillis() / 1000);
                return AppServer.kjsOk(reply);
            }
            case "/app/course/liveCourseSection/getSectionRelevant": {
                for (Map.Entry<String, Map<String, Object>> c : liveCourses.entrySet()) {
                    for (Map<String, Object> s : (List<Map<String, Object>>) c.getValue().get("sections")) {
                        if (!String.valueOf(s.get("id")).equals(query.get("sectionId"))) continue;
                        Map<String, Object> r = new LinkedHashMap<>();
                        r.put("sectionId", s.get("id"));
                        r.put("type", s.get("type"));
                        r.put("courseId", Integer.parseInt(c.getKey()));
                        r.put("sectionName", s.get("title"));
                        r.put("teacherName", c.getValue().get("name"));
                        r.put("liveRoomId", s.get("liveRoomId"));
                        r.put("livePlaybackId", s.get("livePlaybackId"));
                        r.put("liveId", s.get("liveId"));
                        r.put("beginTime", s.get("beginTime"));
                        r.put("endTime", s.get("endTime"));
                        r.put("systemTime", String.valueOf(System.currentTimeMillis() / 1000));
                        return AppServer.kjsOk(r);
                    }
                }
                return AppServer.kjsFailure("700006", "课节不存在");
            }
            case "/app/course/learningTime/save": {
                // secondTime is the second reached in the lesson, step the seconds studied since the last report.
                long[] l = learning.computeIfAbsent(form.get("userId") + ":" + form.get("sectionId"), k -> new long[2]);
                l[0] = Long.parseLong(form.get("secondTime"));
                l[1] += Long.parseLong(form.getOrDefault("step", "0"));
                return AppServer.kjsOk(null);
            }
            case "/app/course/learningTime/getSectionLearnPercentage": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (JsonElement id : gson.fromJson(form.get("sectionIds"), JsonArray.class)) {
                    long[] l = learning.get(form.get("userId") + ":" + id.getAsString());
                    Map<String, Object> s = lesson.apply(id.getAsString());
                    if (l == null || s == null) continue;
                    long duration = Long.parseLong(String.valueOf(s.get("sectionDuration")));
                    Map<String, Object> p = new LinkedHashMap<>();
                    p.put("sectionId", id.getAsLong());
                    p.put("secondTime", l[0]);
                    p.put("learnPercentage", duration <= 0 ? 0f : Math.min(100f, l[0] * 100f / duration));
                    list.add(p);
                }
                return AppServer.kjsOk(list);
            }
            case "/kjs/uploadFile": // the file is kept by the multipart reader; needImgDomain "false" asks for the path alone, which the screen puts after the image host and a "/"
                return form.get("file") == null ? AppServer.kjsFailure("400001", "没有收到文件") : AppServer.kjsOk("uploads/" + form.get("file"));
            case "/app/pay/front/user/vip":
            case "/app/pay/front/receive/vip": {
                Map<String, Object> user = signedIn.get(token);
                if (user == null) return AppServer.kjsFailure("20108", "登录已失效");
                Map<String, Object> vip = vipOf(String.valueOf(user.get("userId")));
                // No free membership is kept here to be received.
                return path.endsWith("user/vip") ? AppServer.kjsOk(new LinkedHashMap<>(vip)) : AppServer.kjsFailure("30001", "暂无可领取的会员");
            }
            default:
                return null;
        }
    }

    private Map<String, Object> vipOf(String userId) {
        return vips.computeIfAbsent(userId, k -> {
            Map<String, Object> vip = new LinkedHashMap<>();
            vip.put("type", 0);
            vip.put("endDate", null);
            vip.put("receive", 1);
            return vip;
        });
    }
}
