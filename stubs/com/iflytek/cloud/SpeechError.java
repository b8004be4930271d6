// Stand-in for iFlytek MSC speech recognition (com.iflytek.cloud, cloud speech, not served): a
// recognition error.
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
