/*
 * Gives scan-success feedback: a 150 ms beep on the music stream and a 200 ms vibration. The
 * ToneGenerator is created lazily on the first beep and reused until close releases it. Both
 * methods are synchronized, so they never use it at the same time.
 */
package com.dalrafen.daogrskitchen.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;
import android.util.Log;

/**
 * 扫码成功时的提示音和振动
 */
public final class BeepManager {

    private static final String TAG = BeepManager.class.getSimpleName();
    private static final int BEEP_MS = 150;
    private static final long VIBRATE_MS = 200L;

    private final Activity activity;
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        this.activity = activity;
        // Makes the hardware volume keys adjust the music stream that the beep plays on while this
        // activity is in front.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public synchronized void playBeepSoundAndVibrate() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // 静音/振动模式下不响
        if (audioManager == null || audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            try {
                if (toneGenerator == null) {
                    toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
                }
                toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_MS);
            } catch (RuntimeException e) {
                Log.w(TAG, "beep failed", e);
            }
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_MS);
        }
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            // Cleared so a later beep creates a fresh generator instead of using the released one.
            toneGenerator = null;
        }
    }
}
