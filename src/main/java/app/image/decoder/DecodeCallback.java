package app.image.decoder;

/**
 * Set on a BitmapRegionDecoder with setListener to hear about its decodes.
 */
public interface DecodeCallback {
}
