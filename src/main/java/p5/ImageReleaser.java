package p5;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Lets go of what an ImageView shows: its image and its background (an animation is stopped first by
 * its callback being cleared), so that the drawables can be collected.
 */
public class ImageReleaser {

    public static void release(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable background = imageView.getBackground();
        if (background != null) {
            background.setCallback(null);
            imageView.setBackground(null);
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            drawable.setCallback(null);
            imageView.setImageDrawable(null);
        }
    }
}
