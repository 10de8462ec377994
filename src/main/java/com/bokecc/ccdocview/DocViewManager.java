/*
 * Single shared manager that takes drawing, page-turn and local-animation events from the socket
 * dispatcher and passes them to the attached view callback and document web view. A page turn is
 * checked against the newest currentTime seen, then either parked in pendingPageTurnData while the
 * web view or history is still loading, or posted to the main thread. There handlePageChangeData
 * builds a PageInfo, rebuilds DocInfo on some platforms and pushes background and animation data
 * to the callback. An animation that arrives before loading finishes is held in pendingAnimation,
 * and the next page turn clears it. Drawing data reaches the callback at once, but the page is
 * redrawn only when loading is complete, and the three socket handlers do nothing while
 * docViewCallback is null.
 */
package com.bokecc.ccdocview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bokecc.ccdocview.model.DocInfo;
import com.bokecc.ccdocview.model.PageInfo;
import com.bokecc.sskt.base.CCAtlasClient;

import doc.DocSyncMessageListener;
import doc.DocWebViewInterface;
import doc.DoubleTeacherDocListener;
import doc.OperationDocListener;
import draw.DocListener;
import logging.Logger;
import app.live.socket.SocketEventDispatcher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DOC window manager class
 */
public class DocViewManager {
    private static final String TAG = "CCDocViewManager";
    public static final int DOC_MODE_FIT = 1;
    public static final int DOC_MODE_FILL_WIDTH = 2;

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile DocViewManager instance = null;

    /**
     * View that receives drawing and page data; the main-thread code casts it to DocView, so
     * whatever is assigned here must be a DocView.
     */
    private com.bokecc.ccdocview.DocViewCallback docViewCallback;
    /**
     * Cast to DocWebView wherever load state is read, so it must be a DocWebView; the page-turn
     * handler stops early while it is null.
     */
    private DocWebViewInterface webView;

    private CCAtlasClient atlasClient;

    /**
     * Page number of the last page turn that passed the timestamp check, updated even when that
     * turn is parked rather than shown.
     */
    private int pageIndex;
    private String docId; //Marking document ID
    /**
     * Newest page-turn JSON held while the web view or history is loading; later turns overwrite
     * it, and DocWebView's timeout checks it through hasPendingPageData.
     */
    private String pendingPageTurnData; //Page turning data waiting to load
    private DocInfo docInfo;//Document information
    /**
     * While true, every accepted page turn is parked in pendingPageTurnData instead of being
     * shown, even if the web view has finished loading.
     */
    public volatile static boolean isLoadingHistory = false;
    private MessageHandler mainHandler;
    /**
     * Copied into each rebuilt DocInfo; onTeacherDocSetup is only called when it is true.
     */
    private boolean setupTeacher = false;
    /**
     * Largest currentTime accepted so far; starting at zero means the first turn with a positive
     * stamp passes.
     */
    private long latestTime = 0;

    /**
     * Whole animation event held when it arrives before the web view is ready; only the newest is
     * kept, and every page turn that parses clears it, even one later dropped as stale.
     */
    private JSONObject pendingAnimation;

    /**
     * Newest accepted page-turn string; the posted runnable reads this field when it runs, so two
     * turns posted back to back both show the later one.
     */
    private String pageTurnData = null;

    /**
     * atlasClient must be set before registerListeners calls it, and the listener fields are
     * already built because field initializers run before this body.
     */
    private DocViewManager() {
        atlasClient = CCAtlasClient.getInstance();
        // Main-looper handler, so posted work that touches views runs on the UI thread.
        mainHandler = new MessageHandler(Looper.getMainLooper());
        com.bokecc.ccdocview.net.HttpClientManager.init();
        //ppt related events
        registerListeners();
        //Document Sync Messages
        atlasClient.setDocSyncMessageListener(docSyncListener);
    }

    private void registerListeners() {
        // Routes socket drawing, page-turn and animation events to drawListener.
        SocketEventDispatcher.getInstance().setDrawListener(drawListener);
        atlasClient.setOnOperationDocListener(operationDocListener);
        atlasClient.setDoubleTeacherDocListener(doubleTeacherListener);
    }

