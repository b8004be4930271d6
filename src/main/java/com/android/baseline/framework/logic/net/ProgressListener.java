/*
 * Callback that receives a byte count, the expected total and their fraction for the request
 * identified by requestId.
 */
package com.android.baseline.framework.logic.net;

/**
 * 网络请求进度回调
 */
public interface ProgressListener {

    void onProgress(long numBytes, long totalBytes, float percent, int requestId);
}
