package duia.living.sdk.skin.load;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.evdanix.tool_core.helper.ApplicationsHelper2;

/**
 * Stand-in for the live SDK's skin manager (not served): no skin pack is loaded, so colours and
 * drawables come from the app's own resources.
 */
public class SkinManager {

    private static SkinManager instance;

    public static synchronized SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    public int getColor(int resId) {
        return ContextCompat.getColor(ApplicationsHelper2.getContext(), resId);
    }

    public Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(ApplicationsHelper2.getContext(), resId);
    }
}
