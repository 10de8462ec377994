/*
 * Decorates another HlsPlaylistParserFactory. Each parser it returns is the inner factory's parser
 * wrapped in an ExoPlayer FilteringManifestParser that shares the same streamKeys. Playlists are
 * parsed as before and then reduced to the streams those keys select.
 */
package app.playlist;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.offline.FilteringManifestParser;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

import java.util.List;

/**
 * {@link HlsPlaylistParserFactory} that wraps the parsers of another factory in a
 * {@link FilteringManifestParser}.
 */
public final class FilteringHlsPlaylistParserFactory implements HlsPlaylistParserFactory {

    private final HlsPlaylistParserFactory parserFactory;
    /**
     * One list is shared by every parser this factory creates, and it is stored as given.
     */
    private final List<StreamKey> streamKeys;

    /**
     * @param parserFactory The factory to wrap.
     * @param streamKeys    List of keys for the streams to be included.
     */
    public FilteringHlsPlaylistParserFactory(HlsPlaylistParserFactory parserFactory,
                                             List<StreamKey> streamKeys) {
        this.parserFactory = parserFactory;
        this.streamKeys = streamKeys;
    }

    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser(
            com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist masterPlaylist,
            @Nullable HlsMediaPlaylist previousMediaPlaylist) {
        // Delegates first, so the inner parser gets the same master and previous playlists; the
        // filtering applies to its output.
        return new FilteringManifestParser<>(parserFactory.createPlaylistParser(masterPlaylist, previousMediaPlaylist), streamKeys);
    }

    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createDefaultPlaylistParser() {
        return new FilteringManifestParser<>(parserFactory.createDefaultPlaylistParser(), streamKeys);
    }

}
