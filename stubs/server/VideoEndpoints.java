package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in: the older course player's endpoints (the video module's OkHttpUtils),
 * answered from the courses and lessons that AppServer keeps: a course is listed as one chapter
 * whose lectures are its lessons, each playing the lesson's media. Consult requests and complaints
 * are kept; so are the player's navigation set per sku (getCourseConfigs) and each user's watch
 * records, one per lesson, which the history download serves back from a given update time.
 * Their envelope is {state, stateInfo, resInfo} with state 0 for success (BaseModle).
 */
public class VideoEndpoints {
    /** AppServer's courses by id (NewCourse fields, lessons under "sections"). */
    private final Map<String, Map<String, Object>> courses;
    /** Consult requests by course id. */
    private final Map<String, Integer> consults = new LinkedHashMap<>();
    /** Complaints and feedback as they were sent. */
    private final List<Map<String, String>> feedback = new ArrayList<>();
    /** The player's tabs, function buttons and ads by sku id (NavigatEntity fields). */
    private final Map<String, List<Map<String, Object>>> configs = new LinkedHashMap<>();
    /** Watch records by user id, then lesson id (UploadBean fields); updateTime is when each came in. */
    private final Map<String, Map<String, Map<String, Object>>> history = new LinkedHashMap<>();
    private long lastUpdate;

    VideoEndpoints(Map<String, Map<String, Object>> courses) {
        this.courses = courses;
    }

    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Adds an entry to a sku's navigation: type 1 a tab, 2 a function button, 3 and 4 ads; content is its code. */
    public synchronized void addCourseConfig(int skuId, int type, String title, String content, int classify, int orderNum) {
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("title", title);
        entity.put("content", content);
        entity.put("type", type);
        entity.put("classify", classify);
        entity.put("orderNum", orderNum);
        configs.computeIfAbsent(String.valueOf(skuId), k -> new ArrayList<>()).add(entity);
    }

    /** The watch record kept for a user's lesson, or null. */
    public synchronized Map<String, Object> watched(int userId, long lectureId) {
        Map<String, Map<String, Object>> records = history.get(String.valueOf(userId));
        return records == null ? null : records.get(String.valueOf(lectureId));
    }

