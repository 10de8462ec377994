package media.extractor;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;

import java.util.Map;

import r9.e_2;
import r9.f_2;

/**
 * An extractors factory backed by {@link Mp4Extractor}.
 */
public final class Mp4ExtractorsFactory implements f_2 {

    /**
     * The only instance, since the constructor is private.
     */
    public static final Mp4ExtractorsFactory INSTANCE = new Mp4ExtractorsFactory();

    private Mp4ExtractorsFactory() {
    }

    @Override
    public Extractor[] a(Uri uri, Map responseHeaders) {
        // The URI and headers variant is routed through e_2.a, which receives this factory.
        return e_2.a(this, uri, responseHeaders);
    }

    @Override
    public final Extractor[] b() {
        // A plain MP4 extractor is the only extractor this factory supplies.
        return Mp4Extractor.k();
    }

}
