package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the old support library's ContextCompat (com.android.support:support-compat), which
 * the served PDF viewer's DefaultScrollHandle (com.github.mhiew:android-pdf-viewer) calls for its
 * handle's drawable; the app itself uses androidx. Only the member that the viewer calls.
 */
public final class ContextCompat {
    private ContextCompat() {
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
