package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the server stand-in: the older course player's sell-book and share calls. It keeps the
 * book commodities offered per sku (commodity/getBookCommodityList), the areas a user opened after
 * buying a book (area/startUpArea) and the share contents per app type and share type
 * (appShare/findCommonShareList, and findForceShareList, which tells whether that share is there).
 * The envelope is {state, stateInfo, resInfo} with state 0 for success (BaseModle).
 */
public class BookShareEndpoints {
    /** Book commodity ids by sku id, as a test puts them in. */
    private final Map<String, List<Integer>> books = new LinkedHashMap<>();
    /** Area (sku) ids opened by each user id. */
    private final Map<String, Set<String>> areas = new LinkedHashMap<>();
    /** Share contents (CommandShareInfo fields) by "appType/shareTypeId". */
    private final Map<String, Map<String, Object>> shares = new LinkedHashMap<>();

    public synchronized void putBooks(int skuId, Integer... commodityIds) {
        books.computeIfAbsent(String.valueOf(skuId), k -> new ArrayList<>()).addAll(List.of(commodityIds));
    }

    public synchronized Set<String> areasOpened(long userId) {
        return new LinkedHashSet<>(areas.getOrDefault(String.valueOf(userId), Collections.emptySet()));
    }

    /** Keeps a share content for an app type and share type: title, content and link. */
    public synchronized void putShare(int appType, int shareTypeId, String typeName, String title, String content, String link) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("shareId", shares.size() + 1);
        s.put("appId", appType);
        s.put("shareTypeId", shareTypeId);
        s.put("shareTypeName", typeName);
        s.put("txTitle", title);
        s.put("txContent", content);
        s.put("txLink", link);
        s.put("txUrl", link);
        s.put("weiboContent", content);
        s.put("weiboLink", link);
        shares.put(appType + "/" + shareTypeId, s);
    }

    synchronized Object answer(String path, Map<String, String> query, Map<String, String> form, String token) {
        switch (path) {
            case "/commodity/getBookCommodityList":
                return AppServer.ok(Collections.singletonMap("bookCommodityList",
                        new ArrayList<>(books.getOrDefault(form.get("skuId"), Collections.emptyList()))));
            case "/area/startUpArea":
                areas.computeIfAbsent(form.get("userId"), k -> new LinkedHashSet<>()).add(form.get("areaId"));
                return AppServer.ok("");
            case "/appShare/findCommonShareList": {
                Map<String, Object> s = shares.get(form.get("appType") + "/" + form.get("shareTypeId"));
                if (s != null) return AppServer.ok(new LinkedHashMap<>(s));
                Map<String, Object> m = AppServer.ok(null);
                m.put("state", -1);
                m.put("stateInfo", "暂无分享内容");
                return m;
            }
            case "/appShare/findForceShareList": {
                Map<String, Object> s = shares.get(form.get("appType") + "/" + form.get("shareTypeId"));
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("typeName", s == null ? null : s.get("shareTypeName"));
                info.put("available", s != null);
                return AppServer.ok(info);
            }
            default:
                return null;
        }
    }
}
