/*
 * Keeps whiteboard annotations received as JSON messages and replays them onto a Canvas.
 * addDrawInfo reads each message's type, docid, page and drawid, then either builds a shape and
 * files it under docId and page in drawingData, or clears, undoes or removes stored shapes.
 * startDrawing later draws one page's shapes, or a single given shape, in insertion order. Every
 * shape stores points as fractions of the page and scales them by the canvas size when drawn.
 * currentDocId, drawid, lastType and drawData carry over from one message to the next, so the
 * order of calls to addDrawInfo changes the result.
 */
package com.bokecc.ccdocview.model;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.bokecc.ccdocview.ViewUtils;
import com.bokecc.sskt.base.CCAtlasClient;
import logging.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrawInfo implements Serializable {

    private final String TAG = DrawInfo.class.getSimpleName();
    /**
     * Latest "draw" string of a laser-pointer message; both addDrawInfo and PointerShape overwrite
     * it, and every PointerShape.draw checks this shared value rather than its own.
     */
    private String drawData = "";
    /**
     * Type of the previous message, used to drop laser-pointer marks once a non-pointer message
     * follows.
     */
    private int lastType;
    private Context context;
    /**
     * Last drawid seen; it persists when a message has none, and type 9 removes shapes by it.
     */
    private String drawid;

    DrawViewDemo demoView = null;

    /**
     * Kept from the last message that carried docid, so a message without one acts on the previous
     * document.
     */
    private String currentDocId;
    /**
     * docId -> page index -> shapes in arrival order; only the outer map is concurrent, while
     * inner maps and lists are plain collections created by addShape.
     */
    private Map<String, Map<Integer, List<DrawShape>>> drawingData = new ConcurrentHashMap<>();

    /**
     * Creates the page map and shape list on first use, so a shape is always appended to the end
     * of its page list.
     */
    private void addShape(String docId, int page, DrawShape shape) {
        if (drawingData.containsKey(docId)) {
            if (drawingData.get(docId).containsKey(page)) {
                drawingData.get(docId).get(page).add(shape);
            } else {
                List<DrawShape> list = new ArrayList<>();
                list.add(shape);
                drawingData.get(docId).put(page, list);
            }
        } else {
            List<DrawShape> list = new ArrayList<>();
            list.add(shape);
            Map<Integer, List<DrawShape>> shapeListSparseArray = new HashMap<>();
            shapeListSparseArray.put(page, list);
            drawingData.put(docId, shapeListSparseArray);
        }
    }

    /**
     * Converts dp to pixels with the display density and truncates, e.g. 10dp at density 2.0 gives
     * 20.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics());
    }

    public DrawInfo(Context context) {
        this.context = context;
    }

    /**
     * Applies one message and returns the new shape for single-shape drawing, or null when the
     * page changed in another way. Only JSONException is caught; errors from color parsing
     * propagate to the caller.
     */
    public DrawShape addDrawInfo(JSONObject answer) {
        DrawShape shape = null;
        try {
            // A missing type stays 0, which clears the page.
            int type = 0;
            if (!answer.isNull("type")) {
                type = answer.getInt("type");
            }
            if (!answer.isNull("docid")) {
                currentDocId = answer.getString("docid");
            }
            int page = 0;
            if (!answer.isNull("page")) {
                page = answer.getInt("page");
            }
            if (!answer.isNull("drawid")) {
                drawid = answer.getString("drawid");
            }
            // Types 0, 1, 6, 7, 9 and 12 change stored data directly and leave shape null; the
            // others build a shape from the message.
            switch (type) {
                case 0://清空画板
                    if (drawingData.containsKey(currentDocId) && drawingData.get(currentDocId).containsKey(page)) {
                        drawingData.get(currentDocId).get(page).clear();
                    }
                    break;
                case 1://撤销上一步
                    if (drawingData.containsKey(currentDocId) && drawingData.get(currentDocId).containsKey(page)) {
                        List<DrawShape> shapeList = drawingData.get(currentDocId).get(page);
                        //撤销上一步时要判断是否要撤销的上一步是否空，如果为空时撤销上一步不削除。
                        if (shapeList.size() > 0) {
                            shapeList.remove(shapeList.size() - 1);
                        }
                    }
                    break;
                case 2://画笔(手绘)
                    shape = new FreehandShape(answer);
                    break;
                case 10://画笔（自由笔）
                    shape = new PenShape(answer);
                    break;
                case 11://直线
                    shape = new LineShape(answer);
                    break;
                case 3://矩形
                    shape = new RectShape(answer);
                    break;
                case 4://椭圆
                    shape = new CircleShape(answer);
                    break;
                case 5://文字
                    shape = new TextShape(answer);
                    break;
                case 6://清空当前文档
                    if (drawingData.containsKey(currentDocId)) {
                        drawingData.get(currentDocId).clear();
                    }
                    break;
                case 7://清空全部文档
                    drawingData.clear();
                    break;
                // Removes every shape on the page whose drawId matches drawid, scanning backwards
                // so removals do not shift unvisited indices.
                case 9://撤销单步操作
                    if (drawingData.containsKey(currentDocId) && drawingData.get(currentDocId).containsKey(page)) {
                        List<DrawShape> shapeList = drawingData.get(currentDocId).get(page);
                        for (int i = shapeList.size() - 1; i >= 0; i--) {
                            DrawShape einfu = shapeList.get(i);
                            if (!TextUtils.isEmpty(einfu.drawId) && einfu.drawId.equals(drawid)) {
                                shapeList.remove(i);
                            }
                        }
                    }
                    break;
                case 12://激光笔
                    // getString throws when "draw" is absent, which skips the rest of the method
                    // and leaves lastType unchanged; a non-empty value adds a pointer mark, an
                    // empty one removes all marks.
                    if (!TextUtils.isEmpty(drawData = answer.getString("draw"))) {
                        // Stored here rather than through shape, so the pointer is added once and
                        // the method still returns null.
                        addShape(currentDocId,page,new PointerShape(answer));
                        if (drawingData != null && drawingData.containsKey(currentDocId) && drawingData.get(currentDocId).containsKey(page)) {
                            List<DrawShape> shapeList = drawingData.get(currentDocId).get(page);
                            //当画板中存在激光笔标记时，移除之前激光笔标记
                            List<DrawShape> pointers = new ArrayList<>();
                            for (int i = 0; i < shapeList.size(); i++) {
                                if (shapeList.get(i).type == 12) {
                                    pointers.add(shapeList.get(i));
                                }
                            }
                            // The new mark sits at the end of the list, so the first type-12 entry
                            // found from the start is an older one; removing it keeps the newest
                            // mark visible. The early return skips the lastType cleanup below.
                            if (pointers.size() > 1) {
                                for (int i = 0; i < shapeList.size(); i++) {
                                    if (shapeList.get(i).type == 12) {
                                        shapeList.remove(i);
                                        lastType = type;
                                        return null;
                                    }
                                }
                            }
                        }
                    } else {
                        if (drawingData.containsKey(currentDocId) && drawingData.get(currentDocId).containsKey(page)) {
                            List<DrawShape> shapeList = drawingData.get(currentDocId).get(page);
                            Iterator<DrawShape> pointerIterator = shapeList.iterator();
                            while (pointerIterator.hasNext()) {
                                if (pointerIterator.next().type == 12) {
                                    pointerIterator.remove();
                                }
                            }
                        }
                    }
                    break;
                case 13://荧光笔
                    shape = new FreehandShape(answer);
                    break;
                default:
                    break;
            }
            if (shape != null) {
                addShape(currentDocId, page, shape);
            }
            // When a pointer message is followed by, say, a type 2 stroke, the stroke is stored,
            // every pointer mark on that page is removed, and null is returned even though the
            // stroke was added.
            if (lastType == 12 && type != 12) {
                if (drawingData != null && drawingData.containsKey(currentDocId) && this.drawingData.get(currentDocId).containsKey(page)) {
                    // 移除激光笔标记
                    List<DrawShape> shapeList = drawingData.get(currentDocId).get(page);
                    Iterator iterator = shapeList.iterator();
                    while (iterator.hasNext()) {
                        DrawShape shape1 = (DrawShape) iterator.next();
                        if (shape1.type == 12) {
                            iterator.remove();
                        }
                    }
                }
                shape = null;
            }
            lastType = type;
        } catch (JSONException e) {
            Logger.error("DocDrawInfo", e);
        }
        return shape;
    }

    /**
     * Clears one page of the current document; each level is null-checked, so an unknown page or
     * doc does nothing.
     */
    public void clear(int curPage) {
        if(drawingData != null && currentDocId != null && drawingData.get(currentDocId) != null && this.drawingData.get(currentDocId).get(curPage) != null) {
            this.drawingData.get(this.currentDocId).get(curPage).clear();
        }
    }

    public void clearAll() {
        drawingData.clear();
    }

    public String getDrawid() {
        return drawid;
    }

    /**
     * Must come last: the map is nulled, so later calls that reach it throw a
     * NullPointerException.
     */
    public void release() {
        drawingData.clear();
        drawingData = null;
    }

    /**
     * Returns without drawing when the page's document or page has no shapes. A given shape is
     * drawn alone; otherwise all shapes are drawn in list order, so later ones, including type 10
     * strokes, paint over earlier ones.
     */
    public void startDrawing(PageInfo pageInfo, Canvas mCanvas, int pptW, int pptH, DrawShape shape) {
        int page = pageInfo.getPageIndex();
        String docId = pageInfo.getDocId();
        if (drawingData.get(docId) == null) {
            Log.i(TAG, "startDrawing: no docid");
            return;
        }
        List<DrawShape> shapeList = drawingData.get(docId).get(page);
        if (shapeList == null) {
            Log.i(TAG, "startDrawing: no page");
            return;
        }
        // The single shape is drawn only after confirming its page exists in drawingData.
        if (shape != null) {
            Logger.debug(TAG, "==Single stroke drawing, only one shape is drawn====");
            shape.draw(mCanvas, pptW, pptH);
            return;
        }
        // 绘制基本标记
        Logger.debug(TAG, "==Draw multiple shapes=====");
        for (int i = 0; i < shapeList.size(); i++) {
            shapeList.get(i).draw(mCanvas, pptW, pptH);
        }
    }

    /**
     * 画图形基类
     *
     */
    public abstract class DrawShape {
        /**
         * Message type, which also selects behavior in draw, e.g. 10 uses mPaint and 12 marks
         * pointer entries.
         */
        int type;
        String drawId;
        String viewerId;
        /**
         * Colored stroke paint used by most shapes.
         */
        Paint paint = new Paint();
        /**
         * With zero alpha and DST_IN, strokes drawn with this paint clear the pixels they cover
         * instead of adding color; only type 10 shapes use it.
         */
        Paint mPaint = new Paint();
        float thickness;
        float maskWidth;
        int width;

        DrawShape(JSONObject answer) throws JSONException {
            // alpha arrives as a fraction, e.g. 0.5 becomes 127 after truncation; a missing alpha
            // throws.
            int alpha = (int) (answer.getDouble("alpha") * 255);
            String color = answer.optString("color");
            if (TextUtils.isEmpty(color) || TextUtils.equals("NaN", color)) {
                color = "#000000";
            }
            drawId = answer.optString("drawid");
            viewerId = answer.optString("viewerid");
            type = answer.getInt("type");
            // A color without '#' is read as a decimal integer and padded to six hex digits, e.g.
            // "255" becomes "ff" and then "#0000ff".
            if (!color.startsWith("#")) {
                int colorInt = Integer.valueOf(color);
                String colorHex = Integer.toHexString(colorInt);
                int length = 6 - colorHex.length();
                for (int i = 0; i < length; i++) {
                    colorHex = "0" + colorHex;
                }
                color = "#" + colorHex;
            }
            mPaint.setAlpha(0);
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.ROUND);

            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor(color));
            paint.setAlpha(alpha);
            paint.setStyle(Paint.Style.STROKE);
            paint.setFilterBitmap(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);

            // Type 13 triples the thickness, so a thickness of 2 becomes 6 for that type.
            thickness = (float) answer.getDouble("thickness");

            //type 13为荧光笔，画笔粗细乘以3
            if (type == 13) {
                thickness = thickness * 3;
            }

            // maskWidth is 1 for thickness 1, 2 for thickness 3 and 3 for any other value; it only
            // sizes the mPaint stroke.
            if (thickness == 1f) {
                maskWidth = 1f;
            } else if (thickness == 3f) {
                maskWidth = 2f;
            } else {
                maskWidth = 3f;
            }
            // Reference width that draw divides by; a zero value would make the stroke width
            // infinite or NaN.
            width = answer.getInt("width");
        }

        /**
         * Subclasses call this first to size their stroke for the current slide width.
         */
        public void draw(Canvas mCanvas, int pptW, int pptH) {
            if (type == 10) {
                // e.g. maskWidth 2 and pptW 800 give 2*2*800/200 = 16 pixels.
                mPaint.setStrokeWidth(maskWidth * 2 * pptW / 200);
            } else {
                // Scales thickness from the sender's width to pptW, e.g. 3 * 800 / 400 = 6 pixels.
                paint.setStrokeWidth(thickness * pptW / width);
            }
        }
    }

    /**
     * 画 line 类
     */
    private class LineShape extends DrawShape {

        private List<Map<String, Double>> pointList = new ArrayList<>();

        /**
         * Reads every point of "draw" as x/y fractions, but draw uses only the first and last,
         * which must exist.
         */
        LineShape(JSONObject answer) throws JSONException {
            super(answer);
            JSONArray jsonArray = answer.getJSONArray("draw");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject subArr = (JSONObject) jsonArray.get(i);
                Map<String, Double> pointMap = new HashMap<>();
                pointMap.put("x", subArr.getDouble("x"));
                pointMap.put("y", subArr.getDouble("y"));
                pointList.add(pointMap);
            }
        }

        @Override
        public void draw(Canvas mCanvas, int pptW, int pptH) {
            super.draw(mCanvas, pptW, pptH);
            int canvasWidth = mCanvas.getWidth();
            int canvasHeight = mCanvas.getHeight();

            Path path = new Path();
            // Fractions are scaled by the canvas size, e.g. x 0.25 on a 1000-pixel canvas gives
            // 250.
            float startX = (float) (pointList.get(0).get("x") * canvasWidth);
            float startY = (float) (pointList.get(0).get("y") * canvasHeight);
            float endX = (float) (pointList.get(pointList.size() - 1).get("x") * canvasWidth);
            float endY = (float) (pointList.get(pointList.size() - 1).get("y") * canvasHeight);
            mCanvas.drawPoint(startX, startY, paint);
            path.moveTo(startX, startY);
            path.lineTo(endX, endY);
            mCanvas.drawPath(path, paint);
        }
    }

    /**
     * 画椭圆类
     *
     */
    private class CircleShape extends DrawShape {

        private float x;
        private float y;
        private float radius;

        /**
         * All three values are fractions; the radius is a fraction of canvas height.
         */
        CircleShape(JSONObject answer) throws JSONException {
            super(answer);
            JSONObject drawObj = answer.getJSONObject("draw");
            x = (float) drawObj.getDouble("x");
            y = (float) drawObj.getDouble("y");
            radius = (float) drawObj.getDouble("heightRadius");
        }

        @Override
        public void draw(Canvas mCanvas, int pptW, int pptH) {

            super.draw(mCanvas, pptW, pptH);
            try {
                int w = mCanvas.getWidth();
                int h = mCanvas.getHeight();
                // The circle uses canvas height for its radius, and its center is moved left and
                // up by that radius, so (x, y) marks the bottom-right of its bounding square:
                // x=y=0.5, radius 0.1 on 1000x600 gives r 60 and center (440, 240).
                float radiusX = radius * h;
                float tempX = x * w - radiusX;
                float tempY = y * h - radiusX;
                mCanvas.drawCircle(tempX, tempY, radiusX, this.paint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 画矩形类
     *
     */
    private class RectShape extends DrawShape {
        private float x;
        private float y;
        /**
         * These float fields shadow DrawShape.width, so super.draw still divides by the int width
         * from the message.
         */
        private float width;
        private float height;

        RectShape(JSONObject answer) throws JSONException {
            super(answer);
            JSONObject drawObj = answer.getJSONObject("draw");
            x = (float) drawObj.getDouble("x");
            y = (float) drawObj.getDouble("y");
            width = (float) drawObj.getDouble("width");
            height = (float) drawObj.getDouble("height");
        }

        @Override
        public void draw(Canvas mCanvas, int pptW, int pptH) {
            super.draw(mCanvas, pptW, pptH);
            int canvesW = mCanvas.getWidth();
            int canvesH = mCanvas.getHeight();
            // Edges are truncated to ints, e.g. x 0.1 and width 0.5 on a 1000-pixel canvas give
            // left 100 and right 600.
            int right = (int) ((x + width) * canvesW);
            int bottom = (int) ((y + height) * canvesH);
            Rect r = new Rect((int) (x * canvesW), (int) (y * canvesH),
                    right, bottom);
            mCanvas.drawRect(r, this.paint);
        }
    }

    /**
     * 画text类
     *
     */
    private class TextShape extends DrawShape {

        private float x;
        private float y;
        private String label;
        private int fontSize;
        private TextPaint p;
        private float pptWidth;

        TextShape(JSONObject answer) throws JSONException {
            super(answer);
            answer.optInt("width");
            answer.optInt("height");
            JSONObject obj = answer.getJSONObject("draw");
            x = (float) obj.getDouble("x");
            y = (float) obj.getDouble("y");
            label = obj.getString("label");

            obj.getDouble("width");
            obj.getDouble("height");
            pptWidth = obj.getInt("ppt_width");
            obj.getInt("ppt_height");
            fontSize = obj.getInt("size");
            // Copies the stroke paint's color and alpha and switches to FILL so glyphs are filled
            // rather than outlined.
            p = new TextPaint(this.paint);
            p.setStyle(Paint.Style.FILL);
        }

        @Override
        public void draw(Canvas mCanvas, int pptW, int pptH) {
            super.draw(mCanvas, pptW, pptH);
            int w = mCanvas.getWidth();
            int h = mCanvas.getHeight();
            // fontSize * w is integer math before dividing by the float pptWidth, e.g. 24 * 1000 /
            // 1200 * 1.33 = about 26.6.
            p.setTextSize(fontSize * w / pptWidth * 1.33f);
            // Wrapping width is the space from x to the right edge minus one dp.
            int l = (int) (w - x * w - ViewUtils.dp2px(context, 1f));
            // top is negative, so this is roughly the ascent-to-descent height; it lowers the
            // first baseline and also sets line spacing.
            int paddingTop = (int) -(p.getFontMetrics().top + p.getFontMetrics().descent);
            // paddingTop is passed as textSize, so each following line starts 2 * paddingTop
            // lower.
            drawWrappedText(mCanvas, x * w, y * h + paddingTop, label, p, l, paddingTop);
        }
    }

    /**
     * 画自由笔类
     *
     */
    private class PenShape extends DrawShape {
        private List<Map<String, Double>> pointList = new ArrayList<>();

        PenShape(JSONObject answer) throws JSONException {
            super(answer);
            JSONArray jsonArray = answer.getJSONArray("draw");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject subArr = (JSONObject) jsonArray.get(i);
                Map<String, Double> pointMap = new HashMap<>();
                pointMap.put("x", subArr.getDouble("x"));
                pointMap.put("y", subArr.getDouble("y"));
                pointList.add(pointMap);
            }
        }

        /**
         * Traces the whole polyline with mPaint, so type 10 strokes clear earlier drawing along
         * their path; at least one point is required.
         */
        @Override
        public void draw(Canvas mCanvas, int pptW, int pptH) {
            super.draw(mCanvas, pptW, pptH);
            int canvasWidth = mCanvas.getWidth();
            int canvasHeight = mCanvas.getHeight();

            Path path = new Path();
            float startX = (float) (pointList.get(0).get("x") * canvasWidth);
            float startY = (float) (pointList.get(0).get("y") * canvasHeight);
            mCanvas.drawPoint(startX, startY, mPaint);
            path.moveTo(startX, startY);
            Iterator point = pointList.subList(1, pointList.size()).iterator();
            while (point.hasNext()) {
                Map<String, Double> onePoint = (Map<String, Double>) point.next();
                float tempX = (float) (onePoint.get("x") * canvasWidth);
                float tempY = (float) (onePoint.get("y") * canvasHeight);
                path.lineTo(tempX, tempY);
            }
            mCanvas.drawPath(path, mPaint);
        }
    }

    /**
     * 画激光笔类
     *
     */
    private class PointerShape extends DrawShape {

        private List<Map<String, Double>> pointList = new ArrayList<>();

        /**
         * Also writes the outer drawData, so the value tested in draw is whatever the latest
         * pointer message set.
         */
        PointerShape(JSONObject answer) throws JSONException {
            super(answer);
            drawData = answer.getString("draw");
            if (!TextUtils.isEmpty(drawData)) {
                JSONArray jsonArray = answer.getJSONArray("draw");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject subArr = (JSONObject) jsonArray.get(i);
                    Map<String, Double> pointMap = new HashMap<>();
                    pointMap.put("x", subArr.getDouble("x"));
                    pointMap.put("y", subArr.getDouble("y"));
                    pointList.add(pointMap);
                }
            }
        }

        @Override
        public void draw(Canvas mCanvas, int pptW, int pptH) {
            super.draw(mCanvas, pptW, pptH);
            int canvasWidth = mCanvas.getWidth();
            int canvasHeight = mCanvas.getHeight();

            // Only the first point is shown, as a dot drawn immediately by constructing a
            // DrawViewDemo; nothing keeps that view.
            if (!TextUtils.isEmpty(drawData)) {
                float tempX = (float) (pointList.get(0).get("x") * canvasWidth);
                float tempY = (float) (pointList.get(0).get("y") * canvasHeight);
                new DrawViewDemo(context,mCanvas, tempX, tempY, paint);
            }
        }
    }

    /**
     * 实现激光笔效果
     */
    public class DrawViewDemo extends View {

        private float x;
        private float y;
        private Paint paint;

        /**
         * Draws at once in the constructor, so the view works only as a drawing helper and is
         * never attached here.
         */
        public DrawViewDemo(Context context,Canvas canvas, float x, float y, Paint paint) {
            super(context);
            this.x = 0;
            this.y = 0;
            drawAt(canvas,x,y,paint);
        }

        /**
         * Modifies the passed paint itself (red, fill, blur), so the owning shape keeps these
         * settings afterwards.
         */
        void drawDot(Canvas canvas) {
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.FILL);
            paint.setMaskFilter(new BlurMaskFilter(10f, BlurMaskFilter.Blur.SOLID));//设置扩散效果
            // A 4-pixel dot offset by 8 pixels right and down from the point, widened by the blur
            // filter.
            canvas.drawCircle(x + 8, y + 8, 4, paint);
        }

        void drawAt(Canvas canvas, float x, float y, Paint paint) {
            this.x = x;
            this.y = y;
            this.paint = paint;
            drawDot(canvas);
        }


    }

    /**
     * 画手绘类
     *
     */
    private class FreehandShape extends DrawShape {
        private List<Map<String, Double>> pointList = new ArrayList<>();

        /**
         * Serves both type 2 pen strokes and type 13 highlighter strokes, which differ only by the
         * tripled thickness.
         */
        FreehandShape(JSONObject answer) throws JSONException {
            super(answer);
            JSONArray jsonArray = answer.getJSONArray("draw");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject subArr = (JSONObject) jsonArray.get(i);
                Map<String, Double> pointMap = new HashMap<>();
                pointMap.put("x", subArr.getDouble("x"));
                pointMap.put("y", subArr.getDouble("y"));
                pointList.add(pointMap);
            }
        }

        @Override
        public void draw(Canvas mCanvas, int pptW, int pptH) {
            super.draw(mCanvas, pptW, pptH);
            int canvasWidth = mCanvas.getWidth();
            int canvasHeight = mCanvas.getHeight();

            Path path = new Path();
            // An empty point list draws nothing, unlike LineShape and PenShape, which need a first
            // point.
            if(pointList.size() > 0) {
                float startX = (float) (pointList.get(0).get("x") * canvasWidth);
                float startY = (float) (pointList.get(0).get("y") * canvasHeight);
                mCanvas.drawPoint(startX, startY, paint);
                path.moveTo(startX, startY);
                Iterator point = pointList.subList(1, pointList.size()).iterator();
                while (point.hasNext()) {
                    Map<String, Double> onePoint = (Map<String, Double>) point.next();
                    float tempX = (float) (onePoint.get("x") * canvasWidth);
                    float tempY = (float) (onePoint.get("y") * canvasHeight);
                    path.lineTo(tempX, tempY);
                }
                mCanvas.drawPath(path, paint);
            }
        }
    }

    /**
     * Removes this viewer's newest shape that has a drawId and reports that drawId through the
     * CCAtlasClient instance; at most one shape is removed, and nothing is sent if none matches.
     * The currentDocId parameter shadows the field and does not change it.
     */
    public void studentUndo(String viewerId, String currentFileName, int currentPage, String currentDocId) {
        Logger.debug(TAG, "studentUndo currentDocId:" + currentDocId + ", currentFileName:" + currentFileName + ", currentPage:" + currentPage + "," +
                "userId:" + viewerId);
        if (TextUtils.isEmpty(currentDocId)) {
            return;
        }
        if (drawingData.containsKey(currentDocId) && drawingData.get(currentDocId).containsKey(currentPage)) {
            String drawId = "";
            List<DrawShape> shapeList = drawingData.get(currentDocId).get(currentPage);
            for (int i = shapeList.size() - 1; i >= 0; i--) {
                DrawShape einfu = shapeList.get(i);
                if (!TextUtils.isEmpty(einfu.drawId) && TextUtils.equals(viewerId, einfu.viewerId)) {
                    drawId = einfu.drawId;
                    shapeList.remove(i);
                    CCAtlasClient.getInstance().sendStatusMessage(currentFileName, currentPage, currentDocId, drawId);
                    break;
                }
            }
        }
    }

    /**
     * Walks back to the newest shape that has a drawId, removes the list's final entry and sends
     * that drawId; nothing is sent if no shape has one.
     */
    public void teacherUndo(String currentFileName, int currentPage, String currentDocId) {
        Logger.debug(TAG, "teacherUndo currentDocId:" + currentDocId + ", currentFileName:" + currentFileName + ", currentPage:" + currentPage);
        if (TextUtils.isEmpty(currentDocId)) {
            return;
        }
        if (drawingData.containsKey(currentDocId) && drawingData.get(currentDocId).containsKey(currentPage)) {
            String drawId = "";
            List<DrawShape> shapeList = drawingData.get(currentDocId).get(currentPage);
            for (int i = shapeList.size() - 1; i >= 0; i--) {
                DrawShape einfu = shapeList.get(i);
                if (!TextUtils.isEmpty(einfu.drawId)) {
                    drawId = einfu.drawId;
                    shapeList.remove(shapeList.size() - 1);
                    CCAtlasClient.getInstance().sendStatusMessage(currentFileName, currentPage, currentDocId, drawId);
                    break;
                }
            }
        }
    }

    /**
     * Splits text on newlines, breaks any line wider than width character by character, then draws
     * each resulting line at x, moving down by twice textSize.
     */
    private void drawWrappedText(Canvas canvas, float x, float y,
                                 String text, TextPaint paint,
                                 int width, int textSize) {
        // Carriage returns are dropped first so "\r\n" input splits like "\n".
        String[] textLine = text.replaceAll("\r", "").split("\n");
        float oneLineWidth = 0;
        StringBuilder resultString = new StringBuilder();
        for (String str : textLine) {
            // A line that fits is kept whole; a longer one is rebuilt one character at a time,
            // inserting a break before the character that would exceed width.
            if (paint.measureText(str) <= width) {
                resultString.append(str);
            } else {
                int j = str.length();
                oneLineWidth = 0;
                for (int i = 0; i < j; i++) {
                    char singleChar = str.charAt(i);
                    oneLineWidth += paint.measureText(String.valueOf(singleChar));
                    if (oneLineWidth <= width) {
                        resultString.append(singleChar);
                    } else {
                        resultString.append("\n");
                        resultString.append(singleChar);
                        oneLineWidth = 0;
                    }
                }
            }
            resultString.append("\n");
        }
        // Every source line got a trailing break; it is removed again unless the original text
        // ended with one, so empty text still draws one empty line.
        if (!text.endsWith("\n")) {
            resultString.deleteCharAt(resultString.length() - 1);
        }

        String[] str = resultString.toString().split("\n");
        for (String value : str) {
            canvas.drawText(value, x, y, paint);
            y = y + (textSize * 2);
        }
    }
}
