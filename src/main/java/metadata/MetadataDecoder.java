package metadata;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.metadata.Metadata;

/** Decodes {@link Metadata} from binary data. */

public interface MetadataDecoder {
    /**
     * Decodes {@link Metadata} from a {@link SubsampleInputBuffer}.
     *
     * @param inputBuffer The input buffer to decode.
     * @return The decoded metadata object, or null if the metadata could not be decoded.
     */
    @Nullable
    Metadata decode(SubsampleInputBuffer inputBuffer);
}
