/*
 * Drives the scan loop on the main thread. The constructor starts a dedicated decode
 * HandlerThread, starts the camera preview and requests the first frame for the DecodeHandler.
 * Each decode_failed message requests another frame, decode_succeeded hands the result to the
 * activity, and restart_preview starts a new round after a success. quitSynchronously must be
 * called to stop the preview and the decode thread.
 */
package com.dalrafen.daogrskitchen.utils;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.CameraActivity;
import com.dalrafen.daogrskitchen.camera.CameraManager;
import com.dalrafen.daogrskitchen.decode.BarcodeFormats;
import com.dalrafen.daogrskitchen.decode.DecodeHandler;
import com.google.zxing.Result;

/**
 * 扫码界面的消息处理：开启预览，把预览帧交给解码线程，解码成功后交给 CameraActivity.handleDecode，
 * 收到 R.id.restart_preview 时重新开始扫码。
 */
public final class CaptureHandler extends Handler {

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    private final CameraActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final DecodeHandler decodeHandler;
    private State state;

    /**
     * @param decodeMode BarcodeFormats 的扫码模式（BARCODE_MODE / QRCODE_MODE / ALL_MODE）
     */
    public CaptureHandler(CameraActivity activity, CameraManager cameraManager, int decodeMode) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        // The crop rectangle is taken from the activity whenever the decoder asks for it.
        decodeHandler = new DecodeHandler(decodeThread.getLooper(), BarcodeFormats.forMode(decodeMode), this) {
            @Override
            protected Rect getCropRect() {
                return CaptureHandler.this.activity.getCropRect();
            }
        };

        // Starting in SUCCESS lets the restartPreviewAndDecode call below issue the first frame
        // request.
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            state = State.SUCCESS;
            activity.handleDecode((Result) message.obj, message.getData());
        } else if (message.what == R.id.decode_failed) {
            // 没扫到，继续取下一帧
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
        }
    }

    public void quitSynchronously() {
        // With DONE set, later restart_preview messages are ignored.
        state = State.DONE;
        cameraManager.stopPreview();
        Message.obtain(decodeHandler, R.id.quit).sendToTarget();
        try {
            // Waits at most 500 ms for the decode thread to end; an interrupt just ends the wait.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Pending results are dropped so handleDecode is not called after shutdown.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        // Ignored while in PREVIEW, when a frame is already requested, and in DONE.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
        }
    }
}
