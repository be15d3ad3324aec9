package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for iFlytek MSC's speech understander (the speech service and the microphone are not
 * served here). What is "heard" is set with setHeardText; a session hands it back as the
 * recogniser does, on the main thread: onBeginOfSpeech, onEndOfSpeech, then onResult with
 * {"text": ...} (a final "。" added while asr_ptt is "1"), or onError 10118 when nothing was heard.
 */
public class SpeechUnderstander {
    private static String heardText;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private boolean understanding;

    private SpeechUnderstander() {
        params.put(SpeechConstant.ASR_PTT, "1");
    }

    /** What the microphone hears in the next sessions; null or empty for silence. */
    public static void setHeardText(String text) {
        heardText = text;
    }

    /** Null until SpeechUtility.createUtility has run, as with the engine. */
    public static SpeechUnderstander createUnderstander(Context context, final InitListener listener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        SpeechUnderstander understander = new SpeechUnderstander();
        if (listener != null) {
            understander.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return understander;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public int startUnderstanding(final SpeechUnderstanderListener listener) {
        understanding = true;
        final String text = heardText;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                understanding = false;
                if (TextUtils.isEmpty(text)) {
                    listener.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "您好像没有说话哦"));
                    return;
                }
                listener.onEndOfSpeech();
                String spoken = "1".equals(params.get(SpeechConstant.ASR_PTT)) ? text + "。" : text;
                try {
                    listener.onResult(new UnderstanderResult(new JSONObject().put("text", spoken).toString()));
                } catch (JSONException e) {
                    listener.onResult(null);
                }
            }
        });
        return ErrorCode.SUCCESS;
    }

    public boolean isUnderstanding() {
        return understanding;
    }

    /** Ends the recording; the session's result still follows. */
    public void stopUnderstanding() {
    }

    /** Drops the running session and its callbacks. */
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
        understanding = false;
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
