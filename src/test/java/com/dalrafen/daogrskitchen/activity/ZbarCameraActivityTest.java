/*
 * Feeds a synthetic camera frame holding a QR code to the scanner screen and checks that the
 * decoded text shows in the title and the device vibrates. The preview surface callbacks are fired
 * by hand, then the private camera manager and camera are reached by reflection so the frame can
 * go through the shadow camera's preview callback. The result arrives asynchronously, so the test
 * polls with short sleeps and looper drains.
 */
package com.dalrafen.daogrskitchen.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZbarCameraActivityTest {

    @Test
    public void codeInFrontOfCameraShowsInTitleAndVibrates() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZbarCameraActivity.class);
        ActivityController<ZbarCameraActivity> controller = Robolectric.buildActivity(ZbarCameraActivity.class, intent).setup();
        ZbarCameraActivity activity = controller.get();
        ZBarView zbarView = activity.findViewById(R.id.zbarview);

        // the preview surface comes up, as the window would make it
        SurfaceView preview = (SurfaceView) zbarView.getChildAt(0);
        SurfaceHolder holder = preview.getHolder();
        // Robolectric creates no real surface, so each callback registered on the fake holder is
        // told the surface exists, letting the view's surface-dependent camera setup run.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }

        // cameraManager is a private field of QRCodeView and camera a private field of
        // CameraManager; renaming either one makes this lookup throw NoSuchFieldException.
        Field managerField = QRCodeView.class.getDeclaredField("cameraManager");
        managerField.setAccessible(true);
        CameraManager cameraManager = (CameraManager) managerField.get(zbarView);
        Field cameraField = CameraManager.class.getDeclaredField("camera");
        cameraField.setAccessible(true);
        Camera camera = (Camera) cameraField.get(cameraManager);

        // The frame is sized to the preview resolution the manager chose, so its bytes line up
        // with the width and height the decoder reads them with.
        Point resolution = cameraManager.getCameraResolution();
        shadowOf(camera).invokePreviewCallback(frameWithCode("D1001", resolution.x, resolution.y));
        // Up to 100 rounds of 50 ms, about five seconds, give the decode time to finish; each
        // round drains the main looper so a posted title update can run.
        for (int i = 0; i < 100 && !"扫描结果为：D1001".contentEquals(activity.getTitle()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("扫描结果为：D1001", activity.getTitle().toString());
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // Pausing, stopping and destroying the activity lets its lifecycle teardown run before the
        // test ends.
        controller.pause().stop().destroy();
    }

    /**
     * Builds a YUV 4:2:0-sized frame: width × height luminance bytes followed by half as many
     * chroma bytes. The QR code is a square three quarters of the height, drawn at the top-left
     * corner. For a 640 × 480 preview the code is 360 × 360 and the frame 640 × 480 × 3 / 2 =
     * 460,800 bytes.
     */
    private static byte[] frameWithCode(String text, int width, int height) throws Exception {
        int size = height * 3 / 4;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so the loop below only overwrites the luminance plane and the
        // picture stays grey-scale.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Dark modules become 0 and everything else, including all pixels outside the
                // square, becomes 255, which leaves a light border around the code.
                frame[y * width + x] = x < size && y < size && matrix.get(x, y) ? 0 : (byte) 255;
            }
        }
        return frame;
    }
}
