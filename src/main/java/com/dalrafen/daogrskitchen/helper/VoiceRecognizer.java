/*
 * Wraps a single iFlytek SpeechUnderstander as a lazily created singleton that turns spoken input
 * into result strings for one caller at a time. The constructor registers the app id, creates the
 * understander with an init listener, applies fixed recognition settings and prepares one reusable
 * toast. startListening stores the caller's callback and starts a session whose events go through
 * the shared understanderListener, which forwards them to that callback and shows status toasts.
 * destroy cancels and releases the understander and clears the singleton, so the next getInstance
 * builds a fresh one.
 */
package com.dalrafen.daogrskitchen.helper;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.utils.LanguageUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.UnderstanderResult;

public class VoiceRecognizer {

    private static VoiceRecognizer instance;

    private SpeechUnderstander understander;
    private ToastUtils toaster;
    private VoiceRecognizer.VoiceCallback callback;

    private VoiceRecognizer() {
        // 设置你申请的应用appid
        SpeechUtility.createUtility(KitchenDiaryApplication.getInstance(), "appid=" + KitchenDiaryApplication.getInstance().getString(R.string.appid));
        // Instance field initializers run before the constructor body, so initListener and
        // understanderListener are already set when they are used here.
        understander = SpeechUnderstander.createUnderstander(KitchenDiaryApplication.getInstance(), initListener);
        configureUnderstander();
        // A single toast object is kept and showMessage only changes its text before showing it
        // again.
        toaster = ToastUtils.makeText(KitchenDiaryApplication.getInstance(), "", Toast.LENGTH_LONG);
    }

    /**
     * The first call creates the instance and later calls return the same one until destroy sets
     * it back to null.
     */
    public static VoiceRecognizer getInstance() {
        if (instance == null) {
            synchronized (VoiceRecognizer.class) {
                if (instance == null) {
                    instance = new VoiceRecognizer();
                }
            }
        }
        return instance;
    }

    private void showMessage(String message) {
        toaster.setText(message);
        toaster.show();
    }

    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d("ContentValues", "speechUnderstanderListener init() code = " + code);
            // Any init code other than success is reported to the user with the numeric code
            // appended to the message text.
            if (code != ErrorCode.SUCCESS) {
                showMessage(LanguageUtils.getInstance().getString(R.string.voice_error) + code);
            }
        }
    };

    private SpeechUnderstanderListener understanderListener = new SpeechUnderstanderListener() {
        @Override
        public void onResult(final UnderstanderResult understanderResult) {

            // A null result counts as a failed recognition: the callback gets onResultError and
            // the user sees a toast, while a non-null result only reaches the callback.
            if (null != understanderResult) {
                Log.d("touch_mic", understanderResult.getResultString());
                Log.d("touch_mic", "result:" + (callback == null));

                // The callback may be null when no session was started with one or after destroy
                // cleared it, so every forward is guarded.
                if (callback != null) {
                    callback.onResultRight(understanderResult.getResultString());
                }
            } else {
                if (callback != null) {
                    callback.onResultError();
                }
                showMessage(LanguageUtils.getInstance().getString(R.string.voice_recognize_error));
            }

        }

        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
        }

        @Override
        public void onEndOfSpeech() {
            if (callback != null) {
                callback.onEndOfSpeech();
            }
        }

        @Override
        public void onBeginOfSpeech() {
            if (callback != null) {
                callback.onBeginOfSpeech();
            }
            showMessage(LanguageUtils.getInstance().getString(R.string.voice_start));
        }

        @Override
        public void onError(SpeechError speechError) {
            // The callback receives the SDK's readable error description, while the toast always
            // shows the same generic message whatever the error was.
            if (callback != null) {
                callback.onError(speechError.getPlainDescription(true));
            }
            showMessage(LanguageUtils.getInstance().getString(R.string.voice_none));
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
        }
    };

    private void configureUnderstander() {
        // 设置数据集
        understander.setParameter(SpeechConstant.DOMAIN, "iat");
        understander.setParameter("nlp_version", "2.0");
        // 设置返回结果格式
        understander.setParameter(SpeechConstant.RESULT_TYPE, "json");
        // 设置语言
        understander.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语言区域
        understander.setParameter(SpeechConstant.ACCENT, "zh_cn");
        // These values are in milliseconds: 4000 of silence before speech starts or 1000 after
        // speech ends stops the session; ASR_PTT set to 1 asks for punctuation in the result.
        understander.setParameter(SpeechConstant.VAD_BOS, "4000");
        understander.setParameter(SpeechConstant.VAD_EOS, "1000");
        understander.setParameter(SpeechConstant.ASR_PTT, "1");
        // 设置音频保存格式和路径
        understander.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // The path is built from external storage, so recording to it depends on that storage
        // being available and writable.
        understander.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/sud.wav");
    }

    public boolean isUnderstanding() {
        return understander != null && understander.isUnderstanding();
    }

    public void startListening(VoiceRecognizer.VoiceCallback callback) {
        // The callback is replaced before the session starts, so a later startListening call
        // redirects all further events, including those of a session still running, to the new
        // caller.
        this.callback = callback;
        if (understander != null) {
            understander.startUnderstanding(understanderListener);
        }
    }

    public void stopListening() {
        if (understander != null) {
            // Unlike destroy, this keeps the callback, so events that arrive after stopping still
            // reach it.
            understander.stopUnderstanding();
        }
    }

    /**
     * The understander is cancelled before being destroyed, and the callback and singleton are
     * only cleared when an understander exists.
     */
    public void destroy() {
        if (understander != null) {
            understander.cancel();
            understander.destroy();
            callback = null;
            instance = null;
        }
    }

    public interface VoiceCallback {
        void onBeginOfSpeech();

        void onEndOfSpeech();

        void onResultRight(String result);

        void onResultError();

        void onError(String message);
    }
}
