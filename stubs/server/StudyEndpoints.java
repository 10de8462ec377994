package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the server stand-in: the older home's study endpoints (ApiService: course lists, the plan
 * wizard and plans, live list, notices, questions, orders, home page, session and avatar), answered
 * from what they keep. Their envelope is {state, stateInfo, resInfo} with state 200 for success (the
 * older API's HttpSubscriber). Third-party sign-in lets no one in.
 */
public class StudyEndpoints {
    /** A user may keep this many plans. */
    private static final int MAX_PLANS = 5;

    /** The older API's registered users (AppServer's, by mobile): a session ends with user/logout, a login opens it again. */
    private final Map<String, Map<String, Object>> users;

    /** Listed courses by "industry:{directionId}:{industryId}" or "position:{directionId}:{positionId}", each a map of Course fields. */
    private final Map<String, List<Map<String, Object>>> courseLists = new LinkedHashMap<>();
    /** Industry names by id, for the jobs of the plan wizard. */
    private final Map<Integer, String> industries = new LinkedHashMap<>();
    /** The wizard's job groups by name, each a list of jobs (PositionBean fields, industry ids under "industryIds"). */
    private final Map<String, List<Map<String, Object>>> jobGroups = new LinkedHashMap<>();
    /** Plans by id: directionId, industryId, positionId and describe (the plan's name). */
    private final Map<Integer, Map<String, Object>> plans = new LinkedHashMap<>();
    /** Each user's plans and current plan, by user id. */
    private final Map<String, Set<Integer>> userPlans = new LinkedHashMap<>();
    private final Map<String, Integer> currentPlans = new LinkedHashMap<>();
    /** Live classes (LiveListBean fields), and the tokens that booked a reminder of each. */
    private final List<Map<String, Object>> lives = new ArrayList<>();
    private final Map<Integer, Set<String>> subscriptions = new LinkedHashMap<>();
    /** Notices (NoticeBean fields) in the order they were added, and their statistics ("noticeId:type" to count). */
    private final List<Map<String, Object>> notices = new ArrayList<>();
    private final Map<String, Integer> noticeStatistics = new LinkedHashMap<>();
    /** Questions to teachers as they were sent: userId, courseId, lectureId, content. */
    private final List<Map<String, String>> questions = new ArrayList<>();
    /** Notice ids each user has read, by user id. */
    private final Map<String, Set<Integer>> readNotices = new LinkedHashMap<>();
    /** Orders by id (OrderInfo fields and "status": unpaid or cancelled; nothing here pays one, as Alipay's stand-in cancels). */
    private final Map<Integer, Map<String, Object>> orders = new LinkedHashMap<>();
    /** The plans each user has finished ("userId:planId"), and the VIP live class each user chose as the one to try. */
    private final Set<String> finishedPlans = new LinkedHashSet<>();
    private final Map<String, Integer> trials = new LinkedHashMap<>();
    /** The home page's carousel slides (Carousel fields) and barrage lines (BarrageMessage fields). */
    private final List<Map<String, Object>> carousels = new ArrayList<>();
    private final List<Map<String, Object>> barrages = new ArrayList<>();

    StudyEndpoints(Map<String, Map<String, Object>> users) {
        this.users = users;
    }

    /** Lists a course under an industry ("industry") or a job ("position") of a direction. */
    public synchronized void addListedCourse(String kind, int directionId, int groupId, int courseId, String title, int studyNum) {
        Map<String, Object> course = new LinkedHashMap<>();
        course.put("id", courseId);
        course.put("title", title);
        course.put("studyNum", studyNum);
        courseLists.computeIfAbsent(kind + ":" + directionId + ":" + groupId, k -> new ArrayList<>()).add(course);
    }

    public synchronized void addIndustry(int id, String name) {
        industries.put(id, name);
    }

    /** A job of the wizard, in a group, that plans can be made for in the given industries. */
    public synchronized void addJob(String group, int directionId, String directionDesc, int positionId, String name, int... industryIds) {
        Map<String, Object> job = new LinkedHashMap<>();
        job.put("id", positionId);
        job.put("directionId", directionId);
        job.put("directionDesc", directionDesc);
        job.put("categoryDesc", name);
        List<Integer> ids = new ArrayList<>();
        for (int id : industryIds) ids.add(id);
        job.put("industryIds", ids);
        jobGroups.computeIfAbsent(group, k -> new ArrayList<>()).add(job);
    }

    /** A live class from start to end (ms); liveType 0 is a VIP class that others may try, 1 is open. */
    public synchronized void addLive(int id, String title, String teacherName, long liveStart, long liveEnd, int liveType) {
        Map<String, Object> live = new LinkedHashMap<>();
        live.put("id", id);
        live.put("liveId", String.valueOf(id));
        live.put("liveTitle", title);
        live.put("teacherName", teacherName);
        live.put("liveStart", liveStart);
        live.put("liveEnd", liveEnd);
        live.put("liveType", liveType);
        live.put("joinCount", 0);
        lives.add(live);
    }

    public synchronized void addNotice(int id, String title, String imgUrl, String pageUrl) {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("id", id);
        notice.put("title", title);
        notice.put("imgUrl", imgUrl);
        notice.put("content", pageUrl);
        notices.add(notice);
    }

    /** How often a notice was reported received (type 1) or clicked (type 2). */
    public synchronized int noticeStatistics(int noticeId, int type) {
        return noticeStatistics.getOrDefault(noticeId + ":" + type, 0);
    }

    /** The questions sent by a user, each its courseId, lectureId and content. */
    public synchronized List<Map<String, String>> questionsOf(int userId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> q : questions) {
            if (String.valueOf(userId).equals(q.get("userId"))) out.add(new LinkedHashMap<>(q));
        }
        return out;
    }

    /** A teacher's answer to the user's question of this content; the user has it unread. */
    public synchronized void answerQuestion(int userId, String content, String answer) {
        for (Map<String, String> q : questions) {
            if (String.valueOf(userId).equals(q.get("userId")) && content.equals(q.get("content"))) q.put("answer", answer);
        }
    }

    /** The notices a user marked read. */
    public synchronized Set<Integer> readNotices(int userId) {
        return new LinkedHashSet<>(readNotices.getOrDefault(String.valueOf(userId), Collections.emptySet()));
    }

    /** An unpaid order of a program at a price; answers its id. */
    public synchronized int addOrder(String programName, int programId, double price) {
        int id = orders.size() + 1;
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", id);
        order.put("orderNum", String.format("KJS%08d", id));
        order.put("realpayPrice", price);
        order.put("programId", programId);
        order.put("programName", programName);
        order.put("status", "unpaid");
        orders.put(id, order);
        return id;
    }

    /** unpaid or cancelled. */
    public synchronized String orderStatus(int orderId) {
        return (String) orders.get(orderId).get("status");
    }

    /** The user has studied the whole plan. */
    public synchronized void finishPlan(int userId, int planId) {
        finishedPlans.add(userId + ":" + planId);
    }

    public synchronized void addCarousel(int type, String linkurl, String imgurl) {
        carousels.add(Map.of("type", type, "linkurl", linkurl, "imgurl", imgurl));
    }

    public synchronized void addBarrage(String text, String url, String sex) {
        barrages.add(Map.of("text", text, "url", url, "sex", sex));
    }

    /** The reply to a request of this part, or null when the path is not one of its own. */
    synchronized Object answer(String path, Map<String, String> query, Map<String, String> form, String token) {
        switch (path) {
            case "/course/getIndustryCourses":
                return done(page(courseLists.get("industry:" + query.get("directionId") + ":" + query.get("industryId")), query));
            case "/course/getPositionCourses":
                return done(page(courseLists.get("position:" + query.get("directionId") + ":" + query.get("positionId")), query));
            case "/plan/getPlanList": {
                List<Map<String, Object>> groups = new ArrayList<>();
                for (Map.Entry<String, List<Map<String, Object>>> g : jobGroups.entrySet()) {
                    List<Map<String, Object>> jobs = new ArrayList<>();
                    for (Map<String, Object> job : g.getValue()) {
                        Map<String, Object> position = new LinkedHashMap<>(job);
                        List<Map<String, Object>> names = new ArrayList<>();
                        for (Object id : (List<?>) position.remove("industryIds")) {
                            names.add(Map.of("id", id, "categoryDesc", industries.get(id)));
                        }
                        position.put("industryBeens", names);
                        jobs.add(position);
                    }
                    groups.add(Map.of("id", groups.size() + 1, "categoryDesc", g.getKey(), "positionBeens", jobs));
                }
                return done(groups);
            }
            case "/plan/createPlan": {
                Map<String, Object> job = job(form.get("directionId"), form.get("positionId"));
                int industryId = Integer.parseInt(form.get("industryId"));
                if (job == null || industryId != 0 && !((List<?>) job.get("industryIds")).contains(industryId)) {
                    return refused("no plan can be made for this job and industry");
                }
                // The plan becomes one of the user's plans (addPlan makes a user's first plan current).
                Set<Integer> own = userPlans.computeIfAbsent(form.get("userId"), k -> new LinkedHashSet<>());
                for (Map.Entry<Integer, Map<String, Object>> p : plans.entrySet()) {
                    if (p.getValue().get("positionId").equals(job.get("id")) && p.getValue().get("directionId").equals(job.get("directionId"))
                            && p.getValue().get("industryId").equals(industryId)) {
                        own.add(p.getKey());
                        return done(p.getKey());
                    }
                }
                Map<String, Object> plan = new LinkedHashMap<>();
                plan.put("directionId", job.get("directionId"));
                plan.put("industryId", industryId);
                plan.put("positionId", job.get("id"));
                plan.put("describe", (industryId == 0 ? "" : industries.get(industryId)) + job.get("categoryDesc"));
                int id = plans.size() + 1;
                plans.put(id, plan);
                own.add(id);
                return done(id);
            }
            case "/plan/addPlan":
            case "/plan/setCurrentPlan": {
                int planId = Integer.parseInt(form.get("planId"));
                if (!plans.containsKey(planId)) return refused("no such plan");
                userPlans.computeIfAbsent(form.get("userId"), k -> new LinkedHashSet<>()).add(planId);
                currentPlans.put(form.get("userId"), planId);
                return done(null);
            }
            case "/plan/getCurrentPlan": {
                Integer planId = currentPlans.get(query.get("userId"));
                return done(planId == null ? null : Map.of("id", planId, "describe", plans.get(planId).get("describe")));
            }
            case "/plan/getPlanDetail": {
                Map<String, Object> plan = plans.get(Integer.parseInt(query.get("planId")));
                if (plan == null) return refused("no such plan");
                // The plan's courses are those listed for its job, one stage each.
                List<Map<String, Object>> courses = new ArrayList<>();
                List<Map<String, Object>> listed = courseLists.get("position:" + plan.get("directionId") + ":" + plan.get("positionId"));
                for (Map<String, Object> c : listed == null ? Collections.<Map<String, Object>>emptyList() : listed) {
                    courses.add(Map.of("courseId", c.get("id"), "courseTitle", c.get("title"), "stageNO", courses.size() + 1));
                }
                return done(Map.of("courses", courses));
            }
            case "/plan/getStudyUsers": {
                Integer planId = Integer.valueOf(query.get("planId"));
                int count = 0;
                for (Set<Integer> own : userPlans.values()) if (own.contains(planId)) count++;
                return done(Map.of("count", count, "headImages", new ArrayList<String>()));
            }
            case "/live/getLiveList": {
                // Newest first; the state follows the clock: 1 not begun, 2 on, 3 over.
                List<Map<String, Object>> list = new ArrayList<>();
                long now = System.currentTimeMillis();
                for (Map<String, Object> l : lives) {
                    Map<String, Object> live = new LinkedHashMap<>(l);
                    long start = (Long) l.get("liveStart");
                    live.put("status", now < start ? 1 : now < (Long) l.get("liveEnd") ? 2 : 3);
                    live.put("subscriptionCount", subscriptions.getOrDefault(l.get("id"), Collections.emptySet()).size());
                    list.add(live);
                }
                list.sort((a, b) -> Long.compare((Long) b.get("liveStart"), (Long) a.get("liveStart")));
                return done(page(list, query));
            }
            case "/live/subscribe":
            case "/live/cancelSubscription": {
                int liveId = Integer.parseInt(form.get("liveId"));
                if (form.getOrDefault("token", "").isEmpty()) return refused("not signed in");
                Set<String> tokens = subscriptions.computeIfAbsent(liveId, k -> new LinkedHashSet<>());
                if (path.endsWith("subscribe")) tokens.add(form.get("token")); else tokens.remove(form.get("token"));
                return done(Map.of("subscriptionCount", tokens.size()));
            }
            case "/message/getNotices": {
                List<Map<String, Object>> list = new ArrayList<>(notices);
                Collections.reverse(list);
                return done(list);
            }
            case "/message/noticeStatistics":
                noticeStatistics.merge(form.get("noticeId") + ":" + form.get("type"), 1, Integer::sum);
                return done(null);
            case "/question/submitQuestion": {
                if (form.getOrDefault("content", "").trim().isEmpty()) return refused("empty question");
                Map<String, String> q = new LinkedHashMap<>();
                for (String k : new String[] {"userId", "courseId", "lectureId", "content"}) q.put(k, form.get(k));
                questions.add(q);
                return done(null);
            }
            case "/message/getNoticeList": {
                List<Map<String, Object>> list = new ArrayList<>(notices);
                Collections.reverse(list);
                return done(page(list, query));
            }
            case "/message/markRead": {
                int noticeId = Integer.parseInt(form.get("noticeId"));
                if (notices.stream().noneMatch(n -> n.get("id").equals(noticeId))) return refused("通知不存在");
                readNotices.computeIfAbsent(form.get("userId"), k -> new LinkedHashSet<>()).add(noticeId);
                return done(null);
            }
            case "/question/getReadState": {
                boolean unRead = false;
                for (Map<String, String> q : questions) {
                    unRead |= q.get("userId").equals(query.get("userId")) && q.containsKey("answer");
                }
                return done(Map.of("unRead", unRead));
            }
            case "/order/getOrderInfo":
            case "/order/cancelOrder":
            case "/order/getWxPrepay": {
                Map<String, Object> order = orders.get(Integer.valueOf(path.equals("/order/cancelOrder") ? form.get("orderId") : query.get("orderId")));
                if (order == null || !"unpaid".equals(order.get("status"))) return refused("订单不存在或已取消");
                if (path.equals("/order/cancelOrder")) {
                    order.put("status", "cancelled");
                    return done(order.get("id"));
                }
                if (path.equals("/order/getOrderInfo")) {
                    Map<String, Object> info = new LinkedHashMap<>(order);
                    info.remove("status");
                    return done(info);
                }
                // WeChat's prepay of the order (no WeChat server here: the ids are made from the order).
                long now = System.currentTimeMillis();
                return done(Map.of("appid", "WX_APP_ID_PLACEHOLDER", "partnerid", "kjs", "prepayid", "wx" + order.get("orderNum"),
                        "noncestr", Long.toHexString(now), "timestamp", String.valueOf(now / 1000), "sign", Integer.toHexString(order.hashCode())));
            }
            case "/plan/getUserPlans": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Integer planId : userPlans.getOrDefault(query.get("userId"), Collections.emptySet())) {
                    list.add(Map.of("id", planId, "describe", plans.get(planId).get("describe"), "check", planId.equals(currentPlans.get(query.get("userId")))));
                }
                return done(list);
            }
            case "/plan/validateAddPlan":
                return done(Map.of("exists", userPlans.getOrDefault(query.get("userId"), Collections.emptySet()).size() < MAX_PLANS));
            case "/plan/deletePlan": {
                Integer planId = Integer.valueOf(form.get("planId"));
                boolean removed = userPlans.getOrDefault(form.get("userId"), new LinkedHashSet<>()).remove(planId);
                currentPlans.remove(form.get("userId"), planId);
                return done(Map.of("exists", removed));
            }
            case "/plan/getFastPlans": {
                // The plans that most users study, up to three.
                List<Integer> ids = new ArrayList<>(plans.keySet());
                ids.sort((a, b) -> Long.compare(userPlans.values().stream().filter(own -> own.contains(b)).count(),
                        userPlans.values().stream().filter(own -> own.contains(a)).count()));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Integer id : ids.subList(0, Math.min(3, ids.size()))) list.add(plans.get(id));
                return done(list);
            }
            case "/plan/checkPlanFinished":
                return done(finishedPlans.contains(query.get("userId") + ":" + query.get("planId")));
            case "/user/getSession": {
                Map<String, Object> user = user(query.get("userId"));
                return user == null ? refused("用户不存在") : done(Map.of("active", !Boolean.TRUE.equals(user.get("signedOut"))));
            }
            case "/user/uploadHeadImg": {
                Map<String, Object> user = user(form.get("userId"));
                if (user == null || form.get("file") == null) return refused("上传失败");
                user.put("imgurl", "http://kjs-api-test.example/uploads/" + form.get("file"));
                Map<String, Object> copy = new LinkedHashMap<>(user);
                copy.remove("password");
                return done(copy);
            }
            case "/user/thirdLogin":
            case "/user/prefectInfo":
                // No third-party account can be had here, so none signs in or is bound to a mobile.
                return refused("第三方账号登录不可用");
            case "/course/getRandomCourses": {
                Map<Object, Map<String, Object>> all = new LinkedHashMap<>();
                for (List<Map<String, Object>> list : courseLists.values()) for (Map<String, Object> c : list) all.put(c.get("id"), c);
                List<Map<String, Object>> list = new ArrayList<>(all.values());
                Collections.shuffle(list);
                return done(new ArrayList<>(list.subList(0, Math.min(list.size(), Integer.parseInt(query.getOrDefault("count", "6"))))));
            }
            case "/home/getCarousels":
                return done(new ArrayList<>(carousels));
            case "/home/getBarrages":
                return done(new ArrayList<>(barrages));
            case "/live/addJoinCount": {
                for (Map<String, Object> live : lives) {
                    if (String.valueOf(live.get("id")).equals(form.get("liveId"))) {
                        live.merge("joinCount", 1, (a, b) -> (Integer) a + (Integer) b);
                        return done(new LinkedHashMap<>());
                    }
                }
                return refused("直播不存在");
            }
            case "/live/checkTrial": {
                // A user may try one VIP class: the first one asked about.
                Integer liveId = Integer.valueOf(query.get("liveId"));
                return done(trials.computeIfAbsent(query.get("userId"), k -> liveId).equals(liveId));
            }
            default:
                return null;
        }
    }

    private Map<String, Object> user(String id) {
        synchronized (users) {
            for (Map<String, Object> user : users.values()) {
                if (String.valueOf(user.get("id")).equals(id)) return user;
            }
        }
        return null;
    }

    private Map<String, Object> job(String directionId, String positionId) {
        for (List<Map<String, Object>> jobs : jobGroups.values()) {
            for (Map<String, Object> job : jobs) {
                if (String.valueOf(job.get("id")).equals(positionId) && String.valueOf(job.get("directionId")).equals(directionId)) return job;
            }
        }
        return null;
    }

    /** One page (pageIndex from 1, pageSize) of a list. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> all, Map<String, String> query) {
        List<Map<String, Object>> list = all == null ? Collections.emptyList() : all;
        int size = Integer.parseInt(query.getOrDefault("pageSize", "20"));
        int from = Math.min(list.size(), (Math.max(1, Integer.parseInt(query.getOrDefault("pageIndex", "1"))) - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static Map<String, Object> done(Object resInfo) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", 200);
        m.put("stateInfo", "");
        m.put("resInfo", resInfo);
        return m;
    }

    private static Map<String, Object> refused(String why) {
        Map<String, Object> m = done(null);
        m.put("state", 400);
        m.put("stateInfo", why);
        return m;
    }
}
