/*
 * ExoPlayer decoder input buffer that also carries a subsample time offset, in microseconds.
 */
package metadata;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

public final class SubsampleInputBuffer extends DecoderInputBuffer {
    public long subsampleOffsetUs;

    public SubsampleInputBuffer() {
        // buffer replacement mode 1
        super(1);
    }
}
