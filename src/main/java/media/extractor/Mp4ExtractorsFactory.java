package media.extractor;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;

import java.util.Map;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;

/**
 * An extractors factory backed by {@link Mp4Extractor}.
 */
public final class Mp4ExtractorsFactory implements ExtractorsFactory {

    /**
     * The only instance, since the constructor is private.
     */
    public static final Mp4ExtractorsFactory INSTANCE = new Mp4ExtractorsFactory();

    private Mp4ExtractorsFactory() {
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
        // The URI and headers variant gives the same extractors as the plain one.
        return createExtractors();
    }

    @Override
    public final Extractor[] createExtractors() {
        // A plain MP4 extractor is the only extractor this factory supplies.
        return Mp4Extractor.FACTORY.createExtractors();
    }

}
