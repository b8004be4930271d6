/*
 * Popup shown while the iFlytek SpeechRecognizer turns Mandarin speech into punctuated text.
 * startRecognition configures a new recognizer and appends each parsed JSON result to the given
 * TextView. It closes the popup when speech ends or an error occurs. parseResult extracts the
 * words from each result string.
 */
package com.brinevan.ccschool.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.brinevan.ccschool.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import razerdp.basepopup.BasePopupWindow;

public class SpeechToTextDialog extends BasePopupWindow {

    private Context context;

    public SpeechToTextDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Joins the first candidate word of each entry, so
     * {"ws":[{"cw":[{"w":"你好"}]},{"cw":[{"w":"。"}]}]} yields 你好。; on malformed JSON it returns
     * whatever was joined before the failure, possibly empty.
     */
    public String parseResult(String resultString) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener resultJson = new JSONTokener(resultString);
            JSONArray words = new JSONObject(resultJson).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    public void startRecognition(final TextView resultView) {
        // A new recognizer is created on each call and not kept in a field, so nothing here can
        // stop or cancel it later.
        SpeechRecognizer speechRecognizer = SpeechRecognizer.createRecognizer(context, null);
        speechRecognizer.setParameter("params", "iat");
        speechRecognizer.setParameter("language", "zh_cn");
        speechRecognizer.setParameter("accent", "mandarin");
        speechRecognizer.setParameter("engine_type", "cloud");
        speechRecognizer.setParameter("result_type", "json");
        // vad_bos and vad_eos are silence timeouts in milliseconds: 5 s before speech begins and 2
        // s after it ends.
        speechRecognizer.setParameter("vad_bos", "5000");
        speechRecognizer.setParameter("vad_eos", "2000");
        // 设置标点符号，设置为"0"返回结果无标点，设置为"1"返回结果有标点
        speechRecognizer.setParameter("asr_ptt", "1");
        speechRecognizer.startListening(new RecognizerListener() {
            @Override
            public void onBeginOfSpeech() {

            }

            @Override
            public void onEndOfSpeech() {
                dismiss();
            }

            @Override
            public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                // Every result is appended whether or not isLast is set, so text accumulates
                // across results and across repeated calls.
                resultView.append(parseResult(recognizerResult.getResultString()));
            }

            @Override
            public void onVolumeChanged(int volume, byte[] data) {

            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

            }

            @Override
            public void onError(SpeechError speechError) {
                dismiss();
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_speech_to_text_layout);
    }

}