    synchronized Object answer(String path, Map<String, String> query, Map<String, String> form, String token) {
        switch (path) {
            case "/getCourseLectures":
            case "/course/play": {
                Map<String, Object> course = courses.get(form.get("courseId"));
                return course == null ? failure("课程不存在") : AppServer.ok(lectureList(course));
            }
            case "/video/getVideoUrl": { // the lecture's one definition
                Map<String, Object> s = lesson(form.get("lectureId"));
                if (s == null) return failure("课件不存在");
                Map<String, Object> url = new LinkedHashMap<>();
                url.put("videoDefinition", 1);
                url.put("videoUrl", mediaUrl(s));
                return AppServer.ok(Collections.singletonList(url));
            }
            case "/duiaApp/getTimestamp":
                return AppServer.ok(Collections.singletonMap("timestamp", System.currentTimeMillis()));
            case "/commitZixun":
                consults.merge(form.get("courseId"), 1, Integer::sum);
                return AppServer.ok(null);
            case "/getZixunCount":
                return AppServer.ok(Collections.singletonMap("count", consults.getOrDefault(form.get("courseId"), 0)));
            case "/getCourseConfigs":
                return AppServer.ok(new ArrayList<>(configs.getOrDefault(form.get("skuId"), Collections.emptyList())));
            case "/uploadVideoHistory": { // userTakings: a JSON array of records
                Map<String, Map<String, Object>> records = history.computeIfAbsent(form.get("userId"), k -> new LinkedHashMap<>());
                for (Map<String, Object> taking : new Gson().<List<Map<String, Object>>>fromJson(form.get("userTakings"),
                        new TypeToken<List<Map<String, Object>>>() { }.getType())) {
                    long lectureId = ((Number) taking.get("lectureId")).longValue();
                    Map<String, Object> s = lesson(String.valueOf(lectureId));
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("userId", Integer.parseInt(form.get("userId")));
                    for (String key : new String[] {"courseId", "skuId", "appType", "isFinish"}) {
                        r.put(key, ((Number) taking.getOrDefault(key, 0)).intValue());
                    }
                    r.put("lectureId", lectureId);
                    r.put("progress", String.valueOf(taking.get("progress")));
                    r.put("timeProgress", String.valueOf(taking.get("timeProgress")));
                    if (s != null) {
                        int seconds = Integer.parseInt(String.valueOf(s.get("sectionDuration")));
                        r.put("lectureName", s.get("title"));
                        r.put("lectureOrder", s.get("sectionNum"));
                        r.put("videoLength", String.format("%02d:%02d", seconds / 60, seconds % 60));
                        Map<String, Object> course = courses.get(String.valueOf(r.get("courseId")));
                        if (course != null) r.put("title", course.get("courseName"));
                    }
                    lastUpdate = Math.max(lastUpdate + 1, System.currentTimeMillis());
                    r.put("updateTime", lastUpdate);
                    records.put(String.valueOf(lectureId), r);
                }
                return AppServer.ok(null);
            }
            case "/downloadTakingHistory": { // the user's records that came in after synchronousTime, oldest first, 100 at most
                long since = Long.parseLong(form.getOrDefault("synchronousTime", "0"));
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> r : history.getOrDefault(form.get("userId"), Collections.emptyMap()).values()) {
                    if ((Long) r.get("updateTime") > since) out.add(r);
                }
                out.sort((a, b) -> Long.compare((Long) a.get("updateTime"), (Long) b.get("updateTime")));
                return AppServer.ok(out.subList(0, Math.min(100, out.size())));
            }
            case "/video/collectFeedBack":
                feedback.add(new LinkedHashMap<>(form));
                return AppServer.ok(null);
            default:
                return null;
        }
    }

    /** The course as the older player's Video: the course, one chapter, its lessons as lectures. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> lectureList(Map<String, Object> course) {
        long id = ((Number) course.get("id")).longValue();
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", id);
        c.put("title", course.get("courseName"));
        c.put("isAllowDownLoad", true);
        Map<String, Object> chapter = new LinkedHashMap<>();
        chapter.put("id", id);
        chapter.put("courseId", id);
        chapter.put("chapterName", course.get("courseName"));
        chapter.put("chapterOrder", 1);
        List<Map<String, Object>> lectures = new ArrayList<>();
        synchronized (course.get("sections")) {
            for (Map<String, Object> s : (List<Map<String, Object>>) course.get("sections")) {
                int seconds = Integer.parseInt(String.valueOf(s.get("sectionDuration")));
                Map<String, Object> l = new LinkedHashMap<>();
                l.put("id", s.get("id"));
                l.put("chapterId", id);
                l.put("courseId", id);
                l.put("lectureName", s.get("title"));
                l.put("lectureOrder", s.get("sectionNum"));
                l.put("ccVideoId", s.get("ccId"));
                l.put("videoUrl", mediaUrl(s));
                l.put("videoLength", String.format("%02d:%02d", seconds / 60, seconds % 60));
                // The older API gives the handout's path on the image host, which the notes tab puts after it.
                l.put("lectureHandoutsUrl", "handouts/" + s.get("id") + ".pdf");
                lectures.add(l);
            }
        }
        Map<String, Object> video = new LinkedHashMap<>();
        video.put("course", c);
        video.put("chapters", Collections.singletonList(chapter));
        video.put("lectures", lectures);
        return video;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> lesson(String id) {
        for (Map<String, Object> course : courses.values()) {
            for (Map<String, Object> s : (List<Map<String, Object>>) course.get("sections")) {
                if (String.valueOf(s.get("id")).equals(id)) return s;
            }
        }
        return null;
    }

    private static String mediaUrl(Map<String, Object> s) {
        return "http://media.learnhub.example/media/" + s.get("id") + ".mp4";
    }

    private static Map<String, Object> failure(String info) {
        Map<String, Object> m = AppServer.ok(null);
        m.put("state", -1);
        m.put("stateInfo", info);
        return m;
    }
}
