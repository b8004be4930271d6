// Stand-in for the NetEase IM SDK (com.netease.nimlib; IM service with native code, only an ancient
// version served): the answer of a request.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
