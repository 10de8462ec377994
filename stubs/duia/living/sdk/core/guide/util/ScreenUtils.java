package duia.living.sdk.core.guide.util;

import android.content.res.Configuration;

import com.evdanix.tool_core.helper.ApplicationsHelper2;

/**
 * Stand-in for the live SDK's ScreenUtils (not served).
 */
public class ScreenUtils {

    /**
     * True while the screen is in portrait.
     */
    public static boolean isOrientation() {
        return ApplicationsHelper2.getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }
}
