package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Part of the server stand-in: the forum's endpoints (topics, replies, collects, search), answered
 * from what they keep. Replies use the forum's envelope {state, stateInfo, resInfo} (AppServer.ok);
 * lists are newest first. Topics and replies are kept as maps of the fields the forum's beans name
 * (TopicGeneral, TopicGeneralDetail, TopicGeneralRelyMe), plus the group (gid) and category (cid)
 * a topic was posted in. Fields are read from the form and the URL query alike (a post with pictures
 * or a recording is multipart, its fields in the query; AppServer keeps its files, and a topic's
 * pictures are listed as the uploads/ paths they are served at).
 */
public class ForumEndpoints {
    /** Categories a topic can be filed under, each a map of TopicCates fields. */
    private final List<Map<String, Object>> categories = Collections.synchronizedList(new ArrayList<>());
    /** Topics in the order they were posted. */
    private final List<Map<String, Object>> topics = Collections.synchronizedList(new ArrayList<>());
    /**
     * Replies in the order they were posted: TopicGeneralRelyMe fields (id, topicId, replyContent,
     * duiaTopicTime, isRead) plus the author (uid) and the reply answered (frid, -1 for the topic).
     */
    private final List<Map<String, Object>> replies = Collections.synchronizedList(new ArrayList<>());
    /** Collects in the order they were made: collectId, the user (uid) and the topic (tid). */
    private final List<Map<String, Object>> collects = Collections.synchronizedList(new ArrayList<>());

    /** Special topics (radio 1, activity 2, news 3) that the forum's staff put up, each a map of TopicSpecial fields and its group (gid). */
    private final List<Map<String, Object>> specials = Collections.synchronizedList(new ArrayList<>());
    /** Gifts that can be given, each a map of GoodsDetail fields but isBuy. */
    private final List<Map<String, Object>> goods = Collections.synchronizedList(new ArrayList<>());
    /** Forum users by id, each a map of UserIntegral fields (id, username, picUrl, money, vip). */
    private final Map<Long, Map<String, Object>> people = Collections.synchronizedMap(new LinkedHashMap<>());
    /** The gifts each user has given, as "uid:goodsId". */
    private final java.util.Set<String> given = Collections.synchronizedSet(new java.util.HashSet<>());

    /** Puts up a special topic of group gid; a radio topic (type 1) plays its recording fileUrl. */
    public long addSpecialTopic(long gid, int type, String title, String fileUrl) {
        Map<String, Object> topic = new LinkedHashMap<>();
        synchronized (specials) {
            topic.put("id", 1000L + specials.size() + 1);
            topic.put("gid", gid);
            topic.put("type", type);
            topic.put("title", title);
            topic.put("fileUrl", fileUrl);
            topic.put("createTime", System.currentTimeMillis());
            specials.add(topic);
        }
        return number(topic, "id");
    }

    /** Adds a gift that costs money integral. */
    public void addGoods(long id, String goodsName, int money) {
        Map<String, Object> gift = new LinkedHashMap<>();
        gift.put("id", id);
        gift.put("goodsName", goodsName);
        gift.put("money", money);
        goods.add(gift);
    }

    /** Adds a forum user with a head picture and integral to give gifts with. */
    public void addPerson(long id, String username, String picUrl, int money) {
        Map<String, Object> person = new LinkedHashMap<>();
        person.put("id", id);
        person.put("username", username);
        person.put("picUrl", picUrl);
        person.put("money", money);
        person.put("vip", 0);
        people.put(id, person);
    }

    /** The integral user id has left, or -1 for an unknown user. */
    public long integralOf(long id) {
        Map<String, Object> person = people.get(id);
        return person == null ? -1 : number(person, "money");
    }

    /** Adds a category that new topics can be filed under. */
    public void addCategory(int id, String cateName) {
        Map<String, Object> cate = new LinkedHashMap<>();
        cate.put("id", id);
        cate.put("cateName", cateName);
        cate.put("type", 0);
        categories.add(cate);
    }

