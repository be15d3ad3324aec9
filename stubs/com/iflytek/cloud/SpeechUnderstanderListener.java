package com.iflytek.cloud;

import android.os.Bundle;

/**
 * Stand-in for iFlytek MSC's understanding listener (the speech service is not served here).
 */
public interface SpeechUnderstanderListener {
    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(UnderstanderResult result);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
