/*
 * Input stream decorator that forwards reads to the wrapped stream and, after each read, reports
 * the running byte count, the expected total and their ratio to a ProgressListener tagged with
 * requestId.
 */
package com.android.baseline.framework.logic.net;

import java.io.IOException;
import java.io.InputStream;

/**
 * sock包裹流
 */
class ProgressInputStream extends InputStream {
    private final InputStream inputStream;
    private final ProgressListener listener;

    /**
     * Expected length taken from the response body; a negative value, as OkHttp gives for an
     * unknown length, switches every report to the -1, -1, -1 sentinel.
     */
    private long totalBytes;
    private long bytesRead;

    private int requestId;

    ProgressInputStream(
            InputStream inputStream, ProgressListener listener, long totalBytes, int requestId) {
        this.inputStream = inputStream;
        this.listener = listener;
        this.totalBytes = totalBytes;
        this.requestId = requestId;
    }

    @Override
    public void close() throws IOException {
        if (inputStream != null) {
            inputStream.close();
        }
    }

    @Override
    public int read() throws IOException {
        int returnValue = inputStream.read();
        // With an unknown total, each read reports the sentinel, including the read that hits end
        // of stream.
        if (totalBytes < 0) {
            listener.onProgress(-1, -1, -1, requestId);
            return returnValue;
        }

        if (returnValue >= 0) {
            // read() returns -1 on EOF, don't include these bytes.
            bytesRead += 1;
            listener.onProgress(
                    bytesRead, totalBytes, bytesRead * 1.0f / totalBytes, requestId);
        }
        return returnValue;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int returnValue = inputStream.read(buffer, offset, length);
        if (totalBytes < 0) {
            listener.onProgress(-1, -1, -1, requestId);
            return returnValue;
        }

        // Example: with totalBytes 1000, reads of 600 and 400 report 600 and 0.6, then 1000 and
        // 1.0; the final -1 read reports nothing. InputStream.read(byte[]) delegates here, so it
        // is counted too.
        if (returnValue >= 0) {
            // read() returns -1 on EOF. Don't count it.
            bytesRead += returnValue;
            listener.onProgress(
                    bytesRead, totalBytes, bytesRead * 1.0f / totalBytes, requestId);
        }
        return returnValue;
    }
}
