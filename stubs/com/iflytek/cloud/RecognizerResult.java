// Stand-in for iFlytek MSC speech recognition (com.iflytek.cloud, cloud speech, not served): the JSON
// text of a recognised piece.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
