/*
 * Stores and replays whiteboard draw data for a replayed document. Incoming JSON batches are
 * parsed into ReplayDrawData, sorted by time and serialized into files under a "draw" folder of
 * the app's external downloads directory. Each file is recorded as a DrawTimeBean in the index
 * held by the shared DrawCatchBean. showDocDraw takes a playback position: when
 * catchBean.isDownLoad(cacheFlag) holds, it pushes already loaded segments or starts a
 * DrawFileLoader thread over the index, and otherwise it starts a SnapshotLoader thread for the
 * current doc page. Each index entry's dpTime records how far that segment has been pushed, so
 * later calls send only newer draws.
 */
package com.bokecc.sdk.mobile.live.replay.doc;

import android.os.Environment;
import android.text.TextUtils;

import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.replay.data.DrawCatchBean;
import com.bokecc.sdk.mobile.live.replay.data.DrawTimeBean;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawData;
import com.bokecc.sdk.mobile.live.widget.DocWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrawManager2 {

    /**
     * Created lazily by get(); release() sets it back to null so the next get() builds a manager
     * with fresh empty state.
     */
    private static DrawManager2 instance;
    /**
     * Handed to requestSnapShot by SnapshotLoader; setParams replaces the whole set.
     */
    private Map<String, String> requestParams = new HashMap<>();
    /**
     * Shared by the caller thread and both loader threads: it holds the segment index, the current
     * and next loaded segments, the snapshot draws, the doc, page and record keys, and the last
     * requested position.
     */
    private DrawCatchBean catchBean = new DrawCatchBean();
    /**
     * Built on the first write or downLoadFail call and reset by release(), so afterwards it is
     * recomputed from the engine context.
     */
    private String cachePath;
    /**
     * Each loader is a task plus the thread running it; stopping one sets the task's cancelled
     * flag, which run() checks between steps, and also interrupts the thread.
     */
    private Thread loadThread;
    private DrawFileLoader loadTask;
    private Thread snapshotThread;
    private SnapshotLoader snapshotTask;
    /**
     * Loaders push into this field rather than a captured view, so a later showDocDraw call with
     * another view redirects pushes from a task that is already running.
     */
    private DocWebView docWebView;

    private DrawManager2() {

    }


    /**
     * The unsynchronized null test skips the lock once an instance exists; the second test inside
     * the lock keeps two threads that both saw null from creating two managers.
     */
    public static DrawManager2 get() {
        if (instance == null) {
            synchronized (DrawManager2.class) {
                if (instance == null) instance = new DrawManager2();
            }
        }
        return instance;
    }


    /**
     * Batches over 600 entries are split by cacheDrawList, which names files by each chunk's own
     * first and last draw times; smaller batches become one file named with the caller's start and
     * end. Any exception, including a malformed entry or a null array, is printed and nothing is
     * written for the batch.
     */
    public void addDrawData(JSONArray drawArray, int start, int end) {
        if (catchBean == null) catchBean = new DrawCatchBean();
        try {
            List<ReplayDrawData> list = new ArrayList<>();
            for (int i = 0; i < drawArray.length(); i++) {
                JSONObject object = drawArray.getJSONObject(i);
                list.add(new ReplayDrawData(object));
            }
            Collections.sort(list, new Comparator<ReplayDrawData>() {
                @Override
                public int compare(ReplayDrawData o1, ReplayDrawData o2) {
                    // Ascending by time, so a chunk's first and last elements give its time
                    // bounds.
                    return o1.time - o2.time;
                }
            });
            if (drawArray.length() > 600) {
                cacheDrawList(list);
            } else {
                this.writeDrawFile(list, start, end);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新文件索引
    public void downLoadFail(int start, int end) {
        // Adds an index entry for a range without writing any file; its name uses start-end with a
        // hyphen and no extension, so it never equals a name writeDrawFile produces.
        if (TextUtils.isEmpty(cachePath)) {
            cachePath = DWLiveEngine.getInstance().getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath()
                    + File.separator + "draw";
        }
        String fileName = cachePath + File.separator + start + "-" + end;
        DrawTimeBean bean = new DrawTimeBean();
        bean.setEndTime(end);
        bean.setStartTime(start);
        bean.setFileName(fileName);
        bean.setWrite(true);
        // The id is the index size before appending, so ids match list positions while entries are
        // only appended; DrawFileLoader finds the following segment with id + 1.
        bean.setId(catchBean.getIndexs().size());
        catchBean.getIndexs().add(bean);
    }

    public void release() {
        instance = null;
        if (catchBean != null) {
            catchBean.clear();
        }
        if (requestParams != null) {
            this.requestParams.clear();
        }
        cachePath = null;
    }

    public void setDrawRequestFinish() {
        catchBean.clearSmapShort();
    }


    /**
     * The entries are copied, so later changes to the caller's map have no effect; a null map
     * makes putAll throw.
     */
    public void setParams(Map<String, String> params) {
        requestParams.clear();
        requestParams.putAll(params);
    }

    /**
     * position is compared directly with the int draw times. With cached files there are three
     * cases: a position at or after the last one that the loaded current or next segment covers is
     * pushed at once, promoting next to current; a position before the last one clears the view
     * and reloads from the first segment; anything else starts a loader unless one is still
     * running. Without cached files the snapshot path is used.
     */
    public void showDocDraw(DocWebView webView, String docId, String docFileId, long position, int pageNUm, int cacheFlag) {
        if (webView == null) return;
        this.docWebView = webView;
        if (catchBean.isDownLoad(cacheFlag)) {
            // Once cached files exist a snapshot fetch is not needed, so it is stopped before any
            // cached push.
            cancelTasks();
            // 已缓存的当前或下一段数据覆盖当前位置时直接使用
            if (catchBean.preDateIsLoad(position) && position >= catchBean.getLastPosition() &&
                    ((catchBean.getCurrentIndex() != null && catchBean.getCurrentCatch() != null && catchBean.getCurrentCatch().size() > 0 &&
                            catchBean.getCurrentIndex().getStartTime() <= position && catchBean.getCurrentIndex().getEndTime() > position)
                            || (catchBean.getNextIndex() != null && catchBean.getNextCatch() != null && catchBean.getNextCatch().size() > 0
                            && catchBean.getNextIndex().getStartTime() <= position && catchBean.getNextIndex().getEndTime() > position))) {
                if (catchBean.getCurrentIndex() != null && catchBean.getCurrentCatch() != null && catchBean.getCurrentCatch().size() > 0 &&
                        catchBean.getCurrentIndex().getStartTime() <= position && catchBean.getCurrentIndex().getEndTime() > position) {
                    //当前的就是
                    pushDrawsToView(webView, position, catchBean.getCurrentCatch(), catchBean.getCurrentIndex());
                } else {
                    //下一个就是
                    catchBean.setCurrent(catchBean.getNextIndex(), catchBean.getNextCatch());
                    catchBean.setNext(null, null);
                    pushDrawsToView(webView, position, catchBean.getCurrentCatch(), catchBean.getCurrentIndex());
                }
            } else if (position < catchBean.getLastPosition()) {
                //小于上次位置，清空后重新加载
                this.stopLoad();
                // Draws past the new position may already be on screen, so the view's draw state
                // is cleared and clearDPTime() is called before the new loader pushes again from
                // the first segment.
                webView.clearDrawInfo2();
                catchBean.clearDPTime();
                loadTask = new DrawFileLoader(position);
                loadThread = new Thread(loadTask);
                loadThread.start();
            } else {

                // 没有正在执行的加载任务时重新加载
                if (loadTask == null || loadTask.isCancelled()) {
                    loadTask = new DrawFileLoader(position);
                    loadThread = new Thread(loadTask);
                    loadThread.start();
                }
            }
        } else {
            //没有下载
            // 如果当前任务不为空
            if (snapshotTask != null && !snapshotTask.isCancelled()) return;
            // Reuse needs the doc id, page number and record id all to match the last request and
            // a non-empty snapshot list. Otherwise the keys are stored first, because
            // SnapshotLoader reads them from catchBean rather than from its constructor.
            if (docId.equals(catchBean.getCurrentDocId()) && pageNUm == catchBean.getCurrentPageNum()
                    && docFileId.equals(catchBean.getRecordId()) && catchBean.getSnapShortDrawData() != null
                    && catchBean.getSnapShortDrawData().size() > 0) {
                pushDrawsToView(webView, position, catchBean.getSnapShortDrawData(), null);
            } else {
                cancelTasks();
                catchBean.setCurrentDocId(docId);
                catchBean.setCurrentPageNum(pageNUm);
                catchBean.setRecordId(docFileId);
                catchBean.setSnapShortDrawData(null);
                snapshotTask = new SnapshotLoader(position);
                snapshotThread = new Thread(snapshotTask);
                snapshotThread.start();
            }
        }
        // Recorded on every call past the null view check, even when a running loader is simply
        // left alone; the next call compares against it to detect a backward seek.
        catchBean.setLastPosition(position);
    }


    /**
     * Stops only the snapshot fetch; the file loader is stopped by stopLoad.
     */
    private void cancelTasks() {
        if (snapshotTask != null) {
            snapshotTask.cancel();
            snapshotTask = null;
        }
        if (snapshotThread != null) {
            snapshotThread.interrupt();
            snapshotThread = null;
        }
    }


    //待存数据>600 分批次存
    private void cacheDrawList(List<ReplayDrawData> drawArray) {
        if (drawArray != null && drawArray.size() > 0) {
            if (drawArray.size() > 600) {
                List<ReplayDrawData> temp = new ArrayList<>();
                Iterator<ReplayDrawData> it = drawArray.iterator();
                while (it.hasNext()) {
                    ReplayDrawData s = it.next();
                    if (temp.size() < 600) {
                        temp.add(s);
                        it.remove();
                    } else {
                        // The list is sorted ascending, so a time not greater than the last taken
                        // one can only equal it.
                        if (temp.get(temp.size() - 1).time < s.getTime()) {
                            break;
                        } else {
                            temp.add(s);
                            it.remove();
                        }
                    }
                }
                writeDrawFile(temp, temp.get(0).time, temp.get(temp.size() - 1).time);
                if (drawArray.size() > 0) {
                    cacheDrawList(drawArray);
                } else {
                    drawArray.clear();
                }

            } else {
                writeDrawFile(drawArray, drawArray.get(0).getTime(),
                        drawArray.get(drawArray.size() - 1).getTime());
            }
        }
    }


    //写文件内部添加索引
    private void writeDrawFile(List<ReplayDrawData> drawDataList, int start, int end) {
        if (TextUtils.isEmpty(cachePath)) {
            cachePath = DWLiveEngine.getInstance().getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath()
                    + File.separator + "draw";
        }
        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        String fileName = cachePath + File.separator + start + "_" + end + ".class";
        FileOutputStream fos = null;
        ObjectOutputStream os = null;
        try {
            fos = new FileOutputStream(new File(fileName));
            os = new ObjectOutputStream(fos);
            os.writeObject(drawDataList);
            // Closing the ObjectOutputStream also closes the FileOutputStream beneath it.
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        DrawTimeBean bean = new DrawTimeBean();
        bean.setEndTime(end);
        bean.setStartTime(start);
        bean.setFileName(fileName);
        bean.setWrite(true);
        bean.setId(catchBean.getIndexs().size());
        catchBean.getIndexs().add(bean);
    }


    /**
     * Sorts the given list in place, then collects draws timed up to position, skipping any at or
     * before the segment's dpTime and stopping at the first later draw. Example: for a segment 100
     * to 200 with dpTime 0 and position 150, draws 100 to 150 are sent and dpTime becomes 150; a
     * later call at 180 sends only draws after 150 up to 180. With a null timeBean every draw up
     * to position is sent each time, and a non-empty list with only later draws still sends an
     * empty array.
     */
    private void pushDrawsToView(DocWebView webView, long position, List<ReplayDrawData> drawDataList, DrawTimeBean timeBean) {
        if (drawDataList != null && drawDataList.size() > 0) {
            Collections.sort(drawDataList, new Comparator<ReplayDrawData>() {
                @Override
                public int compare(ReplayDrawData o1, ReplayDrawData o2) {
                    return o1.time - o2.time;
                }
            });
            Iterator<ReplayDrawData> it = drawDataList.iterator();
            JSONArray drawArray = new JSONArray();
            while (it.hasNext()) {
                ReplayDrawData d = it.next();
                int t = d.getTime();
                if (timeBean != null && t <= timeBean.getDpTime()) {
                    continue;
                }
                if (t <= position) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("id", d.getId());
                        object.put("time", d.getTime());
                        object.put("data", d.getData());
                        object.put("pageNum", d.getPageNum());
                        object.put("drawData", d.getDrawData());
                        drawArray.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            }
            // A segment that covers position records position; one that ends at or before it
            // records its end time, which DrawFileLoader treats as fully sent; a segment starting
            // after position keeps its old value.
            if (timeBean != null) {
                if (timeBean.getStartTime() <= position && timeBean.getEndTime() > position) {
                    timeBean.setDpTime(position);
                } else if (timeBean.getEndTime() <= position) {
                    timeBean.setDpTime(timeBean.getEndTime());
                }
            }
            this.sendHistoryDraws(webView, drawArray.toString());
        }

    }

    private void sendHistoryDraws(DocWebView webView, String drawArray) {
        if (webView != null) {
            webView.cacheHistoryDraws(drawArray);
        }
    }


    // 停止加载任务
    private void stopLoad() {
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
        if (loadThread != null) {
            loadThread.interrupt();
            loadThread = null;
        }
    }

    // 从缓存文件加载画笔数据的任务
    private class DrawFileLoader implements Runnable {

        /**
         * Set by cancel(), which stopLoad calls and run() calls on finishing, so isCancelled()
         * also reports a finished task; showDocDraw relies on that to start a new loader.
         */
        protected boolean cancelled;
        private long position;

        public DrawFileLoader(long mPosition) {
            super();
            position = mPosition;
        }

        public void cancel() {
            this.cancelled = true;
        }

        public boolean isCancelled() {
            return cancelled;
        }


        @Override
        public void run() {
            // Walks the index in order, skipping segments whose dpTime equals their end time. Each
            // remaining segment is read from its file and pushed up to position; segments starting
            // after position are still read but add no draws. The segment covering position
            // becomes current, and the entry at id + 1, if any, is read as next so showDocDraw can
            // move forward without a new load.
            Iterator<DrawTimeBean> iterator = catchBean.getIndexs().iterator();
            //是否被打断
            while (iterator.hasNext()) {
                // cancelled is checked around each file read and push, so a stopped task makes no
                // further pushes or cache changes.
                if (cancelled) return;
                DrawTimeBean d = iterator.next();
                if (d.getDpTime() != d.getEndTime()) {
                    List<ReplayDrawData> temp = catchBean.getDataFromFile(d.getFileName());
                    if (cancelled) return;
                    //存在文件 对比时时间戳 replaytime
                    pushDrawsToView(docWebView, position, temp, d);
                    if (cancelled) return;
                    if (d.getEndTime() > position && d.getStartTime() <= position) {
                        catchBean.setCurrent(d, temp);
                        if (catchBean.getIndexs().size() > d.getId() + 1) {
                            DrawTimeBean nextIndex = catchBean.getIndexs().get(d.getId() + 1);
                            List<ReplayDrawData> nextTemp = catchBean.getDataFromFile(nextIndex.getFileName());
                            catchBean.setNext(nextIndex, nextTemp);
                        }
                    }
                }
            }
            cancel();
        }
    }


    /**
     * Fetches the draws for the page named by catchBean's current doc id, page number and record
     * id, stores them as the snapshot list and pushes every draw up to position.
     */
    private class SnapshotLoader implements Runnable {

        protected boolean cancelled;
        private long position;

        public SnapshotLoader(long mPosition) {
            super();
            position = mPosition;
        }

        public void cancel() {
            this.cancelled = true;
        }

        public boolean isCancelled() {
            return cancelled;
        }


        @Override
        public void run() {
            // The keys are read when the thread runs; showDocDraw sets them just before starting
            // it.
            List<ReplayDrawData> drawDatas = catchBean.requestSnapShot(catchBean.getCurrentDocId(), catchBean.getCurrentPageNum(), catchBean.getRecordId(), requestParams);

            // A result that arrives after cancellation is dropped, so a newer page's request takes
            // its place.
            if (cancelled) return;
            catchBean.getSnapShortDrawData().clear();
            catchBean.getSnapShortDrawData().addAll(drawDatas);
            pushDrawsToView(docWebView, position, catchBean.getSnapShortDrawData(), null);
            // Marking itself cancelled signals completion and lets showDocDraw's running-task
            // guard pass again.
            this.cancel();
        }
    }


}
