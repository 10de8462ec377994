package metadata;

import com.google.android.exoplayer2.metadata.Metadata;

/**
 * A receiver for metadata output.
 */
public interface MetadataOutput{

    /**
     * Invoked when there is metadata associated with the current playback time.
     *
     * @param metadata The metadata.
     */
    void onMetadata(Metadata metadata);

}
