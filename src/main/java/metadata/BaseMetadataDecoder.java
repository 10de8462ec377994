package metadata;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.metadata.Metadata;

import java.nio.ByteBuffer;

/**
 * Base class for {@link MetadataDecoder} implementations.
 */

public abstract class BaseMetadataDecoder implements MetadataDecoder {

    /**
     * Final, so subclasses customise only decodeBuffer and always get this check first.
     */
    @Nullable
    @Override
    public final Metadata decode(SubsampleInputBuffer inputBuffer){
        ByteBuffer buffer = com.google.android.exoplayer2.util.Assertions.checkNotNull(inputBuffer.data);
        // Requires data at position 0 in a backing array with offset 0, so subclasses can index
        // buffer.array() from zero.
        com.google.android.exoplayer2.util.Assertions.checkArgument(buffer.position() == 0 && buffer.hasArray() && buffer.arrayOffset() == 0);
        // A decode-only buffer is not decoded and null is returned.
        return inputBuffer.isDecodeOnly() ? null : decodeBuffer(inputBuffer, buffer);
    }

    /**
     * Decodes metadata from the given buffer.
     *
     * @param buffer The input buffer holding the data.
     * @param byteBuffer The data of the input buffer.
     * @return The decoded metadata object, or null if the metadata could not be decoded.
     */
    @Nullable
    protected abstract Metadata decodeBuffer(SubsampleInputBuffer buffer, ByteBuffer byteBuffer);

}
