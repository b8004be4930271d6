// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit, IM UI source module, not served): the
// answer of a kit request.
package com.netease.nim.uikit.api.model;

public interface SimpleCallback<T> {
    void onResult(boolean success, T result, int code);
}
