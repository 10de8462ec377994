package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Part of the server stand-in: the live module's endpoints (living/*: chat names, visits to live
 * classes, VIP courses, stall reports, class takes, replay chats), the NPS score and clicks, the poster page's
 * share content, the signed Alipay order of a Huabei instalment payment, the statistics posts
 * (tongji/*) and completed tasks, answered from what they keep. Their envelope is
 * {state, stateInfo, resInfo} with state 0 for success. The live API sits under /mainApp/.
 */
public class LiveEndpoints {

    /** Chat names by "liveId:userId": the one a user set for a live class, or the one given him. */
    private final Map<String, String> nicknames = new LinkedHashMap<>();
    private int namesGiven;
    /** Visits to live classes by uuid: userId, liveId, type, start and end (ms). */
    private final Map<String, Map<String, Object>> visits = new LinkedHashMap<>();
    /** The VIP courses (sku ids) of each user, by user id. */
    private final Map<String, List<Integer>> vipSkus = new LinkedHashMap<>();
    /** The QQ number that takes a course's stall reports, by sku id (none: reports are not taken). */
    private final Map<String, String> stallQQ = new LinkedHashMap<>();
    /** Stall reports and class takes, as they were sent. */
    private final List<Map<String, String>> stallReports = new ArrayList<>();
    private final Set<String> takes = new LinkedHashSet<>();
    /** Replay chats by live id: startTime and list_vcmItem (sender, msg, time). */
    private final Map<String, Map<String, Object>> replayChats = new LinkedHashMap<>();
    /** NPS scores as they were sent. */
    private final List<Map<String, String>> scores = new ArrayList<>();
    /** Clicks on the NPS pages, counted by "appType:userId:type". */
    private final Map<String, Integer> npsClicks = new LinkedHashMap<>();
    /** Share contents (ShareContentBean fields) by share type. */
    private final Map<String, Map<String, Object>> shareContents = new LinkedHashMap<>();
    /** Huabei instalment order strings signed, by pay number. */
    private final Map<String, String> hbSigned = new LinkedHashMap<>();
    /** Statistics posts by path, each as it was sent. */
    private final Map<String, List<Map<String, String>>> statistics = new LinkedHashMap<>();
    /** Completed tasks ("taskType:taskId") by user id. */
    private final Map<String, Set<String>> tasks = new LinkedHashMap<>();

    /** A course the user holds as VIP. */
    public synchronized void addVipSku(int userId, int skuId) {
        vipSkus.computeIfAbsent(String.valueOf(userId), k -> new ArrayList<>()).add(skuId);
    }

    /** The QQ number that takes the course's stall reports. */
    public synchronized void setStallQQ(int skuId, String qq) {
        stallQQ.put(String.valueOf(skuId), qq);
    }

    /** A message of a replay's chat, at time (as the chat records it) since startTime. */
    @SuppressWarnings("unchecked")
    public synchronized void addReplayChat(String liveId, String startTime, String sender, String msg, String time) {
        Map<String, Object> chat = replayChats.computeIfAbsent(liveId, k -> new LinkedHashMap<>());
        chat.put("startTime", startTime);
        Map<String, String> item = new LinkedHashMap<>();
        item.put("sender", sender);
        item.put("msg", msg);
        item.put("time", time);
        ((List<Map<String, String>>) chat.computeIfAbsent("list_vcmItem", k -> new ArrayList<>())).add(item);
    }

    /** What the app shares for a share type (6: a poster page). */
    public synchronized void putShareContent(int shareType, String title, String content, String link) {
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("id", shareContents.size() + 1);
        share.put("shareTypeId", shareType);
        share.put("txTitle", title);
        share.put("txContent", content);
        share.put("txLink", link);
        share.put("weiboLink", link);
        share.put("weiboContent", content + link);
        shareContents.put(String.valueOf(shareType), share);
    }

    /** The chat name kept for a user in a live class, or null. */
    public synchronized String nickname(int liveId, int userId) {
        return nicknames.get(liveId + ":" + userId);
    }

    /** The reply to a request of this part, or null when the path is not one of its own. */
    @SuppressWarnings("unchecked")
    synchronized Object answer(String path, Map<String, String> query, Map<String, String> form, String token) {
        if (path.startsWith("/tongji/")) {
            List<Map<String, String>> kept = statistics.computeIfAbsent(path, k -> new ArrayList<>());
            kept.add(new LinkedHashMap<>(form));
            return AppServer.ok(kept.size());
        }
        int live = path.indexOf("/living/");
        switch (live > 0 ? path.substring(live) : path) {
            case "/living/getLiveNickName": {
                String name = form.getOrDefault("nickName", "").trim();
                if (name.isEmpty()) return refused("昵称不能为空");
                nicknames.put(form.get("liveId") + ":" + form.get("userId"), name);
                return AppServer.ok(name);
            }
            case "/living/liveOnlineStartNew":
                return AppServer.ok(nicknames.computeIfAbsent(form.get("liveId") + ":" + form.get("userId"), k -> "学员" + ++namesGiven));
            case "/living/changeLiveNickname": {
                Map<String, Object> visit = visits.get(form.get("uuid"));
                if (visit == null) return refused("没有这次观看");
                String name = "学员" + ++namesGiven;
                nicknames.put(visit.get("liveId") + ":" + visit.get("userId"), name);
                return AppServer.ok(name);
            }
            case "/living/liveOnlineStart": {
                String uuid = UUID.randomUUID().toString();
                Map<String, Object> visit = new LinkedHashMap<>(form);
                visit.put("start", System.currentTimeMillis());
                visits.put(uuid, visit);
                return AppServer.ok(uuid);
            }
            case "/living/liveOnlineEnd": {
                Map<String, Object> visit = visits.get(form.get("uuid"));
                if (visit == null || !String.valueOf(visit.get("userId")).equals(form.get("userId"))) return refused("没有这次观看");
                visit.put("end", System.currentTimeMillis());
                return AppServer.ok(String.valueOf(((Long) visit.get("end") - (Long) visit.get("start")) / 1000));
            }
            case "/living/findVipSkusByUserId":
                return AppServer.ok(String.valueOf(vipSkus.getOrDefault(form.get("userId"), new ArrayList<>())));
            case "/living/stuckbutton":
                return AppServer.ok(stallQQ.getOrDefault(form.get("skuId"), "0"));
            case "/living/controlbuttonbulter":
                stallReports.add(new LinkedHashMap<>(form));
                return AppServer.ok(String.valueOf(stallReports.size()));
            case "/living/saveTake":
                takes.add(form.get("classType") + ":" + form.get("courseId") + ":" + form.get("studentId"));
                return AppServer.ok(String.valueOf(takes.size()));
            case "/living/getVodRecordChatData":
                return AppServer.ok(replayChats.get(form.get("liveId")));
            case "/nps/score": {
                int score = Integer.parseInt(form.getOrDefault("score", "-1"));
                if (score < 0 || score > 10) return refused("评分应在0到10之间");
                scores.add(new LinkedHashMap<>(form));
                return AppServer.ok(scores.size());
            }
            case "/nps/click": {
                String type = form.getOrDefault("type", "");
                if (type.isEmpty()) return refused("没有点击类型");
                return AppServer.ok(npsClicks.merge(form.get("appType") + ":" + form.get("userId") + ":" + type, 1, Integer::sum));
            }
            case "/app/share/getShareContent": {
                Map<String, Object> share = shareContents.get(query.get("shareType"));
                return share != null ? AppServer.ok(share) : refused("没有分享内容");
            }
            case "/pay/zfb/hbsign": {
                String payNum = query.getOrDefault("payNum", "");
                String fqNum = query.getOrDefault("hbFqNum", "");
                if (payNum.isEmpty() || !(fqNum.equals("3") || fqNum.equals("6") || fqNum.equals("12"))) return refused("不支持的分期数");
                String order = "out_trade_no=" + payNum + "&hb_fq_num=" + fqNum;
                hbSigned.put(payNum, order);
                return AppServer.ok(order);
            }
            case "/task/completeTasks": {
                Set<String> done = tasks.computeIfAbsent(form.get("userId"), k -> new LinkedHashSet<>());
                done.add(form.get("taskType") + ":" + form.get("taskId"));
                return AppServer.ok(String.valueOf(done.size()));
            }
            default:
                return null;
        }
    }

    private static Map<String, Object> refused(String why) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", 1);
        m.put("stateInfo", why);
        m.put("resInfo", null);
        return m;
    }
}
