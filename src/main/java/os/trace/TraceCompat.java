package os.trace;

import android.os.Build;

import androidx.annotation.NonNull;

/**
 * Writes trace sections on API 18 and above.
 */
public final class TraceCompat {

    /**
     * Begins a trace section with the given name.
     *
     * @param sectionName The name of the code section to appear in the trace.
     */
    public static void beginSection(@NonNull String sectionName) {
        // Trace sections need API 18. Below that, begin and end are both no-ops, so paired calls
        // stay balanced.
        if (Build.VERSION.SDK_INT >= 18) {
            android.os.Trace.beginSection(sectionName);
        }
    }

    /**
     * Ends a trace section.
     */
    public static void endSection() {
        if (Build.VERSION.SDK_INT >= 18) {
            android.os.Trace.endSection();
        }
    }
}
