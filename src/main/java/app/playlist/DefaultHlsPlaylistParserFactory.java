/*
 * Supplies plain ExoPlayer HlsPlaylistParser instances for the HlsPlaylistParserFactory contract
 * and adds no behaviour of its own; it can serve as the inner factory of
 * FilteringHlsPlaylistParserFactory.
 */
package app.playlist;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

/** Default factory that creates {@link HlsPlaylistParser} instances. */
public final class DefaultHlsPlaylistParserFactory implements HlsPlaylistParserFactory {

  @Override
  public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser(
      com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist masterPlaylist,
      @Nullable HlsMediaPlaylist previousMediaPlaylist) {
    // Both playlists are passed through, so the parser has the master playlist context and the
    // earlier media playlist. previousMediaPlaylist may be null.
    return new HlsPlaylistParser(masterPlaylist, previousMediaPlaylist);
  }

  @Override
  public ParsingLoadable.Parser<HlsPlaylist> createDefaultPlaylistParser() {
    return new HlsPlaylistParser();
  }

}
