/*
 * Holds the chunk index in a copy-on-write list, the current and next chunk with their loaded
 * draws, and the page snapshot state; clear resets all of these, clearSmapShort only the snapshot
 * part. A missing or unreadable chunk file, a non-200 answer or an exception during the request
 * gives an empty list rather than an exception.
 */
package com.bokecc.sdk.mobile.live.replay.data;

import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the live SDK's replay draw cache (not served): the index of the chunk files of a
 * downloaded replay, the chunk being shown and the next one, and the snapshot of one document page
 * fetched from the replay server.
 */
public class DrawCatchBean {

    /**
     * The replay server's draw snapshot of one page; answers {"draws": [ReplayDrawData json, ...]}.
     */
    public static final String SNAPSHOT_URL = "http://view.replay.example/api/draw/snapshot";

    /** cacheFlag of a replay played from downloaded files */
    public static final int CACHE_DOWNLOADED = 1;

    private final List<DrawTimeBean> indexs = new CopyOnWriteArrayList<>();
    private DrawTimeBean currentIndex;
    private List<ReplayDrawData> currentCatch;
    private DrawTimeBean nextIndex;
    private List<ReplayDrawData> nextCatch;
    private long lastPosition;
    private String currentDocId;
    private int currentPageNum;
    private String recordId;
    private List<ReplayDrawData> snapShortDrawData;

    public List<DrawTimeBean> getIndexs() {
        return indexs;
    }

    public boolean isDownLoad(int cacheFlag) {
        return cacheFlag == CACHE_DOWNLOADED;
    }

    /**
     * Whether every chunk that ends at or before the position has had all its draws shown.
     */
    public boolean preDateIsLoad(long position) {
        for (DrawTimeBean bean : indexs) {
            // Example: with chunks ending at 1000 and 2000, position 1500 checks only the first,
            // which counts as shown once its dpTime equals 1000.
            if (bean.getEndTime() <= position && bean.getDpTime() != bean.getEndTime()) {
                return false;
            }
        }
        return true;
    }

    public long getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(long lastPosition) {
        this.lastPosition = lastPosition;
    }

    public DrawTimeBean getCurrentIndex() {
        return currentIndex;
    }

    public List<ReplayDrawData> getCurrentCatch() {
        return currentCatch;
    }

    public void setCurrent(DrawTimeBean index, List<ReplayDrawData> data) {
        this.currentIndex = index;
        this.currentCatch = data;
    }

    public DrawTimeBean getNextIndex() {
        return nextIndex;
    }

    public List<ReplayDrawData> getNextCatch() {
        return nextCatch;
    }

    public void setNext(DrawTimeBean index, List<ReplayDrawData> data) {
        this.nextIndex = index;
        this.nextCatch = data;
    }

    public void clearDPTime() {
        for (DrawTimeBean bean : indexs) {
            bean.setDpTime(0);
        }
    }

    public String getCurrentDocId() {
        return currentDocId;
    }

    public void setCurrentDocId(String currentDocId) {
        this.currentDocId = currentDocId;
    }

    public int getCurrentPageNum() {
        return currentPageNum;
    }

    public void setCurrentPageNum(int currentPageNum) {
        this.currentPageNum = currentPageNum;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public List<ReplayDrawData> getSnapShortDrawData() {
        // Created on first read, so callers may add to the result; a null stored through
        // setSnapShortDrawData is replaced the same way.
        if (snapShortDrawData == null) {
            snapShortDrawData = new ArrayList<>();
        }
        return snapShortDrawData;
    }

    public void setSnapShortDrawData(List<ReplayDrawData> data) {
        this.snapShortDrawData = data;
    }

    public void clearSmapShort() {
        snapShortDrawData = null;
        currentDocId = null;
        recordId = null;
        currentPageNum = 0;
    }

    public void clear() {
        indexs.clear();
        setCurrent(null, null);
        setNext(null, null);
        lastPosition = 0;
        clearSmapShort();
    }

    /**
     * Reads back a chunk file written by the draw manager (a serialized list of draws).
     */
    @SuppressWarnings("unchecked")
    public List<ReplayDrawData> getDataFromFile(String fileName) {
        File file = new File(fileName);
        if (!file.exists()) {
            return new ArrayList<>();
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return new ArrayList<>((List<ReplayDrawData>) in.readObject());
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Fetches the draws of one document page of a replay from the replay server.
     */
    public List<ReplayDrawData> requestSnapShot(String docId, int pageNum, String recordId, Map<String, String> params) {
        List<ReplayDrawData> result = new ArrayList<>();
        HttpURLConnection connection = null;
        try {
            StringBuilder query = new StringBuilder();
            query.append("docid=").append(URLEncoder.encode(String.valueOf(docId), "UTF-8"))
                    .append("&page=").append(pageNum)
                    .append("&recordid=").append(URLEncoder.encode(String.valueOf(recordId), "UTF-8"));
            for (Map.Entry<String, String> entry : params.entrySet()) {
                query.append('&').append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(SNAPSHOT_URL + "?" + query).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return result;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            JSONArray draws = new JSONObject(out.toString("UTF-8")).optJSONArray("draws");
            if (draws != null) {
                for (int i = 0; i < draws.length(); i++) {
                    result.add(new ReplayDrawData(draws.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }
}
