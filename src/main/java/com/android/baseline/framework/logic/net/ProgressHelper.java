/*
 * Wraps an OkHttp request or response body so that bytes passing through it are reported to a
 * ThrottledProgressListener under a caller-chosen request id; both factories reject null arguments
 * with IllegalArgumentException before building the wrapper.
 */
package com.android.baseline.framework.logic.net;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 网络请求进度监听WithRetrofit2
 */
public class ProgressHelper {

    /**
     * Because of these null checks, the wrappers' own branches for a null listener are never
     * reached through this helper.
     */
    public static RequestBody wrapRequestBody(
            RequestBody requestBody, ThrottledProgressListener progressListener, int requestId) {
        if (requestBody == null) {
            throw new IllegalArgumentException("requestBody == null");
        }
        if (progressListener == null) {
            throw new IllegalArgumentException("progressListener == null");
        }
        return new ProgressRequestBody(requestBody, progressListener, requestId);
    }

    public static ResponseBody wrapResponseBody(
            ResponseBody responseBody, ThrottledProgressListener progressListener, int requestId) {
        if (responseBody == null) {
            throw new IllegalArgumentException("responseBody == null");
        }
        if (progressListener == null) {
            throw new IllegalArgumentException("progressListener == null");
        }
        return new ProgressResponseBody(responseBody, progressListener, requestId);
    }
}
