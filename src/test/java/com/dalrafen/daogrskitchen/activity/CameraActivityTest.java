/*
 * Drives the scan screen end to end under Robolectric. Each scan test grants the camera
 * permission, builds CameraActivity and fires its preview-surface callbacks by hand. It then feeds
 * the shadow camera one NV21 frame with a QR or EAN-13 matrix drawn in the middle, and polls the
 * main looper until the screen finishes or shows a toast or dialog. QR matrices come from the
 * app's own QrCodeUtil, and frame rotates each matrix so it stands upright in the portrait
 * preview. Assertions then read the result code, the next started intent, toasts, dialogs and the
 * application's scanDevice field.
 */
package com.dalrafen.daogrskitchen.activity;

import com.dalrafen.daogrskitchen.CloudAppTest;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrafen.cloudstub.CloudServer;
import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.camera.CameraManager;
import com.dalrafen.daogrskitchen.common.QrErrorMessages;
import com.dalrafen.daogrskitchen.qrcode.QrCodeUtil;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scan screen as the kitchen tab starts it: the camera (Robolectric's camera shadow) sees a
 * frame that holds a code, and the screen acts on what it reads through the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest extends CloudAppTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Sleeps briefly so that work on other threads, such as cloud replies, can post back, then
     * runs every task queued on the main looper. Polling loops call this up to 250 times, about
     * five seconds of sleeping in all.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the scan screen, brings up its preview surface (Robolectric never reports it
     * created) and shows the camera a frame whose middle holds the given code.
     */
    private static CameraActivity scan(BitMatrix code) throws Exception {
        // The permission must be in place before setup, because the activity's lifecycle runs
        // during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        SurfaceView preview = activity.findViewById(R.id.capture_preview);
        // Every holder callback the activity registered is notified with the real holder, so
        // whatever it does on surface creation has run before a frame is delivered.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        CameraManager cameraManager = activity.getCameraManager();
        // CameraManager's camera field is private, so it is read by reflection. The frame is sized
        // from getCameraResolution so its byte count matches the preview size the manager reports.
        Field cameraField = CameraManager.class.getDeclaredField("camera");
        cameraField.setAccessible(true);
        Point resolution = cameraManager.getCameraResolution();
        // The shadow hands these bytes to the preview callback the activity registered, as a real
        // camera would deliver a frame.
        shadowOf((Camera) cameraField.get(cameraManager)).invokePreviewCallback(frame(code, resolution.x, resolution.y));
        return activity;
    }

    /**
     * A landscape NV21 frame; the screen shows it turned a quarter (portrait), the code in the middle.
     */
    private static byte[] frame(BitMatrix code, int width, int height) {
        // NV21 is a full-size luma plane followed by a half-size interleaved chroma plane, hence
        // width*height*3/2 bytes; for example, a 640×480 preview needs 460,800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // The value 128 leaves the chroma bytes neutral grey; the luma plane is overwritten pixel
        // by pixel below.
        Arrays.fill(frame, (byte) 128);
        // In the portrait view the frame's height becomes the width, so horizontal centring uses
        // height and vertical centring uses width. For example, height 480 and a 140-wide code
        // give left = 170.
        int left = (height - code.getWidth()) / 2;
        int top = (width - code.getHeight()) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // portrait pixel (height - 1 - y, x) is frame pixel (x, y)
                int px = height - 1 - y - left;
                int py = x - top;
                // The bounds checks short-circuit before code.get, so everything outside the
                // matrix reads as light quiet zone.
                boolean dark = px >= 0 && py >= 0 && px < code.getWidth() && py < code.getHeight() && code.get(px, py);
                // Dark modules get luma 0 and all other pixels 255, giving the decoder full
                // contrast.
                frame[y * width + x] = dark ? 0 : (byte) 255;
            }
        }
        return frame;
    }

    /**
     * The QR picture that the app's own QrCodeUtil makes, as a matrix of dark modules.
     */
    private static BitMatrix qrCode(String text) {
        // A pixel counts as dark only if it equals Color.BLACK exactly, so any other colour in the
        // rendered bitmap becomes a light module.
        Bitmap picture = QrCodeUtil.createQrCode(text, 140, 140, null);
        BitMatrix matrix = new BitMatrix(140, 140);
        for (int y = 0; y < 140; y++) {
            for (int x = 0; x < 140; x++) {
                if (picture.getPixel(x, y) == Color.BLACK) matrix.set(x, y);
            }
        }
        return matrix;
    }

    /**
     * Polls until the activity calls finish and returns silently after 250 rounds, leaving the
     * assertions that follow to report a timeout.
     */
    private static void await(Activity activity) throws InterruptedException {
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) idle();
    }

    @Test
    public void deviceQrCodeBindsTheDeviceAndReturnsToTheKitchenTab() throws Exception {
        signIn("scan-user");
        CloudServer.deviceOnline("A0:B1:C2:D3:E4:F5", "oven", "K1");
        CameraActivity activity = scan(qrCode("https://oven.kitchen.example/api/qr?mac=A0:B1:C2:D3:E4:F5"));
        await(activity);

        // A bind from a device QR code sets RESULT_TO_CONTROL, starts DeviceControlActivity for
        // the scanned mac and shows a toast containing the expected text.
        assertEquals(CameraActivity.RESULT_TO_CONTROL, shadowOf(activity).getResultCode());
        Intent control = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceControlActivity.class.getName(), control.getComponent().getClassName());
        assertEquals("A0:B1:C2:D3:E4:F5", control.getStringExtra("mac"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("绑定成功"));

        // the cloud holds the signed-in user as the device's owner
        final String[] master = new String[1];
        // checkMaster answers asynchronously. The one-element array lets the anonymous callback
        // hand back the answer, and onError stores a non-null marker so the polling loop stops
        // either way.
        CloudApi.checkMaster("A0:B1:C2:D3:E4:F5", new CloudApi.ResultCallback<String>() {
            @Override
            public void result(String answer) {
                master[0] = answer;
            }

            @Override
            public void onError() {
                master[0] = "error";
            }
        });
        for (int i = 0; i < 250 && master[0] == null; i++) idle();
        // An "error" marker is not JSON, so JSONObject throws here instead of the assertion
        // passing quietly.
        assertEquals(0, new JSONObject(master[0]).getInt("code"));
    }

    @Test
    public void deviceInfoCodeHandsTheDeviceToTheSearchPage() throws Exception {
        signIn("scan-user");
        CloudServer.deviceOnline("11:22:33:44:55:66", "steamer", "S2");
        CameraActivity activity = scan(qrCode("https://oven.kitchen.example/api/device/info?mac=11:22:33:44:55:66"));
        await(activity);

        // A device-info link is not bound. The screen returns RESULT_TO_SEARCH and leaves the
        // device, with the model given to deviceOnline, in the application's scanDevice field.
        assertEquals(CameraActivity.RESULT_TO_SEARCH, shadowOf(activity).getResultCode());
        assertEquals("S2", KitchenDiaryApplication.getInstance().scanDevice.getModel());
    }

    @Test
    public void visitorIsRefusedBeforeAnyRequest() throws Exception {
        // There is no signIn in this test: the loop waits for the app's start-up to store a device
        // token and expects the visitor token, so the scan runs as a visitor.
        for (int i = 0; i < 250 && SpUtils.get(app(), "device_token", "").equals(""); i++) idle();
        assertEquals("visitor_user", SpUtils.get(app(), "device_token", ""));
        CloudServer.deviceOnline("77:88:99:AA:BB:CC", "oven", "K3");
        CameraActivity activity = scan(qrCode("https://oven.kitchen.example/api/device/info?mac=77:88:99:AA:BB:CC"));
        await(activity);
        // Extra idle rounds give any late request or reply time to land before the negative checks
        // below.
        for (int i = 0; i < 25; i++) idle();

        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // the device info would have been handed on (result 517) had the request gone out
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(KitchenDiaryApplication.getInstance().scanDevice);
    }

    @Test
    public void cookbookLinkOpensItsPage() throws Exception {
        // A cookbook link needs no sign-in; the screen opens FullWebActivity with the link's url
        // and flag 7.
        CameraActivity activity = scan(qrCode("https://oven.kitchen.example/static/cookbook.html?cookbook_id=42&action=share"));
        await(activity);

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("cookbook_id=42"));
        assertEquals(7, page.getIntExtra("flag", 0));
    }

    @Test
    public void unknownCodesSaySo() throws Exception {
        // text that is no link: the screen says it can't read it
        CameraActivity activity = scan(qrCode("hello kitchen"));
        // Plain text gives no result code to wait on, so the loop waits for a dialog to appear
        // instead.
        for (int i = 0; i < 250 && ShadowDialog.getLatestDialog() == null; i++) idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.getWindow().getDecorView().findViewById(R.id.tv_dialog_content);
        assertEquals(activity.getString(R.string.qr_check), content.getText().toString());

        // a device code the cloud doesn't know: its error code's text
        signIn("scan-user");
        scan(qrCode("https://oven.kitchen.example/api/qr?mac=00:00:00:00:00:00"));
        // The expected toast is whatever QrErrorMessages maps this code to, so the check follows
        // that table rather than fixed text.
        String expected = QrErrorMessages.getMessage(2001);
        for (int i = 0; i < 250 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) idle();
        assertEquals(expected, ShadowToast.getTextOfLatestToast());

        // a device code on another host: the same tip, and the token is not sent there
        CloudServer.deviceOnline("11:22:33:44:55:77", "oven", "K2");
        // The current dialog is remembered so the loop can tell a new dialog from the one left by
        // the first case. The loop also stops if the screen finishes, in which case the assertions
        // below fail.
        Dialog before = ShadowDialog.getLatestDialog();
        CameraActivity foreign = scan(qrCode("https://oven.elsewhere.example/api/device/info?mac=11:22:33:44:55:77"));
        for (int i = 0; i < 250 && ShadowDialog.getLatestDialog() == before && !foreign.isFinishing(); i++) idle();
        content = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_dialog_content);
        assertEquals(activity.getString(R.string.qr_check), content.getText().toString());
        // scanDevice staying null shows that no device info was taken from the other host.
        assertNull(KitchenDiaryApplication.getInstance().scanDevice);

        // a typed bind code the cloud doesn't know
        CameraActivity typed = Robolectric.buildActivity(CameraActivity.class).setup().get();
        ((EditText) typed.findViewById(R.id.iv_scan_bindcode)).setText("000000");
        // This screen has no scan; the bind code is typed and submitted with the button, and the
        // loop waits for the specific error toast.
        typed.findViewById(R.id.iv_scan_button).performClick();
        for (int i = 0; i < 250 && !"绑定码输入错误".equals(ShadowToast.getTextOfLatestToast()); i++) idle();
        assertEquals("绑定码输入错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void barcodeInTheCameraOpensItsGoodsPage() throws Exception {
        CloudServer.goods("6901234567892", "牛奶", "250ml");
        // EAN13Writer draws a 180×80 matrix, which frame centres just like a QR code. The expected
        // url carries the goods name encoded with Uri.encode and the ASCII standard as is.
        CameraActivity activity = scan(new EAN13Writer().encode("6901234567892", BarcodeFormat.EAN_13, 180, 80));
        await(activity);

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceControlActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("goods=" + Uri.encode("牛奶") + "&standard=250ml"));
    }

    @Test
    public void typedBarcodeOpensTheGoodsPage() throws Exception {
        CloudServer.goods("6921168509256", "矿泉水", "550ml");
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        camera.findViewById(R.id.iv_scan_input).performClick();
        Intent input = shadowOf(camera).getNextStartedActivity();
        // The intent the input button started is used below to build FullActivity, so the typed
        // text runs through the screen the button actually launched.
        assertEquals(131, input.getIntExtra("type", 0));

        // a barcode is looked up in the cloud, as a scanned one is
        FullActivity full = Robolectric.buildActivity(FullActivity.class, input).setup().get();
        ((EditText) full.findViewById(R.id.et_input)).setText("6921168509256");
        full.findViewById(R.id.iv_input_sure).performClick();
        await(full);
        Intent page = shadowOf(full).getNextStartedActivity();
        assertEquals(DeviceControlActivity.class.getName(), page.getComponent().getClassName());
        // Here the standard is compared through Uri.encode; "550ml" has only unreserved characters
        // and encodes to itself, so either form matches.
        assertTrue(page.getStringExtra("url").contains("goods=" + Uri.encode("矿泉水") + "&standard=" + Uri.encode("550ml")));

        // other text is the goods itself
        FullActivity named = Robolectric.buildActivity(FullActivity.class, input).setup().get();
        ((EditText) named.findViewById(R.id.et_input)).setText("牛奶");
        named.findViewById(R.id.iv_input_sure).performClick();
        // Text that is not a barcode goes straight into the url as the goods name with an empty
        // standard. The screen is already finishing right after the click, with no looper idling
        // in between.
        assertTrue(shadowOf(named).getNextStartedActivity().getStringExtra("url").contains("goods=" + Uri.encode("牛奶") + "&standard="));
        assertTrue(named.isFinishing());
    }
}
