/*
 * Stand-in for BGAQRCode-Android's QRCodeView (cn.bingoogolapple.qrcode.core, not served here): a view
 * that shows the camera preview and reads codes from its frames, reporting to a Delegate. Here it runs on
 * the app's CameraManager and decodes with ZXing (decode.DecodeHandler); only the members the app calls.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.camera.CameraManager;
import com.dalrafen.daogrskitchen.decode.DecodeHandler;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Collection;

public abstract class QRCodeView extends FrameLayout implements SurfaceHolder.Callback {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final SurfaceView surfaceView;
    private final Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            onDecodeResult(message);
        }
    };
    private Delegate delegate;
    private CameraManager cameraManager;
    private HandlerThread decodeThread;
    private DecodeHandler decodeHandler;
    private boolean hasSurface;
    private boolean cameraWanted;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
    }

    /** The formats this scanner reads. */
    protected abstract Collection<BarcodeFormat> getFormats();

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Opens the camera and shows its preview (as soon as the preview surface exists). */
    public void startCamera() {
        cameraWanted = true;
        if (hasSurface) {
            openCamera(surfaceView.getHolder());
        }
    }

    /** Reads frames until one code is found; the Delegate gets it and reading stops. */
    public void startSpot() {
        spotting = true;
        requestFrame();
    }

    /** Stops reading and closes the camera until startCamera is called again. */
    public void stopCamera() {
        spotting = false;
        cameraWanted = false;
        closeCamera();
    }

    /** Closes the camera for good and lets go of the Delegate. */
    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    private void openCamera(SurfaceHolder holder) {
        if (cameraManager != null) {
            return;
        }
        cameraManager = new CameraManager(getContext());
        try {
            cameraManager.openDriver(holder);
        } catch (IOException | RuntimeException e) {
            cameraManager.closeDriver();
            cameraManager = null;
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        decodeThread = new HandlerThread("zbar-decode");
        decodeThread.start();
        decodeHandler = new DecodeHandler(decodeThread.getLooper(), getFormats(), resultHandler);
        cameraManager.startPreview();
        requestFrame();
    }

    private void closeCamera() {
        if (cameraManager != null) {
            cameraManager.closeDriver();
            cameraManager = null;
            Message.obtain(decodeHandler, R.id.quit).sendToTarget();
            decodeThread = null;
            decodeHandler = null;
        }
        resultHandler.removeCallbacksAndMessages(null);
    }

    private void requestFrame() {
        if (spotting && cameraManager != null) {
            cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
        }
    }

    private void onDecodeResult(Message message) {
        if (message.what == R.id.decode_succeeded) {
            spotting = false;
            if (delegate != null) {
                delegate.onScanQRCodeSuccess(((Result) message.obj).getText());
            }
        } else if (message.what == R.id.decode_failed) {
            requestFrame();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (cameraWanted) {
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        closeCamera();
    }

    @Override
    protected void onDetachedFromWindow() {
        // a view taken off the screen lets go of the camera too
        cameraWanted = false;
        closeCamera();
        super.onDetachedFromWindow();
    }
}
