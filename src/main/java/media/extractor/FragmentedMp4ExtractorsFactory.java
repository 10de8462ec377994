package media.extractor;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;

import java.util.Map;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;

/**
 * An extractors factory backed by {@link FragmentedMp4Extractor}.
 */
public final class FragmentedMp4ExtractorsFactory implements ExtractorsFactory {

    /**
     * The only instance, since the constructor is private.
     */
    public static final FragmentedMp4ExtractorsFactory INSTANCE = new FragmentedMp4ExtractorsFactory();

    private FragmentedMp4ExtractorsFactory() {
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
        // The URI and headers variant gives the same extractors as the plain one.
        return createExtractors();
    }

    @Override
    public final Extractor[] createExtractors() {
        // A fragmented MP4 extractor is the only extractor this factory supplies.
        return FragmentedMp4Extractor.FACTORY.createExtractors();
    }
}
