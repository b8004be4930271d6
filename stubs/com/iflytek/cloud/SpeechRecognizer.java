// Stand-in for iFlytek MSC speech recognition (com.iflytek.cloud, cloud speech with native code, not
// served): listening starts and no words come back.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {
    /**
     * The listener is ignored and onInit never runs, unlike the real recognizer.
     */
    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    /** Returns 0 (started); the listener hears the start of listening and nothing after. */
    public int startListening(RecognizerListener listener) {
        listener.onBeginOfSpeech();
        return 0;
    }
}
