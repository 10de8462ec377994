/*
 * Builds a color filter that tints a drawable by the color its tint list gives for the drawable's
 * current state.
 */
package ui.tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class TintUtils {

    @Nullable
    public static PorterDuffColorFilter createTintFilter(Drawable drawable, @Nullable ColorStateList tintList, @Nullable PorterDuff.Mode tintMode) {
        if (tintList == null || tintMode == null) {
            return null;
        }
        // Uses 0, transparent, when no state in the list matches the drawable's state.
        return new PorterDuffColorFilter(tintList.getColorForState(drawable.getState(), 0), tintMode);
    }
}
