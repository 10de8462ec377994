/*
 * Static helpers for ExoPlayer metadata entries: both getters always return null, and
 * populateMediaMetadata leaves the builder unchanged.
 */
package metadata;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.metadata.Metadata;

public final class MetadataUtil {
    @Nullable
    public static Format getFormat(Metadata.Entry metatata) {
        return null;
    }

    @Nullable
    public static byte[] getArtworkData(Metadata.Entry metatata) {
        return null;
    }


    public static void populateMediaMetadata(
            Metadata.Entry metatata, MediaMetadata.Builder builder) {
    }
}
