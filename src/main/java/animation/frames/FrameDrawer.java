package animation.frames;

/**
 * A false result makes FramePrefetcher stop preparing later frames.
 */
public interface FrameDrawer {
    /**
     * 绘制指定帧。
     * <p>
     * @param bitmapFrameCache 要使用的位图帧缓存
     * @param backend 要绘制的动画
     * @param frameNumberToRender 要渲染的帧号
     * @return 成功绘制帧则为真，否则为假
     */
    boolean drawFrame(
            com.facebook.fresco.animation.bitmap.BitmapFrameCache bitmapFrameCache,
            com.facebook.fresco.animation.backend.AnimationBackend backend,
            int frameNumberToRender);
}
