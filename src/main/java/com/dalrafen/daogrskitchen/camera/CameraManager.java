/*
 * Opens the camera and shows a portrait preview on a SurfaceHolder. It picks a preview size close
 * to the screen's shape, then hands single frames to a Handler when asked. Call openDriver, then
 * startPreview, then requestPreviewFrame once for each frame wanted. closeDriver stops the preview
 * and releases the camera. Most methods are synchronized on the manager, and the previewing flag
 * stops double starts or stops. Frames stay in the camera's landscape layout even though the
 * display is turned 90 degrees.
 */
package com.dalrafen.daogrskitchen.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 管理相机：打开/关闭、预览、闪光灯，并把单帧预览数据交给解码线程。
 * 预览按竖屏显示（旋转90度），帧数据仍是相机的横屏 NV21 数据。
 */
public final class CameraManager {

    private static final String TAG = CameraManager.class.getSimpleName();

    private final Context context;
    private Camera camera;
    private Point cameraResolution;
    /**
     * Tracks whether startPreview ran without a matching stopPreview, so each of them acts only
     * once.
     */
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * 打开相机并把预览显示到 holder 上
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // Reuses a camera that is already open, so calling this again only resets the display and
        // parameters.
        if (camera == null) {
            // Opens the first back-facing camera; if there is none, null comes back and is turned
            // into an IOException.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("Camera.open() failed");
            }
        }
        // The surface must be set before startPreview for the frames to show.
        camera.setPreviewDisplay(holder);

        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = findPreviewSize(parameters);
        parameters.setPreviewSize(size.width, size.height);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);
        // Rotates only the on-screen preview; frame bytes and cameraResolution stay landscape.
        camera.setDisplayOrientation(90);
        // Saved so requestPreviewFrame can tag each frame with its width and height.
        cameraResolution = new Point(size.width, size.height);
        Log.d(TAG, "openDriver: preview " + size.width + "x" + size.height);
    }

    /**
     * 与屏幕宽高比最接近、像素数不超过屏幕的预览尺寸
     */
    private Camera.Size findPreviewSize(Camera.Parameters parameters) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Comparing long and short sides makes the choice the same in either orientation. For a
        // 1080x2340 screen the ratio is about 2.17 and the pixel limit is 2,527,200.
        int screenLong = Math.max(metrics.widthPixels, metrics.heightPixels);
        int screenShort = Math.min(metrics.widthPixels, metrics.heightPixels);
        float screenRatio = (float) screenLong / screenShort;
        // The current preview size is the fallback if no supported size fits under the pixel
        // limit.
        Camera.Size best = parameters.getPreviewSize();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null) {
            return best;
        }
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Skips sizes with more pixels than the screen. For example, 1920x1080 (2,073,600)
            // passes on the screen above.
            if (size.width * size.height > screenLong * screenShort) {
                continue;
            }
            float diff = Math.abs((float) size.width / size.height - screenRatio);
            // The smallest ratio gap wins. For example, 1920x1080 and 1280x720 both differ by
            // about 0.39 from 2.17, so the larger width, 1920, is kept.
            if (diff < bestDiff || (diff == bestDiff && size.width > best.width)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // Stops the preview and clears its callback before release, so no frame arrives for a
            // released camera.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clears any pending one-shot callback so a request made earlier does not fire later.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 取下一帧预览：数据以 what 消息（arg1 宽，arg2 高，obj 数据）发给 handler
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            // Takes the resolution when the request is made, so the message carries the size in
            // effect at that moment.
            final Point resolution = cameraResolution;
            // A one-shot callback delivers at most one frame, so the receiver must call this again
            // for each frame it needs.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    handler.obtainMessage(what, resolution.x, resolution.y, data).sendToTarget();
                }
            });
        }
    }

    /**
     * 预览尺寸（相机的横屏宽高）
     */
    public Point getCameraResolution() {
        // Not synchronized; null until openDriver has run.
        return cameraResolution;
    }

    /**
     * 打开闪光灯
     */
    public synchronized void openLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    /**
     * 关闭闪光灯
     */
    public synchronized void offLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * Does nothing without an open camera; an unsupported mode is only logged and left unchanged.
     */
    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        } else {
            Log.w(TAG, "flash mode not supported: " + mode);
        }
    }
}
