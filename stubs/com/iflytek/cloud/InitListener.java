// Stand-in for iFlytek MSC speech recognition (com.iflytek.cloud, cloud speech, not served): told
// when the recognizer engine is ready.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
