/*
 * Wraps an OkHttp RequestBody to report upload progress. The content type and length come from the
 * wrapped body. writeTo passes the wrapped body's bytes through a counting sink that reports after
 * every write. The listener runs on whatever thread OkHttp writes the request on.
 */
package com.belvaren.videopart;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * A request body that tells its listener how many bytes have been written as it is sent.
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody requestBody;
    private final ProgressRequestListener progressListener;

    public ProgressRequestBody(RequestBody requestBody, ProgressRequestListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new counting sink is made for each writeTo call, so a retried request counts from 0
        // again.
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long bytesWritten = 0L;
            long contentLength = -1L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Bytes are passed on before they are counted, so a reported total has already
                // reached the underlying sink.
                super.write(source, byteCount);
                if (contentLength == -1L) {
                    // This resolves to this body's contentLength, which is the wrapped body's. An
                    // unknown length (-1) is asked for again on every write, and done then never
                    // becomes true.
                    contentLength = contentLength();
                }
                bytesWritten += byteCount;
                if (progressListener != null) {
                    // For example, a 1000-byte body written as 600 then 400 reports (600, 1000,
                    // false) and then (1000, 1000, true).
                    progressListener.onRequestProgress(bytesWritten, contentLength, bytesWritten == contentLength);
                }
            }
        });
        requestBody.writeTo(counting);
        // Flushing pushes the last buffered bytes through the counting sink; without it, the final
        // progress callbacks could be missing.
        counting.flush();
    }

    public interface ProgressRequestListener {
        void onRequestProgress(long bytesWritten, long contentLength, boolean done);
    }
}
