package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of a string resource or a text, shown through the application context.
 */
public class CustomToast {

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context.getApplicationContext(), resId, duration);
    }

    public static Toast makeToast(Context context, String text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }
}
