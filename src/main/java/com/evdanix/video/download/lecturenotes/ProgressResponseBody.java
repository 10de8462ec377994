/*
 * Wraps an OkHttp response body so that reading it reports download progress. source() wraps the
 * inner source once in a counting ForwardingSource and caches the buffered result. Each read posts
 * a FileLoadEvent to RxBus with the total length and the running byte count. Content type and
 * length come straight from the wrapped body.
 */
package com.evdanix.video.download.lecturenotes;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    private ResponseBody responseBody;

    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody) {
        this.responseBody = responseBody;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Cached, so repeated calls share one counter instead of restarting at zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long bytesReaded = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // End of stream (-1) adds nothing: reads of 8192, 1000 and then -1 give totals of
                // 8192, 9192 and 9192.
                bytesReaded += bytesRead == -1 ? 0 : bytesRead;
                // Posted on every read, including the final -1 read; contentLength() is -1 when
                // OkHttp does not know the length.
                RxBus.getInstance().post(new FileLoadEvent(contentLength(), bytesReaded));
                return bytesRead;
            }
        };
    }
}
