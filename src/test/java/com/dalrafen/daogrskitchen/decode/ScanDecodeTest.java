/*
 * Checks QR decoding in two ways: a code drawn pixel by pixel into a Bitmap is decoded with
 * QrCodeDecoder, and a camera preview frame is passed to DecodeHandler on its own thread. In the
 * camera test the frame comes from the shadow camera's preview callback, the crop rectangle is
 * fixed by overriding getCropRect, and the result arrives as a decode_succeeded message on a
 * main-looper handler that the test polls.
 */
package com.dalrafen.daogrskitchen.decode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.camera.CameraManager;
import com.dalrafen.daogrskitchen.utils.qrcode.QrCodeDecoder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanDecodeTest {

    private static final String DEVICE_URL = "https://oven.kitchen.example/api/device/info?device_id=D1001";

    @Test
    public void pictureWithCodeDecodesAndBlankPictureGivesNull() throws Exception {
        // The matrix has one cell per pixel at 300 × 300, so each pixel is set straight from
        // matrix.get.
        BitMatrix matrix = new QRCodeWriter().encode(DEVICE_URL, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        assertEquals(DEVICE_URL, QrCodeDecoder.decode(picture).getText());

        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertNull(QrCodeDecoder.decode(blank));
    }

    @Test
    public void cameraFrameInsideScanBoxDecodes() throws Exception {
        CameraManager cameraManager = new CameraManager(RuntimeEnvironment.getApplication());
        cameraManager.openDriver(new SurfaceView(RuntimeEnvironment.getApplication()).getHolder());
        Point resolution = cameraManager.getCameraResolution();
        int width = resolution.x;
        int height = resolution.y;

        // landscape NV21 frame, the code in its top right corner
        int size = height * 3 / 4;
        BitMatrix matrix = new QRCodeWriter().encode(DEVICE_URL, BarcodeFormat.QR_CODE, size, size);
        // NV21 holds width × height luma bytes followed by half as many chroma bytes, so 640 × 480
        // needs 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is neutral chroma; the loop below overwrites only the luma part, leaving the chroma
        // bytes at 128.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // A pixel is dark only inside the top right square (x from width − size, y below
                // size), where it takes the matrix cell shifted to that corner.
                boolean dark = x >= width - size && y < size && matrix.get(x - (width - size), y);
                frame[y * width + x] = dark ? 0 : (byte) 255;
            }
        }

        final Result[] decoded = new Result[1];
        // Runs on the main looper and keeps only a successful result, so the polling loop ends
        // once it is set.
        Handler results = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode_succeeded) {
                    decoded[0] = (Result) message.obj;
                }
            }
        };
        HandlerThread decodeThread = new HandlerThread("decode");
        decodeThread.start();
        // the scan box in portrait coordinates, where the preview shows that corner
        final Rect scanBox = new Rect(height - size, width - size, height, width);
        DecodeHandler decodeHandler = new DecodeHandler(decodeThread.getLooper(),
                BarcodeFormats.forMode(BarcodeFormats.ALL_MODE), results) {
            @Override
            protected Rect getCropRect() {
                return scanBox;
            }
        };

        cameraManager.startPreview();
        cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
        // The camera field is private, so reflection is needed to reach its shadow and deliver the
        // frame.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        shadowOf((Camera) field.get(cameraManager)).invokePreviewCallback(frame);

        // Polls up to 100 × 50 ms, idling the main looper so the result message is handled.
        for (int i = 0; i < 100 && decoded[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Quit and join end the decode thread, and closing the driver frees the camera; this
        // cleanup runs before the assertions.
        Message.obtain(decodeHandler, R.id.quit).sendToTarget();
        decodeThread.join(1000);
        cameraManager.closeDriver();

        assertNotNull(decoded[0]);
        assertEquals(DEVICE_URL, decoded[0].getText());
    }
}
