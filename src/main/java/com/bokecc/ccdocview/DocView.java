/*
 * Draws over a document web view: it sizes each page to fit, reports the size back to the web
 * view, records the user's pen strokes and repaints stored drawing data into a bitmap.
 * setDocBackground sets the current document, page and mode. setWebViewData or setHistoryData then
 * compute drawWidth and drawHeight, loading picture pages through Glide and PicLoadListener, and
 * pass the result to docWebView. Touches go from onTouchEvent through postTouch to
 * TouchDrawHandler on a background HandlerThread, which builds the on-screen Path and sends
 * normalized points through CCAtlasClient. drawWidth, drawHeight, drawing and path are shared by
 * the UI thread and that handler thread.
 */
package com.bokecc.ccdocview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import draw.DrawPoint;
import com.bokecc.ccdocview.model.DrawInfo;
import com.bokecc.ccdocview.model.PageInfo;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

import logging.Logger;
import reporting.ErrorReporter;
import com.bumptech.glide.request.target.Target;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The DocViewCallback overrides are setWebViewData, onDrawArrayData, onDrawData and
 * setDocBackground; setDocWebViewSetVisibility supplies the docWebView that the sizing and loading
 * code calls into.
 */
public class DocView extends ImageView implements DocViewCallback {
    /**
     * Placeholder until setDocBackground replaces it with the page's document id; it keys
     * drawingData and is sent with every stroke.
     */
    private String docId = "WhiteBorad";
    private DrawInfo drawInfo;//记录每页白板的信息
    /**
     * Last shape returned by drawInfo.addDrawInfo; startDrawing hands it to drawInfo only while
     * keepDrawing is true, otherwise it is cleared first.
     */
    private DrawInfo.DrawShape currentDrawInfo;//画的累积信息
    private PageInfo pageInfo;
    private String fileName = "WhiteBorad";
    private Paint paint;
    private float strokeWidth = 1.5f;
    private Context context;
    /**
     * 当前课件页
     */
    private int currentPageIndex = -1;
    /**
     * 标识文档是否是白板
     */
    private boolean whiteboardMode = true;
    /**
     * 当前页 webview实际宽高
     */
    private DocSize docSize = new DocSize();
    /**
     * When true, onTouchEvent consumes touches as pen input; when false, they go to the
     * ImageView's default handling.
     */
    private boolean noInterceptor = false;
    /**
     * Set by onDrawStart and cleared by onDrawEnd on the handler thread; setDocBackground also
     * clears it from the caller's thread when the page changes.
     */
    private boolean drawing = false;
    /**
     * loadPicture resets this to 0. Failures at counts 0, 1 and 2 each retry, so there are at most
     * four load attempts before onLoadDataError is reported.
     */
    private int retryCount;
    private DocWebView docWebView;
    /**
     * 笔迹颜色
     */
    private String penColor;
    /**
     * User id followed by the stroke's start time in milliseconds; every point of a stroke carries
     * it.
     */
    private String currentDrawId;
    /**
     * docId, then page index, then the list of strokes, each a list of normalized points;
     * addDrawingData fills it when a stroke ends.
     */
    public Map<String, Map<Integer, ArrayList<ArrayList<DrawPoint>>>> drawingData = new HashMap<>();
    private boolean gestureAction = false;
    /**
     * picUrl and picData are kept in fields so that getPicSize can issue the same request again
     * when a load fails.
     */
    private String picUrl;
    private JSONObject picData;

    /**
     * Glide callback for a page image. It fits the image into the view, writes the resulting width
     * and height into the page JSON, and then either restores history or sends a page_change
     * message.
     */
    private class PicLoadListener implements RequestListener<Drawable> {
        private final JSONObject object;
        private final boolean fromHistory;

