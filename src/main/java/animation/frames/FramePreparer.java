package animation.frames;

/**
 * 用于准备动画后端帧的接口。
 */
public interface FramePreparer {

    /**
     * 准备指定帧之后的若干帧。
     * <p>
     * @param frameDrawer 用于绘制帧的绘制器
     * @param bitmapFrameCache 要使用的位图帧缓存
     * @param backend 要准备的动画
     * @param frameNumberToPrepare 最近绘制的帧号
     */
    void prepare(
            FrameDrawer frameDrawer,
            com.facebook.fresco.animation.bitmap.BitmapFrameCache bitmapFrameCache,
            com.facebook.fresco.animation.backend.AnimationBackend backend,
            int frameNumberToPrepare);
}