    /**
     * The unsynchronized check skips the lock once the instance exists; the second check inside
     * the lock stops two racing threads from each creating one.
     */
    public static DocViewManager getInstance() {
        if (instance == null) {
            synchronized (DocViewManager.class) {
                if (instance == null) {
                    instance = new DocViewManager();
                }
            }
        }
        return instance;
    }

    /**
     * Called by DocWebView when a page change finishes, is given up after its retries, or times
     * out while a page turn is pending here.
     */
    protected interface PageLoadCallback {
        void onPageLoaded();
    }

    /**
     * Trigger page turn event
     */
    public interface DocPageChangeListener {
        void onPageTurn(String docId);
    }

    /**
     * Listen to document setup events
     */
    public interface OnTalkerAuthDocListener {
        void onTeacherDocSetup(DocInfo docInfo, int position);

        void onPageIndexChanged(int newPageIndex);
    }

    /**
     * Runs on the main looper; a message whose obj is a JSONObject goes to onDrawData, a JSONArray
     * to onDrawArrayData, and anything else is ignored.
     */
    private final class MessageHandler extends Handler {

        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (null == docViewCallback || null == msg) {
                log("==mDocView==" + docViewCallback + "====msg" + msg);
                return;
            }
            DocView docView = (DocView) docViewCallback;
            Object obj = msg.obj;
            if (null != obj) { // Draw Data
                if (obj instanceof JSONObject) {
                    docViewCallback.onDrawData((JSONObject) msg.obj);
                } else if (obj instanceof JSONArray) {
                    docViewCallback.onDrawArrayData((JSONArray) msg.obj);
                }
            }
        }
    }

    /**
     * Socket listener; each method parses the raw event string and catches parse errors itself.
     */
    private DocListener drawListener = new DocListener() {
        /**
         * Drawing data
         */
        @Override
        public void onDraw(String data) {
            try {
                log("receive drawlistenerlistener json");
                if (docViewCallback == null) {
                    log("\u63a7\u4ef6\u9500\u6bc1\uff0cstop drawlistenerlistener");
                    return;
                }
                // Expects an event shaped like {"value":{"data":{...}}}; a missing value is
                // skipped, and a missing or non-object data arrives as null and handleDrawData
                // ignores it.
                JSONObject json = new JSONObject(data);
                JSONObject value = json.optJSONObject("value");
                if (value != null) {
                    JSONObject drawData = value.optJSONObject("data");
                    handleDrawData(drawData);
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }

        /**
         * Page turning events
         */
        @Override
        public void onPageChange(String data) {
            log("==\u6536\u5230pusher\u7ffb\u9875\u4e8b\u4ef6\u901a\u77e5=====");
            handlePageTurn(data);
        }

        /**
         * Local animation
         */
        @Override
        public void onAnimationChange(String data) {
            try {
                log("--\u6536\u5230\u5c40\u90e8\u52a8\u753b\u4e8b\u4ef6\u901a\u77e5--\n" + data);
                if (docViewCallback == null) {
                    log("--\u63a7\u4ef6\u5df2\u9500\u6bc1\uff0c\u5c40\u90e8\u52a8\u753b\u4e8b\u4ef6\u7ed3\u675f--");
                    return;
                }
                log(data);
                JSONObject pptAnimate = new JSONObject(data);
                // getJSONObject throws when value is missing, so such an event ends in the catch
                // and is dropped.
                JSONObject pptdata = pptAnimate.getJSONObject("value");

                // Copy of docid, step and page; only its step is read here, and optInt gives 0
                // when step is absent or not numeric.
                JSONObject pptobj = new JSONObject();
                pptobj.put("docid", pptdata.opt("docid"));
                pptobj.put("step", pptdata.opt("step"));
                pptobj.put("page", pptdata.opt("page"));

                // Only platforms 1 and 3 record the step, and only into a docInfo that a page turn
                // has already built.
                if (atlasClient.getPlatform() == 1 ||
                        atlasClient.getPlatform() == 3) {
                    //Record the animation step
                    if (null != docInfo)
                        docInfo.setStep(pptobj.optInt("step"));
                }

                // While the page or its current page change is still loading, the event is stored
                // instead of sent, replacing any earlier stored one.
                if (!((DocWebView) webView).isLoadComplete()) {
                    //Unfinished, wait for PPT to load
                    pendingAnimation = pptAnimate;
                    log("==ppt is loading ,PPtAnimation waiting=====");
                    return;
                }

                // The full event, not the trimmed copy, goes to the web view on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.setPPTDocBackground(pptAnimate);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Passes drawing data to the view, then draws it on the main thread once the PPT has loaded
     */
    private synchronized void handleDrawData(Object drawData) {
        try {
            if (drawData == null || docViewCallback == null) return;
            log("----handleDrawData--" + drawData.toString());
            if (drawData instanceof JSONObject) {
                docViewCallback.onDrawData((JSONObject) drawData);
            } else if (drawData instanceof JSONArray) {
                docViewCallback.onDrawArrayData((JSONArray) drawData);
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Rechecked because either may be cleared between posting and running.
                    if (webView != null && docViewCallback != null) {
                        DocView docView = (DocView) docViewCallback;

                        // If the PPT has been loaded, perform the current page drawing
                        if (((DocWebView) webView).isLoadComplete()) {
                            // Only when the page and its current page change are loaded is the
                            // drawing state restored and the page refreshed; otherwise nothing is
                            // redrawn now.
                            docView.restoreDrawState();
                            log(" ppt \u6570\u636e\u52a0\u8f7d\u5b8c\u6210\uff0c\u753b\u7b14\u6570\u636e\u51c6\u5907\u52a0\u8f7d");
                            ((DocView) docViewCallback).refreshPage();
                        } else {
                            log("\u6b63\u5728\u52a0\u8f7d ppt\uff0c\u753b\u7b14\u6570\u636e\u7a0d\u540e\u52a0\u8f7d\u3002\u3002\u3002");
                        }
                        // Runs in both branches, after any refresh.
                        docView.resetDrawState();
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Remember the document ID and page number, then load the page or keep it until the page has loaded
     */
    private void handlePageTurn(String data) {
        try {
            log("==\u7ffb\u9875\u4e8b\u4ef6\u6570\u636e=====\n" + data);
            if (docViewCallback == null || webView == null) {
                log("==\u63a7\u4ef6\u5df2\u9500\u6bc1\uff0c\u7ffb\u9875\u4e8b\u4ef6\u7ed3\u675f=====");
                return;
            }
            JSONObject json = new JSONObject(data);
            JSONObject value = json.optJSONObject("value");
            int newPageIndex = value.optInt("page");
            String docid = value.optString("docid");
            log("\u7ffb\u9875\u6587\u6863 DocId\uff1a" + docid + "  \uff0c\u7ffb\u9875\u6587\u6863\u9875\u7801\uff1a" + newPageIndex);

            if ((pageIndex == newPageIndex) && TextUtils.equals(docId, docid)) {
                log("\u76f8\u540c\u6587\u6863 id \u548c\u76f8\u540c\u6587\u6863\u9875\u7801\uff0c\u505c\u6b62\u52a0\u8f7d");
            }

            // Any held animation is dropped on every parsed turn, even one then rejected as stale.
            pendingAnimation = null;

            //Skip data that is not newer than the last page turn
            if (value.has("currentTime")) {
                long currentTime = value.optLong("currentTime");
                if (latestTime >= currentTime) {
                    log("--\u7ffb\u9875\u6570\u636e\u4e0d\u662f\u6700\u65b0\uff0c\u505c\u6b62\u52a0\u8f7d");
                    return;
                }
                latestTime = currentTime;
            }
            // State is updated before the loading check, so a parked turn still moves pageIndex
            // and docId.
            pageTurnData = data;
            pageIndex = newPageIndex;
            docId = docid;

            log("DocWebView.isLoadComplete()=" + ((DocWebView) webView).isLoadComplete());
            boolean webViewIsLoaded = ((DocWebView) webView).isLoadComplete();
            // While the page or its page change is loading, or history is loading, only the newest
            // turn is kept and nothing is posted.
            if (this.pageTurnData != null && (!webViewIsLoaded || isLoadingHistory)) {
                //When loading data / loading historical data, keep the latest data
                pendingPageTurnData = data;
                log("ppt \u6b63\u5728\u52a0\u8f7d\uff0c\u8fdb\u5165\u7b49\u5f85\u52a0\u8f7d\u7ffb\u9875\u6570\u636e");
                return;
            }
            // Reads the pageTurnData field at run time rather than this call's data.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handlePageChangeData(pageTurnData);
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Behavior of page turning processing data
     */
    private void handlePageChangeData(String data) {
        try {
            log("--handlePageChangeData--");
            JSONObject json = new JSONObject(data);
            JSONObject value = json.optJSONObject("value");
            final PageInfo pageInfo = new PageInfo(value);

            int totalPage = value.optInt("totalPage");
            // On platforms 0, 1, 3 and 4 a fresh DocInfo replaces the old one; other platforms
            // keep whatever DocInfo already exists.
            if (atlasClient.getPlatform() == 1 ||
                    atlasClient.getPlatform() == 3 ||
                    atlasClient.getPlatform() == 4 || atlasClient.getPlatform() == 0) {
                // The document information is kept so it can be read from outside
                docInfo = new DocInfo();
                docInfo.setDocId(pageInfo.getDocId());
                docInfo.setName(pageInfo.getFileName());
                docInfo.setPageTotalNum(totalPage);
                docInfo.setWidth(pageInfo.getWith());
                docInfo.setHeight(pageInfo.getHeight());
                docInfo.setUseSDK(pageInfo.isUseSDK());
                docInfo.setDocMode(pageInfo.getDocMode());
                ArrayList<String> imgurls = new ArrayList<>();
                // No image URLs are built for the document ID spelled WhiteBorad, so its list
                // stays empty.
                if (!pageInfo.getDocId().equals("WhiteBorad")) {
                    //Build the image URL of every page
                    String jpgstr = pageInfo.getPageUrl().substring(0, pageInfo.getPageUrl().lastIndexOf("/") + 1);
                    for (int i = 0; i < totalPage; i++) {
                        imgurls.add(jpgstr + i + ".jpg");
                    }
                }
                docInfo.setPosition(pageInfo.getPageIndex());
                docInfo.setAllImgUrls(imgurls);
                docInfo.setSetupTeacher(setupTeacher);
                // Only platform 1 with a DocInfo marked setupTeacher reports the new document to
                // the talker listener.
                if (talkerAuthListener != null && CCAtlasClient.getInstance().getPlatform() == 1) {
                    if (docInfo.isSetupTeacher()) {
                        talkerAuthListener.onTeacherDocSetup(docInfo, docInfo.getPosition());
                    }
                }
            }

            // Platform 0 reports just the new page number.
            if (CCAtlasClient.getInstance().getPlatform() == 0) {
                if (talkerAuthListener != null) {
                    talkerAuthListener.onPageIndexChanged(pageInfo.getPageIndex());
                }
            }
            //Load background
            docViewCallback.setDocBackground(pageInfo);

            //Load animation
            docViewCallback.setWebViewData(value);

            // Notify the page turn listener
            if (pageChangeListener != null) {
                pageChangeListener.onPageTurn(pageInfo.getDocId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private DocSyncMessageListener docSyncListener = new DocSyncMessageListener() {};

    /**
     * Log print
     */
    private void log(String str) {
        Logger.info(TAG, str);
    }

    /**
     * True when a page turn has been parked; DocWebView's timeout uses it to report the current
     * page as loaded early.
     */
    protected boolean hasPendingPageData() {
        return pendingPageTurnData != null;
    }

    /**
     * Listen to page turn events
     *
     * @param listener Listener
     */
    public void setDocPageChangeListener(DocPageChangeListener listener) {
        log("--setDocPageChangeListener--");
        this.pageChangeListener = listener;
    }

    /**
     * Listen to document setup events
     *
     * @param listener Listener
     */
    public void setOnTalkerAuthDocListener(OnTalkerAuthDocListener listener) {
        log("---setOnTalkerAuthDocListener");
        this.talkerAuthListener = listener;
    }

    /**
     * Either listener may be null; each use is null-checked.
     */
    private OnTalkerAuthDocListener talkerAuthListener;
    private DocPageChangeListener pageChangeListener;
    private DoubleTeacherDocListener doubleTeacherListener = new DoubleTeacherDocListener() {};

    private OperationDocListener operationDocListener = new OperationDocListener() {};
}