        PicLoadListener(JSONObject object, boolean fromHistory) {
            this.object = object;
            this.fromHistory = fromHistory;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            log("--onLoadFailed--pic download error");
            if (retryCount <= 2) {
                retryCount++;
                log("--onLoadFailed--retry" + retryCount + "time");
                // A retry reads picUrl, picData and historyMode from the outer view, not from this
                // listener, so it repeats whatever loadPicture stored most recently.
                getPicSize();
            } else {
                docWebView.onLoadDataError();
            }
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            try {
                log("=webview ==onResourceReady===");
                int intrinsicWidth = resource.getIntrinsicWidth();
                int intrinsicHeight = resource.getIntrinsicHeight();

                int width, height;
                // The image's real pixel size replaces the width and height that calculateSize
                // took from the page JSON.
                docWidth = intrinsicWidth;
                docHeight = intrinsicHeight;
                width = getWidth();
                height = getHeight();
                // Before layout the view reports 0×0, so the last size from onSizeChanged
                // (docSize) is used instead.
                if (width == 0 || height == 0) {
                    width = docSize.width;
                    height = docSize.height;
                }
                // 考虑到要适应白板宽高，所以图片时，宽高的缩放比例要相同
                float picWidthHeightRatio = (float) (intrinsicWidth * 1.0 / intrinsicHeight);
                float viewWidthHeightRatio = (float) (width * 1.0 / height);
                // Fit inside the view while keeping the image's aspect ratio. Example: a 1000×500
                // view (ratio 2.0) and an 800×600 image (ratio 1.333) give 2.0 ≥ 1.333, so
                // drawHeight is 500 and drawWidth is 666.
                if (viewWidthHeightRatio >= picWidthHeightRatio) {
                    drawHeight = height;
                    drawWidth = (int) (drawHeight * picWidthHeightRatio);

                } else {
                    drawWidth = width;
                    drawHeight = (int) (drawWidth / picWidthHeightRatio);
                }

                log("---calculateSize--originalWidth:" + docWidth + "  originalHeight:" + docHeight + "; drawWidth:" + drawWidth + "  drawHeight:" + drawHeight);
                // 当模式为比例时,按docSize的大小重新计算
                if (sizeMode != 0 && !fitWidth && docIdChanged) {
                    //当docSize比例比图片比例大时，为触摸部分留空
                    float docSizeRatio = (float) (docSize.width * 1.0 / docSize.height);
                    if (docSizeRatio >= picWidthHeightRatio) {
                        drawHeight = docSize.height;
                        drawWidth = (int) (drawHeight * picWidthHeightRatio);

                    } else {
                        drawWidth = docSize.width;
                        drawHeight = (int) (drawWidth / picWidthHeightRatio);
                    }
                    applyLayoutSize(drawWidth, drawHeight);
                } else if (fitWidth && docIdChanged) {
                    // 当模式为适应宽度时，改变比例
                    float fitWidthRatio = (float) (drawWidth * 1.0 / drawHeight);
                    drawWidth = width;
                    drawHeight = (int) (drawWidth / fitWidthRatio);
                    applyLayoutSize(width, drawHeight);
                }
                // This writes into the same JSON object that was passed to loadPicture, so the
                // caller's object now holds the display size.
                object.put("width", drawWidth);
                object.put("height", drawHeight);
                JSONObject pageChangeObj = new JSONObject();

                pageChangeObj.put("action", "page_change");
                pageChangeObj.put("value", object);
                pageChangeObj.put("time", System.currentTimeMillis());
                // History restores take the bare page object; live page changes wrap it with an
                // action and a timestamp.
                if (fromHistory) {
                    docWebView.setDocHistory(object);
                } else {
                    docWebView.loadPageChangeData(pageChangeObj, speedDocument);
                }
            } catch (Exception e) {
                Logger.error("DocView", e);
            }
            return false;
        }
    }

    /**
     * submit() loads the image without binding it to any view; only the listener's callbacks use
     * the result.
     */
    private void getPicSize() {
        Glide.with(context)
                .load(picUrl)
                .listener(new PicLoadListener(picData, historyMode)).submit();
    }

