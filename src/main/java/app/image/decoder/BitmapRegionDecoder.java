/*
 * Contract for decoding a rectangular region of an image read from a file descriptor; listeners
 * receive results as key and value strings.
 */
package app.image.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.FileDescriptor;

public interface BitmapRegionDecoder {

    void addListener(DecodeListener listener);

    Bitmap decodeFileDescriptor(FileDescriptor fileDescriptor, Rect rect, BitmapFactory.Options options);

    void setListener(DecodeCallback callback);

    interface DecodeListener {
        void onResult(String keyId, String value);
    }
}
