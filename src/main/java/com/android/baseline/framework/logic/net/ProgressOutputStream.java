/*
 * Output stream decorator that writes through to the wrapped stream, then reports the bytes
 * written so far, the expected total and their ratio to a ProgressListener for requestId; flush
 * and close pass straight through.
 */
package com.android.baseline.framework.logic.net;

import java.io.IOException;
import java.io.OutputStream;

/**
 * sock包裹流
 */
class ProgressOutputStream extends OutputStream {

    private final OutputStream out;
    private final ProgressListener listener;

    /**
     * A negative total, meaning the body length is unknown, makes every write report -1, -1, -1
     * instead of counts.
     */
    private long totalBytes;
    private long bytesWritten;

    private int requestId;

    ProgressOutputStream(
            OutputStream out, ProgressListener listener, long totalBytes, int requestId) {
        this.out = out;
        this.listener = listener;
        this.totalBytes = totalBytes;
        this.requestId = requestId;
    }

    @Override
    public void close() throws IOException {
        if (out != null) {
            out.close();
        }
    }

    @Override
    public void flush() throws IOException {
        if (out != null) {
            out.flush();
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        // The data is written before this check, so bytes still go out when progress cannot be
        // computed.
        if (totalBytes < 0) {
            listener.onProgress(-1, -1, -1, requestId);
            return;
        }

        // If the buffer wasn't filled in write, don't count it's full length.
        if (len < b.length) {
            bytesWritten += len;
        } else {
            bytesWritten += b.length;
        }
        listener.onProgress(
                bytesWritten, totalBytes, bytesWritten * 1.0f / totalBytes, requestId);
    }

    @Override
    public void write(int c) throws IOException {
        out.write(c);
        if (totalBytes < 0) {
            listener.onProgress(-1, -1, -1, requestId);
            return;
        }

        bytesWritten += 1;
        listener.onProgress(
                bytesWritten, totalBytes, bytesWritten * 1.0f / totalBytes, requestId);
    }
}
