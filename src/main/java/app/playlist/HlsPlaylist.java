package app.playlist;

import com.google.android.exoplayer2.offline.FilterableManifest;

import java.util.Collections;
import java.util.List;

/** Represents an HLS playlist. */
public abstract class HlsPlaylist implements FilterableManifest<HlsPlaylist> {

  /** The base uri. Used to resolve relative paths. */
  public final String baseUri;

  /** A list of tags exposed by the HLS playlist. */
  public final List<String> tags;

  /** If the media with which this playlist is associated have independent segments. */
  public final boolean hasIndependentSegments;

  /**
   * @param baseUri The base uri.
   * @param tags A list of tags exposed by the HLS playlist.
   * @param hasIndependentSegments Whether the media with which this playlist is associated have
   *     independent segments.
   */
  protected HlsPlaylist(String baseUri, List<String> tags, boolean hasIndependentSegments) {
    this.baseUri = baseUri;
    this.tags = Collections.unmodifiableList(tags);
    this.hasIndependentSegments = hasIndependentSegments;
  }

}