    /** The reply to a request of this part, or null when the path is not one of its own. */
    Object answer(String path, Map<String, String> query, Map<String, String> form, String token) {
        Map<String, String> in = new LinkedHashMap<>(query);
        in.putAll(form);
        switch (path) {
            case "/cate/g-cates":
                return AppServer.ok(new ArrayList<>(categories));
            case "/duiba/g-gp": // whether the group asks a poster with pictures to verify a phone first: it doesn't
                return AppServer.ok(Collections.singletonMap("verifyStatus", 0));
            case "/label/g-lbs": // no labels are kept
            case "/topic/top-list": // nothing pins a topic here
                return AppServer.ok(new ArrayList<>());
            case "/topic/publish": {
                if (number(in, "uid") <= 0) return failure("not signed in");
                return AppServer.ok(String.valueOf(publish(in).get("id")));
            }
            case "/topic/g-t-list": // the group's topics after the cursor mid (the last one shown)
                return AppServer.ok(after(t -> number(t, "gid") == number(in, "gid"), number(in, "mid"), (int) number(in, "len")));
            case "/topic/g-ques-list": // the group's questions (type 1) after the cursor mid
                return AppServer.ok(after(t -> number(t, "gid") == number(in, "gid") && number(t, "type") == 1, number(in, "mid"), (int) number(in, "len")));
            case "/topic/g-c-list": // the group's topics that someone collected, after the cursor mid
                return AppServer.ok(after(t -> number(t, "gid") == number(in, "gid") && collectedByAnyone(number(t, "id")), number(in, "mid"), (int) number(in, "len")));
            case "/share/gs-t": // the group's special topics of type t after the cursor mid
                return AppServer.ok(after(specials, t -> number(t, "gid") == number(in, "gid") && number(t, "type") == number(in, "t"), number(in, "mid"), (int) number(in, "len")));
            case "/topic/m-ts": // the topics of user uid after the cursor mid
                return AppServer.ok(after(t -> authorOf(t) == number(in, "uid"), number(in, "mid"), (int) number(in, "len")));
            case "/topic/search": { // a keyword (topic) in the title or text; t 2 searches questions, else the other topics
                String keyword = in.get("topic");
                if (keyword == null) return null; // by label, category or example: none are kept
                boolean questions = number(in, "t") == 2;
                List<Map<String, Object>> found = after(t -> number(t, "gid") == number(in, "gid")
                        && (number(t, "type") == 1) == questions
                        && (String.valueOf(t.get("title")).contains(keyword) || String.valueOf(t.get("content")).contains(keyword)), 0, Integer.MAX_VALUE);
                int len = (int) number(in, "len");
                int from = Math.min(found.size(), (int) Math.max(0, number(in, "idx") - 1) * len);
                return AppServer.ok(found.subList(from, Math.min(found.size(), from + len)));
            }
            case "/topic/g-t-d": { // a topic's detail as user uid sees it; addView 1 counts a view
                Map<String, Object> t = topic(number(in, "tid"));
                if (t == null) return failure("no such topic");
                Map<String, Object> detail = new LinkedHashMap<>();
                synchronized (t) {
                    if (number(in, "addView") == 1) t.put("viewNum", (int) number(t, "viewNum") + 1);
                    for (String key : new String[]{"id", "title", "content", "upNum", "replyNum", "viewNum"}) detail.put(key, t.get(key));
                }
                detail.put("creator", authorOf(t));
                detail.put("isPraise", 0);
                detail.put("isCollect", collected(number(in, "uid"), number(t, "id")) ? 1 : 0);
                detail.put("replyStatus", 1); // replies are open
                return AppServer.ok(detail);
            }
            case "/reply/publish": { // user uid answers topic tid, or its reply frid (-1: the topic itself), with text ct
                Map<String, Object> t = topic(number(in, "tid"));
                if (number(in, "uid") <= 0 || t == null) return failure(t == null ? "no such topic" : "not signed in");
                Map<String, Object> reply = new LinkedHashMap<>();
                synchronized (replies) {
                    reply.put("id", (long) replies.size() + 1);
                    reply.put("topicId", number(t, "id"));
                    reply.put("replyContent", in.get("ct"));
                    reply.put("duiaTopicTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
                    reply.put("isRead", 0);
                    reply.put("uid", number(in, "uid"));
                    reply.put("frid", in.containsKey("frid") ? number(in, "frid") : -1);
                    replies.add(reply);
                }
                synchronized (t) {
                    t.put("replyNum", (int) number(t, "replyNum") + 1);
                }
                return AppServer.ok(null);
            }
            case "/reply/f-m-replys": { // replies to user uid: on the user's topics, or to the user's replies; after the cursor mid
                long uid = number(in, "uid");
                return AppServer.ok(after(replies, r -> authorOf(topic(number(r, "topicId"))) == uid
                        || (reply(number(r, "frid")) != null && number(reply(number(r, "frid")), "uid") == uid), number(in, "mid"), (int) number(in, "len")));
            }
            case "/topic/collect": { // user uid collects topic tid
                Map<String, Object> t = topic(number(in, "tid"));
                if (number(in, "uid") <= 0 || t == null) return failure(t == null ? "no such topic" : "not signed in");
                return collect(number(in, "uid"), number(t, "id")) ? AppServer.ok(null) : failure("collected already");
            }
            case "/topic/c-ts": { // the topics user uid collected, latest collect first, after the collect cursor mid
                List<Map<String, Object>> out = new ArrayList<>();
                long mid = number(in, "mid");
                synchronized (collects) {
                    for (int i = collects.size() - 1; i >= 0 && out.size() < number(in, "len"); i--) {
                        Map<String, Object> c = collects.get(i);
                        if (number(c, "uid") != number(in, "uid") || (mid > 0 && number(c, "collectId") >= mid)) continue;
                        Map<String, Object> t = new LinkedHashMap<>(topic(number(c, "tid")));
                        t.put("collectId", c.get("collectId"));
                        out.add(t);
                    }
                }
                return AppServer.ok(out);
            }
            case "/user/g-u": { // user uid with its integral
                Map<String, Object> person = people.get(number(in, "uid"));
                if (person == null) return failure("no such user");
                synchronized (person) {
                    return AppServer.ok(new LinkedHashMap<>(person));
                }
            }
            case "/goods/g-list": { // the gifts, each marked isBuy 1 when user uid has given it
                List<Map<String, Object>> out = new ArrayList<>();
                synchronized (goods) {
                    for (Map<String, Object> g : goods) {
                        Map<String, Object> gift = new LinkedHashMap<>(g);
                        gift.put("isBuy", given.contains(number(in, "uid") + ":" + number(g, "id")) ? 1 : 0);
                        out.add(gift);
                    }
                }
                return AppServer.ok(out);
            }
            case "/share/ds": { // user uid gives gift gid on topic tid, paid from the user's integral; answers what is left
                Map<String, Object> person = people.get(number(in, "uid"));
                Map<String, Object> gift = null;
                synchronized (goods) {
                    for (Map<String, Object> g : goods) if (number(g, "id") == number(in, "gid")) gift = g;
                }
                if (person == null || gift == null) return failure(person == null ? "no such user" : "no such gift");
                synchronized (person) {
                    long left = number(person, "money") - number(gift, "money");
                    if (left < 0) return failure("not enough integral");
                    person.put("money", left);
                    given.add(number(in, "uid") + ":" + number(gift, "id"));
                    return AppServer.ok((int) left);
                }
            }
            default:
                return null;
        }
    }

    /** User uid collects topic tid; false when the user has collected it already. */
    public boolean collect(long uid, long tid) {
        synchronized (collects) {
            if (collected(uid, tid)) return false;
            Map<String, Object> collect = new LinkedHashMap<>();
            collect.put("collectId", (long) collects.size() + 1);
            collect.put("uid", uid);
            collect.put("tid", tid);
            collects.add(collect);
        }
        return true;
    }

    private boolean collectedByAnyone(long tid) {
        synchronized (collects) {
            for (Map<String, Object> c : collects) if (number(c, "tid") == tid) return true;
        }
        return false;
    }

    private boolean collected(long uid, long tid) {
        synchronized (collects) {
            for (Map<String, Object> c : collects) if (number(c, "uid") == uid && number(c, "tid") == tid) return true;
        }
        return false;
    }

    /** Keeps a topic of user uid in group gid (type 1 a question, else 0; no category), as if the user had posted it. */
    public long addTopic(long uid, long gid, int type, String title, String content) {
        Map<String, String> in = new LinkedHashMap<>();
        in.put("uid", String.valueOf(uid));
        in.put("gid", String.valueOf(gid));
        in.put("t", String.valueOf(type));
        in.put("tl", title);
        in.put("ct", content);
        return number(publish(in), "id");
    }

    /** Keeps a topic from the fields of topic/publish: uid, gid, t (type), cid (category), tl (title), ct (text). */
    private Map<String, Object> publish(Map<String, String> in) {
        Map<String, Object> topic = new LinkedHashMap<>();
        synchronized (topics) {
            topic.put("id", (long) topics.size() + 1);
            topic.put("title", in.get("tl"));
            topic.put("content", in.get("ct"));
            int type = (int) number(in, "t");
            topic.put("type", type);
            topic.put("typeName", type == 1 ? "求助" : null); // a question (t 1) is shown as one
            topic.put("gid", number(in, "gid"));
            topic.put("cid", number(in, "cid"));
            topic.put("groupName", categoryName(number(in, "cid")));
            topic.put("createTime", System.currentTimeMillis());
            topic.put("user", Collections.singletonMap("id", number(in, "uid")));
            topic.put("replyNum", 0);
            topic.put("viewNum", 0);
            topic.put("upNum", 0);
            String pictures = in.get("file"); // a multipart post's pictures, as the server keeps them
            topic.put("imgs", pictures == null ? new ArrayList<>() : java.util.Arrays.stream(pictures.split(",")).map(n -> "uploads/" + n).collect(java.util.stream.Collectors.toList()));
            topics.add(topic);
        }
        return topic;
    }

    /** Topics that pass the filter, newest first, with ids below mid (all when mid is 0), at most len. */
    private List<Map<String, Object>> after(Predicate<Map<String, Object>> filter, long mid, int len) {
        return after(topics, filter, mid, len);
    }

    /** Items of the list that pass the filter, newest first, with ids below mid (all when mid is 0), at most len. */
    private static List<Map<String, Object>> after(List<Map<String, Object>> items, Predicate<Map<String, Object>> filter, long mid, int len) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (items) {
            for (int i = items.size() - 1; i >= 0 && out.size() < len; i--) {
                Map<String, Object> t = items.get(i);
                if ((mid <= 0 || number(t, "id") < mid) && filter.test(t)) out.add(new LinkedHashMap<>(t));
            }
        }
        return out;
    }

    private Map<String, Object> topic(long id) {
        synchronized (topics) {
            return id >= 1 && id <= topics.size() ? topics.get((int) id - 1) : null;
        }
    }

    private Map<String, Object> reply(long id) {
        synchronized (replies) {
            return id >= 1 && id <= replies.size() ? replies.get((int) id - 1) : null;
        }
    }

    private String categoryName(long cid) {
        synchronized (categories) {
            for (Map<String, Object> c : categories) if (number(c, "id") == cid) return (String) c.get("cateName");
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static long authorOf(Map<String, Object> topic) {
        return number((Map<String, Object>) topic.get("user"), "id");
    }

    private static long number(Map<String, ?> m, String key) {
        Object v = m.get(key);
        if (v == null || "".equals(v) || "null".equals(v)) return 0;
        return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(String.valueOf(v));
    }

    private static Map<String, Object> failure(String stateInfo) {
        Map<String, Object> m = AppServer.ok(null);
        m.put("state", 1);
        m.put("stateInfo", stateInfo);
        return m;
    }
}
