package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Part of the server stand-in: the forum's endpoints (topics, replies, collects, likes, votes,
 * search, special topics), answered from what they keep; a deleted topic, reply or collect is
 * marked "deleted" and left out of every answer. Replies use the forum's envelope {state, stateInfo, resInfo} (AppServer.ok);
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
     * duiaTopicTime, isRead) plus the author (uid), the reply answered (frid, -1 for the topic) and
     * when it was posted (time, milliseconds).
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
    /** Replies to special topics, as replies are kept (their topicId a special topic's id). */
    private final List<Map<String, Object>> specialReplies = Collections.synchronizedList(new ArrayList<>());
    /** Collects of special topics, as collects are kept. */
    private final List<Map<String, Object>> specialCollects = Collections.synchronizedList(new ArrayList<>());
    /** Praises, as "uid:tid" (general topics) and "s:uid:tid" (special ones); a user praises a topic once. */
    private final java.util.Set<String> praised = Collections.synchronizedSet(new java.util.HashSet<>());
    /** The activity topics each user joined, as "uid:tid". */
    private final java.util.Set<String> joined = Collections.synchronizedSet(new java.util.HashSet<>());
    /** The reply notices each user removed from My replies, as "uid:rid". */
    private final java.util.Set<String> cleared = Collections.synchronizedSet(new java.util.HashSet<>());
    /** Each vote topic's votes: topic id to (user id to the option chosen). */
    private final Map<Long, Map<Long, String>> votes = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Complaints users made about topics or replies: uid, t (the kind), tid. */
    private final List<Map<String, String>> complaints = Collections.synchronizedList(new ArrayList<>());

    /** Puts up a special topic of group gid; a radio topic (type 1) plays its recording fileUrl. */
    public long addSpecialTopic(long gid, int type, String title, String fileUrl) {
        Map<String, Object> topic = new LinkedHashMap<>();
        synchronized (specials) {
            topic.put("id", 1000L + specials.size() + 1);
            topic.put("gid", gid);
            topic.put("type", type);
            topic.put("title", title);
            topic.put("fileUrl", fileUrl);
            topic.put("typeName", type == 1 ? "电台" : type == 2 ? "活动" : type == 3 ? "资讯" : "其他"); // the forum's names of the kinds
            topic.put("createTime", System.currentTimeMillis());
            topic.put("upNum", 0);
            topic.put("replyNum", 0);
            topic.put("viewNum", 0);
            topic.put("listenNum", 0);
            topic.put("actNum", 0);
            specials.add(topic);
        }
        return number(topic, "id");
    }

    /** Makes topic tid a vote (shared topic kind 7) on the options, lettered A, B, ... in order. */
    public void addVote(long tid, String description, String... options) {
        Map<String, Object> t = topic(tid);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < options.length; i++) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("option", String.valueOf((char) ('A' + i)));
            o.put("value", options[i]);
            list.add(o);
        }
        synchronized (t) {
            t.put("voteOpen", 1);
            t.put("shareType", 7);
            t.put("voteDescription", description);
            t.put("options", list);
        }
        votes.put(tid, Collections.synchronizedMap(new LinkedHashMap<>()));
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
            case "/topic/g-t-list": // the group's topics after the cursor mid (the last one shown), as user lguid sees them
                return AppServer.ok(seenBy(after(t -> number(t, "gid") == number(in, "gid"), number(in, "mid"), (int) number(in, "len")), number(in, "lguid")));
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
                detail.put("isPraise", praised.contains(number(in, "uid") + ":" + number(t, "id")) ? 1 : 0);
                detail.put("isCollect", collected(collects, number(in, "uid"), number(t, "id")) ? 1 : 0);
                detail.put("replyStatus", 1); // replies are open
                return AppServer.ok(detail);
            }
            case "/reply/publish": { // user uid answers topic tid, or its reply frid (-1: the topic itself), with text ct
                Map<String, Object> t = topic(number(in, "tid"));
                if (number(in, "uid") <= 0 || t == null) return failure(t == null ? "no such topic" : "not signed in");
                keepReply(replies, t, in);
                return AppServer.ok(null);
            }
            case "/reply/f-m-replys": // replies to user uid (on the user's topics, or to the user's replies) after the cursor mid
                return AppServer.ok(after(replies, r -> repliesTo(r, number(in, "uid")), number(in, "mid"), (int) number(in, "len")));
            case "/topic/collect": { // user uid collects topic tid
                Map<String, Object> t = topic(number(in, "tid"));
                if (number(in, "uid") <= 0 || t == null) return failure(t == null ? "no such topic" : "not signed in");
                return collect(collects, number(in, "uid"), number(t, "id")) ? AppServer.ok(null) : failure("collected already");
            }
            case "/topic/cancel-collect": // user uid uncollects topic tid
                return uncollect(collects, number(in, "uid"), number(in, "tid")) ? AppServer.ok(null) : failure("not collected");
            case "/share/collect": { // user uid collects special topic tid
                Map<String, Object> t = special(number(in, "tid"));
                if (number(in, "uid") <= 0 || t == null) return failure(t == null ? "no such topic" : "not signed in");
                return collect(specialCollects, number(in, "uid"), number(t, "id")) ? AppServer.ok(null) : failure("collected already");
            }
            case "/share/cancel-collect":
                return uncollect(specialCollects, number(in, "uid"), number(in, "tid")) ? AppServer.ok(null) : failure("not collected");
            case "/topic/praise": // user uid praises topic tid (once); answers its count
                return praise(topic(number(in, "tid")), "", number(in, "uid"));
            case "/share/praise":
                return praise(special(number(in, "tid")), "s:", number(in, "uid"));
            case "/api/topic/delete": { // user uid deletes a topic of the user's own
                Map<String, Object> t = topic(number(in, "tid"));
                if (t == null || authorOf(t) != number(in, "uid")) return failure(t == null ? "no such topic" : "not your topic");
                t.put("deleted", true);
                return AppServer.ok(null);
            }
            case "/topic/g-hts": { // the group's topics, most praised, replied to and viewed first; page idx (from 1) of len
                List<Map<String, Object>> hot = after(t -> number(t, "gid") == number(in, "gid"), 0, Integer.MAX_VALUE);
                hot.sort(java.util.Comparator.comparingLong(t -> -(number(t, "upNum") + number(t, "replyNum") + number(t, "viewNum"))));
                return AppServer.ok(page(hot, in));
            }
            case "/newIndex/getRecommendTopicList": { // group groupId's topics whose title holds topicTitle (any without one); page idx of len
                String title = in.get("topicTitle");
                return AppServer.ok(page(after(t -> number(t, "gid") == number(in, "groupId")
                        && (title == null || String.valueOf(t.get("title")).contains(title)), 0, Integer.MAX_VALUE), in));
            }
            case "/reply/g-r-d": // a reply rid with its text
            case "/st-reply/g-r-d": {
                Map<String, Object> r = reply(path.startsWith("/st-") ? specialReplies : replies, number(in, "rid"));
                if (r == null) return failure("no such reply");
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("id", r.get("id"));
                out.put("content", r.get("replyContent"));
                return AppServer.ok(out);
            }
            case "/reply/delete": // user uid deletes a reply of the user's own
            case "/st-reply/delete": {
                boolean special = path.startsWith("/st-");
                Map<String, Object> r = reply(special ? specialReplies : replies, number(in, "rid"));
                if (r == null || number(r, "uid") != number(in, "uid")) return failure(r == null ? "no such reply" : "not your reply");
                r.put("deleted", true);
                Map<String, Object> t = special ? special(number(r, "topicId")) : topic(number(r, "topicId"));
                if (t != null) synchronized (t) {
                    t.put("replyNum", (int) number(t, "replyNum") - 1);
                }
                return AppServer.ok(null);
            }
            case "/reply/red": { // the topic's author uid accepts reply rid (one per topic)
                Map<String, Object> r = reply(replies, number(in, "rid"));
                Map<String, Object> t = r == null ? null : topic(number(r, "topicId"));
                if (t == null || authorOf(t) != number(in, "uid")) return failure(t == null ? "no such reply" : "not your topic");
                synchronized (t) {
                    if (t.containsKey("acceptedReply")) return failure("accepted already");
                    t.put("acceptedReply", number(r, "id"));
                }
                return AppServer.ok(null);
            }
            case "/api/reply/c-n-r": { // how many replies to user uid are unread
                long uid = number(in, "uid");
                return AppServer.ok(after(replies, r -> repliesTo(r, uid) && number(r, "isRead") == 0, 0, Integer.MAX_VALUE).size());
            }
            case "/api/reply/del-sms": // user uid removes reply rid from My replies
                cleared.add(number(in, "uid") + ":" + number(in, "rid"));
                return AppServer.ok(null);
            case "/api/reply/del-all-sms": { // user uid removes every reply from My replies
                long uid = number(in, "uid");
                for (Map<String, Object> r : after(replies, r -> repliesTo(r, uid), 0, Integer.MAX_VALUE)) cleared.add(uid + ":" + number(r, "id"));
                return AppServer.ok(null);
            }
            case "/api/count/c-t-r-m": { // how many topics and replies user uid has posted (in group groupId when one is sent)
                long uid = number(in, "uid");
                Map<String, Object> counts = new LinkedHashMap<>();
                counts.put("topicNum", after(t -> authorOf(t) == uid && (!in.containsKey("groupId") || number(t, "gid") == number(in, "groupId")), 0, Integer.MAX_VALUE).size());
                counts.put("replyNum", after(replies, r -> number(r, "uid") == uid, 0, Integer.MAX_VALUE).size());
                return AppServer.ok(counts);
            }
            case "/api/topic/share/recode": { // a share of topic tid is counted
                Map<String, Object> t = topic(number(in, "tid"));
                if (t == null) return failure("no such topic");
                synchronized (t) {
                    t.put("shareNum", (int) number(t, "shareNum") + 1);
                }
                return AppServer.ok(true);
            }
            case "/api/topic/userVote": { // user userId votes voteOption on topic topicId; answers the options with their shares
                Map<Long, String> cast = votes.get(number(in, "topicId"));
                if (cast == null || number(in, "userId") <= 0) return failure(cast == null ? "no such vote" : "not signed in");
                if (cast.putIfAbsent(number(in, "userId"), in.get("voteOption")) != null) return failure("voted already");
                return AppServer.ok(Collections.singletonMap("voteOptions", voteOptions(topic(number(in, "topicId")), number(in, "userId"))));
            }
            case "/user/complain": // user uid complains about topic or reply tid (of kind t)
                if (number(in, "uid") <= 0) return failure("not signed in");
                complaints.add(in);
                return AppServer.ok(null);
            case "/api/real/answer": { // the question topics with their replies' times, newest first
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> t : after(t -> number(t, "type") == 1, 0, Integer.MAX_VALUE)) {
                    Map<String, Object> answer = new LinkedHashMap<>();
                    answer.put("id", t.get("id"));
                    answer.put("title", t.get("title"));
                    List<Map<String, Object>> times = new ArrayList<>();
                    for (Map<String, Object> r : after(replies, r -> number(r, "topicId") == number(t, "id"), 0, Integer.MAX_VALUE)) {
                        times.add(Collections.singletonMap("replyTime", r.get("time")));
                    }
                    answer.put("replys", times);
                    out.add(answer);
                }
                return AppServer.ok(out);
            }
            case "/api/topic/findSkuAndCateName": // each category's topics (id, topic, viewNum, createTime), by the category's name
            case "/api/resource/topic/getTodayTopicPageNum": { // the same categories' counts: today's topics and all
                Map<String, Object> byName = new LinkedHashMap<>();
                List<Map<String, Object>> counts = new ArrayList<>();
                long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
                synchronized (categories) {
                    for (Map<String, Object> c : categories) {
                        List<Map<String, Object>> inCate = after(t -> number(t, "cid") == number(c, "id"), 0, Integer.MAX_VALUE);
                        List<Map<String, Object>> shown = new ArrayList<>();
                        for (Map<String, Object> t : inCate) {
                            Map<String, Object> item = new LinkedHashMap<>();
                            item.put("id", t.get("id"));
                            item.put("topic", t.get("title"));
                            item.put("viewNum", t.get("viewNum"));
                            item.put("createTime", t.get("createTime"));
                            shown.add(item);
                        }
                        byName.put((String) c.get("cateName"), shown);
                        Map<String, Object> n = new LinkedHashMap<>();
                        n.put("today", inCate.stream().filter(t -> number(t, "createTime") >= today).count());
                        n.put("total", inCate.size());
                        counts.add(n);
                    }
                }
                return AppServer.ok(path.contains("findSku") ? byName : counts);
            }
            case "/share/g-t-d": { // a special topic's detail as user uid sees it; addView 1 counts a view
                Map<String, Object> t = special(number(in, "tid"));
                if (t == null) return failure("no such topic");
                Map<String, Object> detail = new LinkedHashMap<>();
                synchronized (t) {
                    if (number(in, "addView") == 1) t.put("viewNum", (int) number(t, "viewNum") + 1);
                    for (String key : new String[]{"id", "title", "content", "upNum", "replyNum", "viewNum"}) detail.put(key, t.get(key));
                }
                long uid = number(in, "uid");
                detail.put("isPraise", praised.contains("s:" + uid + ":" + number(t, "id")) ? 1 : 0);
                detail.put("isCollect", collected(specialCollects, uid, number(t, "id")) ? 1 : 0);
                detail.put("isJoin", joined.contains(uid + ":" + number(t, "id")) ? 1 : 0);
                detail.put("replyStatus", 1);
                return AppServer.ok(detail);
            }
            case "/share/g-s-h": // the group's three latest special topics
                return AppServer.ok(after(specials, t -> number(t, "gid") == number(in, "gid"), 0, 3));
            case "/share/search": { // the group's special topics (of kind t, when one is sent) whose title holds topic; page idx of len
                String keyword = String.valueOf(in.get("topic"));
                return AppServer.ok(page(after(specials, t -> number(t, "gid") == number(in, "gid")
                        && (number(in, "t") <= 0 || number(t, "type") == number(in, "t")) && String.valueOf(t.get("title")).contains(keyword), 0, Integer.MAX_VALUE), in));
            }
            case "/share/j-at": { // user uid joins activity topic tid; answers how many have joined
                Map<String, Object> t = special(number(in, "tid"));
                if (number(in, "uid") <= 0 || t == null) return failure(t == null ? "no such topic" : "not signed in");
                if (!joined.add(number(in, "uid") + ":" + number(t, "id"))) return failure("joined already");
                synchronized (t) {
                    t.put("actNum", (int) number(t, "actNum") + 1);
                    return AppServer.ok(t.get("actNum"));
                }
            }
            case "/share/g-j-st": { // the special topics user uid joined, after the cursor mid
                long uid = number(in, "uid");
                return AppServer.ok(after(specials, t -> joined.contains(uid + ":" + number(t, "id")), number(in, "mid"), (int) number(in, "len")));
            }
            case "/share/c-ts": // the special topics user uid collected, latest collect first, after the collect cursor mid
                return AppServer.ok(collectedBy(specialCollects, in));
            case "/share/update-listen": { // the recording of special topic id was listened to; answers how often
                Map<String, Object> t = special(number(in, "id"));
                if (t == null) return failure("no such topic");
                synchronized (t) {
                    t.put("listenNum", (int) number(t, "listenNum") + 1);
                    return AppServer.ok(t.get("listenNum"));
                }
            }
            case "/st-reply/publish": { // user uid answers special topic tid, or its reply frid, with text ct
                Map<String, Object> t = special(number(in, "tid"));
                if (number(in, "uid") <= 0 || t == null) return failure(t == null ? "no such topic" : "not signed in");
                keepReply(specialReplies, t, in);
                return AppServer.ok(null);
            }
            case "/topic/c-ts": // the topics user uid collected, latest collect first, after the collect cursor mid
                return AppServer.ok(collectedBy(collects, in));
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
        return collect(collects, uid, tid);
    }

    private static boolean collect(List<Map<String, Object>> collects, long uid, long tid) {
        synchronized (collects) {
            if (collected(collects, uid, tid)) return false;
            Map<String, Object> collect = new LinkedHashMap<>();
            collect.put("collectId", (long) collects.size() + 1);
            collect.put("uid", uid);
            collect.put("tid", tid);
            collects.add(collect);
        }
        return true;
    }

    /** User uid's collect of topic tid is undone; false when there was none. */
    private static boolean uncollect(List<Map<String, Object>> collects, long uid, long tid) {
        synchronized (collects) {
            for (Map<String, Object> c : collects) {
                if (number(c, "uid") == uid && number(c, "tid") == tid && !c.containsKey("deleted")) {
                    c.put("deleted", true);
                    return true;
                }
            }
        }
        return false;
    }

    /** The topics (or special topics) user uid collected, latest collect first, with collect ids below mid (all when 0), at most len. */
    private List<Map<String, Object>> collectedBy(List<Map<String, Object>> collects, Map<String, String> in) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : after(collects, c -> number(c, "uid") == number(in, "uid"), 0, Integer.MAX_VALUE)) {
            if (number(in, "mid") > 0 && number(c, "collectId") >= number(in, "mid") || out.size() >= number(in, "len")) continue;
            Map<String, Object> t = collects == this.collects ? topic(number(c, "tid")) : special(number(c, "tid"));
            if (t == null) continue;
            Map<String, Object> shown = new LinkedHashMap<>(t);
            shown.put("collectId", c.get("collectId"));
            out.add(shown);
        }
        return out;
    }

    /** User uid praises the topic once; answers its praise count. */
    private Map<String, Object> praise(Map<String, Object> t, String kind, long uid) {
        if (uid <= 0 || t == null) return failure(t == null ? "no such topic" : "not signed in");
        if (!praised.add(kind + uid + ":" + number(t, "id"))) return failure("praised already");
        synchronized (t) {
            t.put("upNum", (int) number(t, "upNum") + 1);
            return AppServer.ok(Collections.singletonMap("upNum", t.get("upNum")));
        }
    }

    /** Keeps a reply of user uid to topic t, or to its reply frid (-1: the topic itself), with text ct. */
    private static void keepReply(List<Map<String, Object>> replies, Map<String, Object> t, Map<String, String> in) {
        Map<String, Object> reply = new LinkedHashMap<>();
        synchronized (replies) {
            reply.put("id", (long) replies.size() + 1);
            reply.put("topicId", number(t, "id"));
            reply.put("replyContent", in.get("ct"));
            reply.put("time", System.currentTimeMillis());
            reply.put("duiaTopicTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            reply.put("isRead", 0);
            reply.put("uid", number(in, "uid"));
            reply.put("frid", in.containsKey("frid") ? number(in, "frid") : -1);
            replies.add(reply);
        }
        synchronized (t) {
            t.put("replyNum", (int) number(t, "replyNum") + 1);
        }
    }

    /** Whether reply r answers user uid (on the user's topic, or the user's reply) and the user has not removed it from My replies. */
    private boolean repliesTo(Map<String, Object> r, long uid) {
        Map<String, Object> t = topic(number(r, "topicId"));
        Map<String, Object> answered = reply(replies, number(r, "frid"));
        return !cleared.contains(uid + ":" + number(r, "id"))
                && (t != null && authorOf(t) == uid || answered != null && number(answered, "uid") == uid);
    }

    /** The topics as user uid sees them: whether the user praised each, and a vote's options with the user's choice. */
    private List<Map<String, Object>> seenBy(List<Map<String, Object>> topics, long uid) {
        for (Map<String, Object> t : topics) {
            t.put("praise", praised.contains(uid + ":" + number(t, "id")) ? 1 : 0);
            Map<Long, String> cast = votes.get(number(t, "id"));
            if (cast == null) continue;
            Map<String, Object> vote = new LinkedHashMap<>();
            vote.put("alreadyVoted", cast.isEmpty() ? 0 : 1);
            vote.put("userAlreadyVoted", cast.containsKey(uid) ? 1 : 0);
            vote.put("voteOptions", voteOptions(t, uid));
            t.put("topicVote", vote);
            t.put("alreadyVoted", cast.containsKey(uid) ? 1 : 0);
            t.remove("options");
        }
        return topics;
    }

    /** A vote topic's options, each with its share of the votes in percent and whether user uid chose it. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> voteOptions(Map<String, Object> t, long uid) {
        Map<Long, String> cast = votes.get(number(t, "id"));
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (cast) {
            for (Map<String, Object> o : (List<Map<String, Object>>) t.get("options")) {
                Map<String, Object> option = new LinkedHashMap<>(o);
                long n = cast.values().stream().filter(o.get("option")::equals).count();
                option.put("percentage", cast.isEmpty() ? 0 : (int) (n * 100 / cast.size()));
                option.put("selected", o.get("option").equals(cast.get(uid)) ? 1 : 0);
                out.add(option);
            }
        }
        return out;
    }

    /** Page idx (from 1) of len items. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> items, Map<String, String> in) {
        int len = (int) number(in, "len");
        int from = Math.min(items.size(), (int) Math.max(0, number(in, "idx") - 1) * len);
        return items.subList(from, Math.min(items.size(), from + len));
    }

    private boolean collectedByAnyone(long tid) {
        synchronized (collects) {
            for (Map<String, Object> c : collects) if (number(c, "tid") == tid && !c.containsKey("deleted")) return true;
        }
        return false;
    }

    private static boolean collected(List<Map<String, Object>> collects, long uid, long tid) {
        synchronized (collects) {
            for (Map<String, Object> c : collects) if (number(c, "uid") == uid && number(c, "tid") == tid && !c.containsKey("deleted")) return true;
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

    /** Items of the list that pass the filter and are not deleted, newest first, with ids below mid (all when mid is 0), at most len. */
    private static List<Map<String, Object>> after(List<Map<String, Object>> items, Predicate<Map<String, Object>> filter, long mid, int len) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (items) {
            for (int i = items.size() - 1; i >= 0 && out.size() < len; i--) {
                Map<String, Object> t = items.get(i);
                if ((mid <= 0 || number(t, "id") < mid) && !t.containsKey("deleted") && filter.test(t)) out.add(new LinkedHashMap<>(t));
            }
        }
        return out;
    }

    /** The topic of this id, or null when there is none or it was deleted. */
    private Map<String, Object> topic(long id) {
        return item(topics, id);
    }

    private Map<String, Object> special(long id) {
        synchronized (specials) {
            for (Map<String, Object> t : specials) if (number(t, "id") == id) return t;
        }
        return null;
    }

    private static Map<String, Object> reply(List<Map<String, Object>> replies, long id) {
        return item(replies, id);
    }

    /** Item id of a list whose ids count from 1, or null when there is none or it was deleted. */
    private static Map<String, Object> item(List<Map<String, Object>> items, long id) {
        synchronized (items) {
            Map<String, Object> it = id >= 1 && id <= items.size() ? items.get((int) id - 1) : null;
            return it == null || it.containsKey("deleted") ? null : it;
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
