package app.playlist;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

/** Interface for factories of {@link ParsingLoadable.Parser}s for HLS playlists. */
public interface HlsPlaylistParserFactory {

  /** Creates a parser given the master playlist and the previous media playlist. */
  ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser(
      com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist masterPlaylist,
      @Nullable HlsMediaPlaylist previousMediaPlaylist);

  /** Creates a parser without a master playlist or a previous media playlist. */
  ParsingLoadable.Parser<HlsPlaylist> createDefaultPlaylistParser();

}
