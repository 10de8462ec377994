/*
 * Draws up to count frames after the last drawn one, in order, through the given FrameDrawer, so
 * they are ready before playback reaches them.
 */
package animation.frames;

/**
 * 提前预取若干帧的准备器。
 */
public class FramePrefetcher implements FramePreparer {
    private final static Class<?> TAG = FramePrefetcher.class;
    private final int count;

    public FramePrefetcher() {
        this(3);
    }

    public FramePrefetcher(int count) {
        this.count = count;
    }

    @Override
    public void prepare(FrameDrawer frameDrawer, com.facebook.fresco.animation.bitmap.BitmapFrameCache frameCache,
                        com.facebook.fresco.animation.backend.AnimationBackend animationBackend, int frameNumberToPrepare) {
        for (int i = 1; i <= count; i++) {
            // Wraps past the last frame: with 10 frames, last drawn 8 and count 3, it prepares 9,
            // 0, then 1.
            int frameNumber = (frameNumberToPrepare + i) % animationBackend.getFrameCount();
            if (com.facebook.common.logging.FLog.isLoggable(2))
                com.facebook.common.logging.FLog.v(TAG, "Preparing frame %d, last drawn: %d", frameNumber, frameNumberToPrepare);
            // Stops at the first frame that fails to draw, and later frames are not attempted.
            if (!frameDrawer.drawFrame(frameCache, animationBackend, frameNumber)) {
                return;
            }
        }
    }
}
