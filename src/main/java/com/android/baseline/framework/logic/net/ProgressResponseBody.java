/*
 * Response body that takes its length and media type from another body and, when a listener is
 * present, hands out a buffered source that reads through a ProgressInputStream so consumed bytes
 * are reported; close shuts that source and the delegate.
 */
package com.android.baseline.framework.logic.net;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

class ProgressResponseBody extends ResponseBody {
    private final ResponseBody delegate;
    private final ProgressListener listener;
    /**
     * Holds the source most recently built by source(), which close() needs; each call with a
     * listener wraps the delegate's source again.
     */
    private BufferedSource bufferedSource;
    private int requestId;

    ProgressResponseBody(ResponseBody delegate, ProgressListener listener, int requestId) {
        this.delegate = delegate;
        this.listener = listener;
        this.requestId = requestId;
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void close() {
        // A source created by source() is closed here, and the delegate body is always closed.
        if (bufferedSource != null) {
            try {
                bufferedSource.close();
            } catch (Exception e) {
                // A failure while closing the wrapper is printed instead of thrown, so
                // delegate.close() below still runs.
                e.printStackTrace();
            }
        }
        delegate.close();
    }

    @Override
    public BufferedSource source() {
        // Progress is reported only as the caller reads from the returned source, not when the
        // response arrives.
        if (listener != null) {
            bufferedSource = Okio.buffer(
                    Okio.source(new ProgressInputStream(delegate.source().inputStream(),
                            listener, contentLength(), requestId)));
            return bufferedSource;
        } else {
            return delegate.source();
        }
    }
}
