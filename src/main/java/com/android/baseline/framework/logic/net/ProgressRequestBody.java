/*
 * Request body that takes its length and media type from another body and, while writing, places a
 * ProgressOutputStream between the delegate and OkHttp's sink so written bytes reach the listener.
 */
package com.android.baseline.framework.logic.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;

class ProgressRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final ProgressListener listener;
    private int requestId;

    ProgressRequestBody(RequestBody delegate, ProgressListener listener, int requestId) {
        this.delegate = delegate;
        this.listener = listener;
        this.requestId = requestId;
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (listener != null) {
            // contentLength() is read on each writeTo, so a delegate reporting -1 produces
            // sentinel reports, and each write starts a fresh byte count.
            BufferedSink bufferedSink = Okio.buffer(
                    Okio.sink(new ProgressOutputStream(sink.outputStream(),
                            listener, contentLength(), requestId)));
            delegate.writeTo(bufferedSink);
            // The extra buffer must be flushed after the delegate writes, or bytes still held in
            // it would not reach the real sink before writeTo returns.
            bufferedSink.flush();
        } else {
            delegate.writeTo(sink);
        }
    }
}