    private Bitmap bitmap;
    private Canvas canvas;
    /**
     * 白板还是图片模式
     */
    private int drawMode;
    private int lastWidth;
    private int lastHeight;
    private int paintRole;
    private boolean keepDrawing;
    private boolean hasDrawInfo;
    private boolean eraser = false;
    private float eraserSize;
    private boolean speedDocument = false;
    /**
     * 课件固定适应方式（固定适应宽、固定适应高、自适应时则无此限制）
     */
    private boolean fitWidth;
    /**
     * docview 的展示模式
     */
    private int sizeMode;

    public DocView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The canvas has no backing bitmap until startDrawing calls setBitmap.
        canvas = new Canvas();
        drawInfo = new DrawInfo(context);
        // 抗锯齿
        // Anti-aliasing
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        //空心
        paint.setStyle(Paint.Style.STROKE);
        //设置位图过滤，使drawBitmap更加高效
        paint.setFilterBitmap(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);

    }

    /**
     * lastDocId remembers the document from the previous setDocBackground; docIdChanged records
     * whether the new one differs, and only then does PicLoadListener resize the layout.
     */
    private String lastDocId;
    private boolean docIdChanged;

    /**
     * Hex RGB without the leading '#'; setRolePaint adds the '#' for the Paint and parses the hex
     * for penColor.
     */
    private String defaultColor = "78a7f5";
    /**
     * Set by setWebViewData and setHistoryData and read again in getPicSize, which also runs from
     * Glide's failure callback when it retries.
     */
    private volatile boolean historyMode = false;

    /**
     * 根据服务器传来的页面数据计算显示大小，并将宽高回传给js
     */
    @Override
    public void setWebViewData(JSONObject obj) {
        log("--setWebViewData==");
        try {
            historyMode = false;
            String doc_url = obj.optString("url");
            // The fit is based on the page's declared size and the view's current size; the
            // whiteboard branch below overwrites it.
            calculateSize(obj.optInt("width"), obj.optInt("height"));
            int docMode = obj.optInt("mode");
            // 白板
            if (docMode == 0) {
                // Mode 0 with the url "#" is a blank whiteboard: no image is loaded, and the size
                // is either the view's own (sizeMode 0) or docSize.
                if (doc_url.equals("#")) {
                    log("---webview data whiteboard---");
                    if (sizeMode == 0) {
                        drawWidth = getWidth();
                        drawHeight = getHeight();
                        obj.put("width", drawWidth);
                        obj.put("height", drawHeight);
                    } else {
                        //当模式为比例时,docSize中已经是计算好的大小无需在改变
                        refreshDrawSize();
                        obj.put("width", docSize.width);
                        obj.put("height", docSize.height);
                    }
                    JSONObject pageChangeObj = new JSONObject();

                    pageChangeObj.put("action", "page_change");
                    pageChangeObj.put("value", obj);
                    pageChangeObj.put("time", System.currentTimeMillis());
                    docWebView.loadPageChangeData(pageChangeObj, speedDocument);

                } else {
                    log("--webview data is pic---");
                    loadPicture(obj, false);
                }
            } else {
                // Every mode other than 0 loads the page as a picture; mode 2 is only logged as a
                // speed document.
                log("---webview data---" + (docMode == 2 ? "Speed  document" : "Non-speed document") + docMode);

                loadPicture(obj, false);
            }
            // 显示文档WebView
            post(new Runnable() {
                @Override
                public void run() {
                    docWebView.setVisibility(VISIBLE);
                    setScaleType(ScaleType.FIT_CENTER);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重绘当前页
     */
    public void refreshPage() {
        // Draws only when the stored pageInfo matches the current page index and document id;
        // otherwise it logs and returns.
        if (pageInfo == null || pageInfo.getPageIndex() != currentPageIndex || !pageInfo.getDocId().equals(docId)) {
            log("===pageInfo==" + pageInfo);
            if (pageInfo != null) {
                log("===currentPage==" + currentPageIndex + "=====currentDocId===" + docId);
                log("===pageInfo.getPageIndex()==" + pageInfo.getPageIndex() + "====pageInfo.getDocId()===" + pageInfo.getDocId());

            }
            return;
        }
        startDrawing();
    }

    @Override
    public void onDrawArrayData(JSONArray jsonArray) {
        log("call method drawContent(JSONArray)");
        // A JSONException is caught inside the loop, so one bad entry is skipped and the rest are
        // still added. Nothing is redrawn here; refreshPage does that.
        for (int j = 0; j < jsonArray.length(); j++) {
            try {
                JSONObject drawJsonObject = jsonArray.getJSONObject(j);
                // Each array element carries its drawing as a JSON string under "data", which is
                // parsed again here.
                JSONObject json = new JSONObject(drawJsonObject.getString("data"));
                int drawAction = json.getInt("type");
                // Entries of type 12 are not stored. Every other entry is stored, whichever page
                // pageInfo describes; a mismatch is only logged.
                if (drawAction != 12) {
                    drawInfo.addDrawInfo(json);
                    if (pageInfo == null || pageInfo.getPageIndex() != currentPageIndex || !pageInfo.getDocId().equals(docId)) {
                        log("===pageInfo==" + pageInfo);
                        if (pageInfo != null) {
                            log("===currentPage==" + currentPageIndex + "=====currentDocId===" + docId);
                            log("===pageInfo.getPageIndex()==" + pageInfo.getPageIndex() + "====pageInfo.getDocId()===" + pageInfo.getDocId());
                        }
                        continue;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDrawData(JSONObject obj) {
        log("---drawContent---");

        // addDrawInfo may return null. hasDrawInfo records whether it did, so restoreDrawState can
        // decide whether to keep drawing onto the current shape.
        currentDrawInfo = drawInfo.addDrawInfo(obj);
        hasDrawInfo = !(currentDrawInfo == null);
    }


    private int docWidth;
    private int docHeight;
    private int drawWidth;
    private int drawHeight;

    public int getDocHeight() {
        return docHeight;
    }

    public int getDocWidth() {
        return docWidth;
    }

    private void log(String msg) {
        Logger.log("DocView", msg);
    }


    /**
     * Same fit-inside rule as PicLoadListener, but always against the view's current size.
     * Example: an 800×800 view (ratio 1) and a 1600×900 document (ratio 1.78) give 1 < 1.78, so
     * drawWidth is 800 and drawHeight is 450.
     */
    private void calculateSize(int width, int height) {
        this.docWidth = width;
        this.docHeight = height;
        //计算控件和原始图片的比例
        float controlWHRatio = (float) (getWidth() * 1.0 / getHeight());
        float docWHRatio = (float) (width * 1.0 / height);
        //文档比例不大于控件比例时按控件高度缩放，否则按控件宽度
        if (controlWHRatio >= docWHRatio) {
            drawHeight = getHeight();
            drawWidth = (int) (drawHeight * docWHRatio);

        } else {
            drawWidth = getWidth();
            drawHeight = (int) (drawWidth / docWHRatio);
        }

        log("---calculateSize--originalWidth:" + docWidth + "  originalHeight:" + docHeight + "; drawWidth:" + drawWidth + "  drawHeight:" + drawHeight);
    }

    /**
     * 取画笔的点调用onDraw
     */
    private class TouchDrawHandler implements Handler.Callback {
        /**
         * Points not yet sent. After each send only the last point remains, so the next batch
         * starts where the previous one ended.
         */
        private ArrayList<DrawPoint> strokePoints;
        /** Every point of the stroke, kept for drawingData while strokePoints is sent in batches. */
        private ArrayList<DrawPoint> wholeStroke;

        /**
         * 发送的点坐标为相对绘制区域宽高的比例
         */
        @Override
        public boolean handleMessage(Message msg) {
            // msg 2-->定时发送笔迹点
            if (msg.what == 2) {
                try {

                    // A flush sends only while a stroke is active, but the message still
                    // reschedules itself below.
                    if (drawing) {
                        if (strokePoints != null && strokePoints.size() > 0) {
                            DrawPoint lastPoint = strokePoints.get(strokePoints.size() - 1);
                            CCAtlasClient.getInstance().sendInteractMessageSafe(fileName, currentPageIndex, docId, drawWidth, drawHeight, penColor, strokeWidth, strokePoints, currentDrawId);
                            strokePoints.clear();
                            if (lastPoint != null) {
                                strokePoints.add(lastPoint);
                            }
                        }
                    }

                } catch (Exception e) {
                    Logger.error("DocView-exception-", e);
                }

                // Runs again every 100 ms until onDrawEnd removes the pending message-2 entries.
                handler.sendEmptyMessageDelayed(2, 100);
                return true;
            }

            TouchPoint obj = (TouchPoint) msg.obj;
            float x = obj.getX();
            float y = obj.getY();
            //绘制区域居中，计算其边界
            int top = (getHeight() - drawHeight) / 2;
            int bottom = top + drawHeight;
            int left = (getWidth() - drawWidth) / 2;
            int right = left + drawWidth;
            // A touch outside the area ends the stroke, which sends and stores it, instead of
            // clipping the point.
            if (x < left || x > right || y < top || y > bottom) {
                onDrawEnd();
                return true;
            }

            // Masking with 0xff removes the pointer-index bits, so multi-touch actions reduce to
            // their base action.
            switch (obj.getAction() & 0xff) {
                case MotionEvent.ACTION_DOWN: {
                    onDrawStart(top, bottom, left, right, obj, x, y);

                    break;
                }
                case MotionEvent.ACTION_MOVE: {

                    if (drawing) {
                        // A quadratic curve to the midpoint, with the previous point as control,
                        // smooths the on-screen line.
                        path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                        // Coordinates are stored as fractions of the drawing area. Example: x=500
                        // with left=0 and drawWidth=1000 gives 0.5.
                        DrawPoint drawPoint = new DrawPoint(currentDrawId, (x - left) / drawWidth, (y - top) / drawHeight);
                        strokePoints.add(drawPoint);
                        wholeStroke.add(drawPoint);
                        lastX = x;
                        lastY = y;
                    } else {
                        if (path != null) {
                            path.reset();
                        }
                    }
                    // invalidate must run on the UI thread, so it is posted from this handler
                    // thread.
                    post(new InvalidateTask());

                    break;
                }

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    onDrawEnd();
                    break;
                }

            }

            return true;
        }

        /**
         * Sends the remaining batch and stores the whole stroke. In eraser mode it uses
         * sendInteractMessage and sends eraserSize in place of strokeWidth.
         */
        private void onDrawEnd() {
            // The path is cleared even when no stroke is active, for example when a touch lands
            // outside the area.
            if (path != null) {
                path.reset();
            }
            if (!drawing) return;
            if (!eraser) {
                CCAtlasClient.getInstance().sendInteractMessageSafe(fileName, currentPageIndex, docId, drawWidth, drawHeight, penColor, strokeWidth, strokePoints, currentDrawId);
                addDrawingData(docId, currentPageIndex, wholeStroke);
                drawing = false;

            } else {
                CCAtlasClient.getInstance().sendInteractMessage(fileName, currentPageIndex, docId, drawWidth, drawHeight, penColor, eraserSize, strokePoints, currentDrawId);
                addDrawingData(docId, currentPageIndex, wholeStroke);
                drawing = false;
            }

            // Stops the periodic flush that onDrawStart started.
            handler.removeMessages(2);
        }

        private void onDrawStart(int top, int bottom, int left, int right, TouchPoint obj, float x, float y) {
            lastX = x;
            lastY = y;
            if (path == null) {
                path = new Path();
            }
            path.moveTo(x, y);
            currentDrawId = CCAtlasClient.getInstance().getUserId() + System.currentTimeMillis();
            DrawPoint drawPoint = new DrawPoint(currentDrawId, (x - left) / drawWidth, (y - top) / drawHeight);

            strokePoints = new ArrayList<>();
            strokePoints.add(drawPoint);
            // wholeStroke is a separate list, so clearing strokePoints after each batch leaves the
            // full stroke intact for drawingData.
            wholeStroke = new ArrayList<>(strokePoints);

            drawing = true;
            log("currentDrawId:" + currentDrawId + "  onTouchEvent: [ " + left + "-" + top + "-" + right + "-" + bottom + " ]");
            // Queuing a message-2 entry starts the flush loop; its first run sends just the
            // starting point.
            Message message = Message.obtain();
            message.obj = obj;
            message.what = 2;
            handler.sendMessage(message);
        }
    }

    private class InvalidateTask implements Runnable {

        @Override
        public void run() {
            invalidate();
        }
    }

    private Handler handler;
    private HandlerThread handlerThread;
    private Path path;

    /**
     * Creates the thread and handler on first use. Touch data is copied into a TouchPoint, so the
     * handler thread never holds the MotionEvent itself.
     */
    private void postTouch(MotionEvent event) {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("handlerThread");
            handlerThread.start();
            new TouchDrawHandler();
            handler = new Handler(handlerThread.getLooper(), new TouchDrawHandler());
        }

        Message message = Message.obtain();
        // Any value other than 2 is treated as a touch by TouchDrawHandler.
        message.what = 0;
        message.obj = new TouchPoint(event.getAction(), event.getX(), event.getY());
        handler.sendMessage(message);
    }

    private float lastX;
    private float lastY;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The view is laid out at the web view's size (applyLayoutSize sets both).
        docSize.width = w;
        docSize.height = h;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The touch thread ends with the view; the next touch starts a new one.
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        log("======onDraw=======");
        // In eraser mode the local stroke is not drawn.
        if (eraser) {
            return;
        }

        if (path != null) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When pen input is on, touches are consumed unless a gesture is in progress. When it is
        // off, the stroke path is cleared (unless a gesture is in progress) and the event goes to
        // the ImageView.
        if (noInterceptor) {
            if (gestureAction) { //手势操作的时候不画
                return false;
            } else {
                postTouch(event);
                return true;
            }
        } else {
            if (!gestureAction) {
                if (path != null) {
                    path.reset();
                }
            }
            return super.onTouchEvent(event);
        }
    }

    /**
     * Holds the action and position of one touch for the handler thread.
     */
    private class TouchPoint implements Serializable {
        private int action;
        private float x;
        private float y;


        public TouchPoint(int action, float x, float y) {
            this.action = action;
            this.x = x;
            this.y = y;
        }

        public int getAction() {
            return action;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

    }

    // 按文档和页码保存笔迹信息
    private void addDrawingData(String docId, int pageIndex, ArrayList<DrawPoint> drawPoints) {
        if (drawingData == null) return;
        if (drawingData.containsKey(docId)) {
            if (drawingData.get(docId).containsKey(pageIndex)) {
                drawingData.get(docId).get(pageIndex).add(drawPoints);
            } else {
                ArrayList<ArrayList<DrawPoint>> list = new ArrayList<>();
                list.add(drawPoints);
                drawingData.get(docId).put(pageIndex, list);
            }

        } else {
            ArrayList<ArrayList<DrawPoint>> pData = new ArrayList<>();
            Map<Integer, ArrayList<ArrayList<DrawPoint>>> docMap = new HashMap<>();
            pData.add(drawPoints);
            docMap.put(pageIndex, pData);
            drawingData.put(docId, docMap);
        }
    }

    /**
     * Updated by onSizeChanged; used as the fallback view size and as the proportional-mode
     * target.
     */
    private final class DocSize {
        int width;
        int height;
    }

    /**
     * 按docSize设置白板宽高
     */
    private void refreshDrawSize() {
        // In fit-width mode the drawing size also becomes docSize; otherwise only the layout sizes
        // change.
        if (fitWidth) {
            drawWidth = docSize.width;
            drawHeight = docSize.height;
            applyLayoutSize(drawWidth, drawHeight);
        } else {
            applyLayoutSize(docSize.width, docSize.height);
        }
    }

    /**
     * 设置课件显示大小
     *
     * @param width  宽度
     * @param height 高度
     */
    private void applyLayoutSize(int width, int height) {
        // The web view and this view get the same layout size. A failure, such as docWebView being
        // null, is logged and reported, not thrown.
        try {
            docWebView.getLayoutParams().width = width;
            docWebView.getLayoutParams().height = height;
            ViewGroup.LayoutParams magnifyLayoutParams = this.getLayoutParams();
            magnifyLayoutParams.width = width;
            magnifyLayoutParams.height = height;
        } catch (Exception e) {
            Logger.error("DocView", e);
            ErrorReporter.report("DocView", "mDocWebView cannot be null");
        }
    }

    public void setHistoryData(JSONObject obj) {
        try {
            log("==setHistoryData==");
            // Retries triggered by Glide then stay on the history path through getPicSize.
            historyMode = true;
            // Unlike setWebViewData, url and mode are read with getString and getInt, so a missing
            // key throws and is caught below, and nothing is loaded.
            String doc_url = obj.getString("url");
            int width = obj.optInt("width");
            int height = obj.optInt("height");
            int docMode = obj.getInt("mode");
            calculateSize(width, height);
            if (docMode == 0) {
                if (doc_url.equals("#")) {
                    if (sizeMode == 0) {
                        drawWidth = getWidth();
                        drawHeight = getHeight();
                        obj.put("width", drawWidth);
                        obj.put("height", drawHeight);
                    } else {
                        //当模式为比例时,docSize中已经是计算好的大小无需在改变
                        refreshDrawSize();
                        obj.put("width", docSize.width);
                        obj.put("height", docSize.height);
                    }

                    JSONObject pageChangeObj = new JSONObject();
                    pageChangeObj.put("action", "page_change");
                    pageChangeObj.put("value", obj);
                    pageChangeObj.put("time", System.currentTimeMillis());
                    // History restores pass the bare object to setDocHistory, not a page_change
                    // wrapper.
                    docWebView.setDocHistory(obj);
                } else {
                    loadPicture(obj, true);

                }
            } else {
                loadPicture(obj, true);

            }
        } catch (Exception e) {
            Logger.error("DocView-exception-", e);
        }

    }

    public void loadPicture(JSONObject obj, boolean fromHistory) {
        try {
            log("-----handleWebViewImage---");
            docWebView.setPageChangeComplete(false);
            String doc_url = obj.optString("url");
            // 对图片链接增加https
            if (doc_url.startsWith("http:")) {
                doc_url = doc_url.replace("http:", "https:");

            } else if (!doc_url.startsWith("https:")) {
                doc_url = "https:" + doc_url;
            }
            // Each new page starts with a fresh retry count and replaces the url and data that
            // retries reuse.
            retryCount = 0;
            picUrl = doc_url;
            picData = obj;
            getPicSize();

        } catch (Exception e) {
            Logger.error("DocView", e);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The next startDrawing then clears the canvas and starts with no current shape.
     */
    public void resetDrawState() {
        keepDrawing = false;
        currentDrawInfo = null;
    }

    public void restoreDrawState() {
        // Keeps the current shape only if the last onDrawData produced one.
        keepDrawing = hasDrawInfo;
        if (!keepDrawing) {
            currentDrawInfo = null;
        }
    }

    public void setDocWebViewSetVisibility(DocWebView view) {
        docWebView = view;
    }


    /**
     * Needs a positive drawWidth and drawHeight, otherwise it reports and returns. The bitmap is
     * reused while the mode (1 for whiteboard, 2 for picture) and size are unchanged, and
     * reallocated otherwise.
     */
    private void startDrawing() {
        log("宽高 drawWidth=" + drawWidth + ",drawHeight=" + drawHeight);
        if (drawWidth <= 0 || drawHeight <= 0) {
            ErrorReporter.report("DocView", "setWhiteboard width or height error!!");
            log("startDrawing setWhiteboard width or height error!!");
            return;
        }

        log("==startDrawing==" + Thread.currentThread().toString());
        try {
            if (whiteboardMode) {
                if (drawMode != 1 || lastWidth != drawWidth || lastHeight != drawHeight) {
                    log("===whiteboard==Bitmap.createBitmap====");
                    // 分配空间的bitmap
                    bitmap = Bitmap.createBitmap(drawWidth, drawHeight, Bitmap.Config.ARGB_4444);
                    canvas.setBitmap(bitmap);
                    // 设置颜色 透明
                    setBackgroundColor(Color.argb(0, 255, 255, 255));
                }
                drawMode = 1;
                lastWidth = drawWidth;
                lastHeight = drawHeight;
            } else {
                if (drawMode != 2 || lastWidth != drawWidth || lastHeight != drawHeight) {
                    lastWidth = drawWidth;
                    lastHeight = drawHeight;
                    log("==pic===Bitmap.createBitmap===" + "drawWidth=" + drawWidth + ", drawHeight=" + drawHeight);
                    bitmap = Bitmap.createBitmap(drawWidth, drawHeight, Bitmap.Config.ARGB_4444);
                    canvas.setBitmap(bitmap);
                }
                drawMode = 2;
            }

            // Unless keepDrawing is set, the bitmap is cleared to transparent and stored drawing
            // data is replayed from scratch.
            if (!keepDrawing) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
            if (drawInfo != null && pageInfo != null) {
                if (!keepDrawing) {
                    currentDrawInfo = null;
                }
                drawInfo.startDrawing(pageInfo, canvas, drawWidth, drawHeight, currentDrawInfo);
            }

            setImageBitmap(bitmap);
        } catch (Exception e) {
            Logger.error("DocView-exception-", e);
        }


    }

    @Override
    public void setDocBackground(final PageInfo pageInfo) {
        // A new page always starts without continuing the previous shape, and any stroke in
        // progress is marked ended.
        resetDrawState();
        log("--setDocBackground——");
        this.drawing = false;
        this.pageInfo = pageInfo;
        currentPageIndex = pageInfo.getPageIndex();
        docId = pageInfo.getDocId();
        fileName = pageInfo.getFileName();
        // TextUtils.equals accepts null, so on the first call (lastDocId null) a non-null docId
        // counts as a change.
        docIdChanged = !TextUtils.equals(lastDocId, docId);
        lastDocId = docId;
        // Doc modes 1 and 2 are never whiteboards; otherwise the url "#" marks a whiteboard, and
        // anything else is a picture.
        if (pageInfo.getDocMode() == 1 || pageInfo.getDocMode() == 2) {
            whiteboardMode = false;
            log("docMode" + pageInfo.getDocMode());
        } else if ("#".equals(pageInfo.getPageUrl())) {
            whiteboardMode = true;
            log("whiteboard mode");
        } else {
            log("pic mode");
            whiteboardMode = false;
        }


    }


    public void setEraser(boolean value) {
        log("setEraser isEraser:" + value);
        eraser = value;
        if (value) {
            // docSize.width / 200 is integer division. Example: a width of 1000 gives 5, and 399
            // gives 1.
            eraserSize = docSize.width / 200;
        }
    }

    public void setGestureAction(boolean value) {
        log("setGestureAction isGesture=" + value);
        gestureAction = value;
    }

    public void setStrokeWidth(float strokeWidth) {
        log("setStrokeWidth:" + strokeWidth);
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
    }

    public void setNoInterceptor(boolean value) {
        noInterceptor = value;
    }

    /**
     * Role 0 uses a fixed red; every other role uses defaultColor. penColor is the hex value in
     * decimal, for example "78a7f5" becomes "7907317".
     */
    public void setRolePaint(int role) {
        paintRole = role;
        if (role == 0) {
            penColor = String.valueOf(Integer.parseInt("e33423", 16));
            paint.setColor(Color.parseColor("#e33423"));

        } else if (role == 1) {
            penColor = String.valueOf(Integer.parseInt(defaultColor, 16));
            paint.setColor(Color.parseColor("#" + defaultColor));

        } else {
            penColor = String.valueOf(Integer.parseInt(defaultColor, 16));
            paint.setColor(Color.parseColor("#" + defaultColor));
        }
    }
}
