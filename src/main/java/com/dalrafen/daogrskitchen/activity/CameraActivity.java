/*
 * Runs a camera preview screen that decodes QR codes and 13-digit barcodes and acts on what was
 * read. onResume checks camera permission, then openCamera builds a CameraManager and either
 * starts the camera at once, when the surface still exists, or waits for surfaceCreated.
 * initCamera2 opens the driver, creates the CaptureHandler and derives the crop rectangle exposed
 * through getCropRect. Decoded text reaches handleDecode, which sends URLs to handleScanUrl, digit
 * strings to a goods lookup, and anything else to a tip dialog whose button restarts the preview.
 * A typed bind code goes through its own request from the bind button.
 */
package com.dalrafen.daogrskitchen.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.camera.CameraManager;
import com.dalrafen.daogrskitchen.bean.DeviceResponse;
import com.dalrafen.daogrskitchen.common.QrErrorMessages;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.utils.NetworkUtils;
import com.dalrafen.daogrskitchen.utils.PermissionUtils;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.dalrafen.daogrskitchen.utils.BeepManager;
import com.dalrafen.daogrskitchen.utils.CaptureHandler;
import com.dalrafen.daogrskitchen.utils.ThrottleUtils;
import com.dalrafen.daogrskitchen.utils.DialogUtils;
import com.dalrafen.daogrskitchen.utils.InactivityTimer;
import com.dalrafen.daogrskitchen.utils.LanguageUtils;
import com.google.gson.Gson;
import com.google.zxing.Result;
import com.qmuiteam.qmui.b.m;

import rx.Subscription;

import java.io.IOException;
import java.lang.reflect.Field;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Scans QR codes and barcodes with the camera and handles the scanned result,
 * including binding a device by bind code.
 */
public final class CameraActivity extends SwipeBackActivity implements SurfaceHolder.Callback, View.OnClickListener {

    public static final int RESULT_ADD_DEVICE = 376;
    /**
     * Result code set when a scanned device-info code names a registered device; the device itself
     * is handed back through the application's scanDevice field, not through intent data.
     */
    public static final int RESULT_TO_SEARCH = 517;
    /**
     * Result code set after a successful bind; the intent passed with it carries the control url
     * and the mac, the same intent used to start DeviceControlActivity.
     */
    public static final int RESULT_TO_CONTROL = 196;
    private static final String LOG_TAG = CameraActivity.class.getSimpleName();

    /**
     * Rebuilt on every openCamera call and closed in onPause, so each resume works with a fresh
     * manager.
     */
    private CameraManager cameraManager;
    /**
     * Null while paused and before the camera opens; restartPreviewAfterDelay does nothing while
     * it is null.
     */
    private CaptureHandler captureHandler;
    private SurfaceView previewView = null;
    /**
     * Stays null until calculateCropRect runs after the camera opens; it is expressed in
     * camera-resolution pixels, not screen pixels.
     */
    private Rect cropRect = null;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; openCamera uses it to decide whether
     * to start the camera at once or wait for the callback, and onPause uses it to decide whether
     * to remove the callback.
     */
    private boolean hasSurface = false;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private RelativeLayout container;
    private RelativeLayout cropView;
    private ImageView scanLine;
    private TextView netTip;
    /**
     * Only one tip dialog is kept; showTipDialog dismisses the previous one before building a new
     * one.
     */
    private Dialog tipDialog;
    private SwipeBackLayout swipeBackLayout;
    private ImageView addButton;
    private ImageView autoButton;
    private ImageView inputButton;
    private ImageView lightButton;
    /**
     * Holds only the most recently started network request; each new request replaces the
     * reference, and onDestroy unsubscribes whatever it holds at that point.
     */
    private Subscription subscription;
    private EditText bindCodeInput;
    private Button bindButton;
    /**
     * Shown while a bind-code request is running and dismissed by either request callback or by
     * its own confirm button.
     */
    private AlertDialog loadingDialog;

    /**
     * Returns null while paused or before initCamera2 has run, since the handler is cleared in
     * onPause and openCamera.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // 保持Activity处于唤醒状态
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The layout must be set before initViews, which looks up every view by id.
        setContentView(R.layout.activity_camera);

        // The timer is resumed in openCamera, paused in onPause and shut down in onDestroy; the
        // beep manager is closed only in onDestroy.
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);

        initViews();

        setTranslucentStatus();
        initSwipeBack();

    }


    /**
     * 初始化滑动返回
     */
    private void initSwipeBack() {
        swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);// 设置左边边界可以滑出
        m.a(this);
        m.b(this);
    }

    /**
     * 设置状态栏透明
     */
    private void setTranslucentStatus() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19 on, so older releases keep the normal status
        // bar.
        if (Build.VERSION.SDK_INT >= 19) {
            // 激活状态栏
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    /**
     * 开启扫描动画
     */
    private void startScanAnimation() {
        // Slides the scan line from the top of its parent down to 90% of the parent's height over
        // 4.5 seconds; a repeat count of -1 repeats forever, and RESTART jumps it back to the top
        // instead of reversing.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.90f);
        animation.setDuration(4500);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);

        if (scanLine != null) {
            scanLine.startAnimation(animation);
        }
    }

    private void initViews() {
        previewView = (SurfaceView) findViewById(R.id.capture_preview);
        container = (RelativeLayout) findViewById(R.id.capture_container);
        cropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        netTip = (TextView) findViewById(R.id.tv_net_tip);
        addButton = (ImageView) findViewById(R.id.id_img_title_add);
        inputButton = (ImageView) findViewById(R.id.iv_scan_input);
        autoButton = (ImageView) findViewById(R.id.iv_scan_auto);
        lightButton = (ImageView) findViewById(R.id.iv_scan_light);
        bindCodeInput = (EditText) findViewById(R.id.iv_scan_bindcode);
        bindButton = (Button) findViewById(R.id.iv_scan_button);

        // Every tap goes to onClick, which switches on the view id; the bind-code field is
        // registered too but has no case there.
        findViewById(R.id.id_img_title_add).setOnClickListener(this);
        findViewById(R.id.id_img_title_back).setOnClickListener(this);
        findViewById(R.id.iv_scan_input).setOnClickListener(this);
        findViewById(R.id.iv_scan_auto).setOnClickListener(this);
        findViewById(R.id.iv_scan_light).setOnClickListener(this);
        findViewById(R.id.iv_scan_bindcode).setOnClickListener(this);
        findViewById(R.id.iv_scan_button).setOnClickListener(this);

        // Auto-scan mode is the selected mode at start; onResume resets the same pair of states.
        autoButton.setSelected(true);

        // INVISIBLE rather than GONE keeps the button's space in the title bar so the other title
        // views do not shift.
        if (LanguageUtils.getInstance().isForeignLanguage()) {
            addButton.setVisibility(View.INVISIBLE);
        } else {
            addButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Used by the scan callbacks so the caller receives the result code before this screen closes.
     */
    public void setResultAndFinish(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the mode buttons because the input-mode tap selects the input button just before
        // leaving.
        inputButton.setSelected(false);
        autoButton.setSelected(true);
        // openCamera runs only from here, so without permission the camera stays closed until a
        // later resume finds permission granted.
        if (PermissionUtils.hasCameraPermission()) {
            openCamera();
        } else {
            requestPermission();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    private void requestPermission() {
        // 473: 相机权限请求码
        DialogUtils.createPermissionDialog(this, 473);
    }

    private void openCamera() {
        // A missing network only shows a tip; the camera still opens, and handleDecode checks the
        // network again for every result.
        if (!NetworkUtils.isNetworkConnected(this)) {
            showTipDialog(getResources().getString(R.string.camera_net_failed));
        }

        cameraManager = new CameraManager(getApplication());

        // Cleared so initCamera2 creates a new handler bound to the new manager instead of keeping
        // one tied to the closed camera.
        captureHandler = null;

        SurfaceHolder surfaceHolder = previewView.getHolder();

        Log.d(LOG_TAG, "openCamera: " + hasSurface);
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera2(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
        }

        // Timer and scan animation start whether the camera starts now or later in surfaceCreated.
        inactivityTimer.onResume();
        startScanAnimation();
    }

    @Override
    protected void onPause() {
        // The decode handler is stopped and cleared before the camera driver is closed, so it does
        // not keep working against a closing camera.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        inactivityTimer.onPause();
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }

        // When the surface still exists the callback stays installed, so surfaceDestroyed can
        // still clear hasSurface later.
        if (!hasSurface) {
            SurfaceHolder surfaceHolder = previewView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        beepManager.close();

        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
            tipDialog = null;
        }
        // Cancels the last pending request so its callback does not open dialogs or activities for
        // a destroyed screen.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only logged here; initCamera2 then throws IllegalStateException for the null holder.
        if (holder == null) {
            Log.e(LOG_TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Guards against a repeated surfaceCreated opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera2(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next openCamera wait for surfaceCreated instead of starting
        // on a dead surface.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * A valid barcode has been found.
     *
     * @param rawResult The contents of the barcode.
     * @param bundle    The extras
     */
    public void handleDecode(Result rawResult, Bundle bundle) {
        // Null or empty results are ignored with no beep and no dialog.
        if (rawResult == null || TextUtils.isEmpty(rawResult.getText())) {
            return;
        }
        Log.d(LOG_TAG, "handleDecode: " + rawResult.getText());
        beepManager.playBeepSoundAndVibrate();

        // The http prefix is checked first, so any URL goes to handleScanUrl; a digit string such
        // as 6901234567892 (13 digits) goes to the goods lookup, while a 12-digit one falls
        // through to the tip dialog.
        if (NetworkUtils.isNetworkConnected(this)) {
            if (rawResult.getText().startsWith("http")) {
                inactivityTimer.onActivity();
                handleScanUrl(rawResult.getText(), bundle);
                // Posted after handleScanUrl returns, whatever branch that method took.
                EventBus.getDefault().post(0, "refreshPage");
            } else if (isBarcode(rawResult.getText())) {
                queryGoodsByBarcode(rawResult.getText());
            } else {
                showTipDialog(getResources().getString(R.string.qr_check));
            }
        } else {
            showTipDialog(getResources().getString(R.string.camera_net_failed));
        }
    }

    private void queryGoodsByBarcode(String barcode) {
        // The barcode needs no escaping here because isBarcode only lets through 13 digits.
        String url = String.format("https://api.kitchen.example/v1/barcode/goods/details?barcode=%s", barcode);
        subscription = CloudApi.requestUrl(url, new CloudApi.ResultCallback() {
            @Override
            public void result(Object result) {
                parseGoodsResponse((String) result);
            }

            @Override
            public void onError() {
                Log.d(LOG_TAG, "parseBarCode: error ");
                showTipDialog(getResources().getString(R.string.bind_failed));
            }

            public void parseGoodsResponse(String response) {
                try {
                    if (!TextUtils.isEmpty(response)) {
                        Log.d(LOG_TAG, "parseBarCode: " + response);
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject data;
                        int code = jsonObject.getInt("code");
                        // Success here is code 1, unlike the bind-code request (code 0) and the QR
                        // bind request (QrErrorMessages.isSuccess).
                        if (code == 1) {
                            data = jsonObject.getJSONObject("data");
                            String goodsName = data.getString("goodsName");
                            String standard = data.getString("standard");
                            // Goods name and standard are URI-encoded so spaces or ampersands in
                            // them cannot break the query; the token falls back to an empty
                            // string.
                            String moduleYlUrl = String.format("https://oven.kitchen.example/static/list/index.html#/sweep_cookbooks?token=%s&goods=%s&standard=%s",
                                    SpUtils.get(CameraActivity.this, "device_token", ""), Uri.encode(goodsName), Uri.encode(standard));
                            Log.d(LOG_TAG, "result: " + goodsName + " " + standard);
                            Intent it = new Intent(CameraActivity.this, DeviceControlActivity.class);
                            it.putExtra("url", moduleYlUrl);
                            startActivity(it);
                            finish();
                        } else {
                            // The tip dialog's button restarts the preview, so the user can scan
                            // again.
                            showTipDialog(getResources().getString(R.string.bar_code_no_goods));
                        }
                    }
                } catch (Exception e) {
                    Log.d(LOG_TAG, "parseBarCode: error: " + e.getMessage());
                    e.printStackTrace();
                    showTipDialog(getResources().getString(R.string.bind_failed));
                }
            }
        });
    }

    private boolean isBarcode(String text) {
        // matches needs the whole string to fit, and Java's \d matches only ASCII digits by
        // default, so only exactly 13 ASCII digits count as a barcode.
        return text.matches("\\d{13}");
    }

    private void showTipDialog(String msg) {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        tipDialog = DialogUtils.createConfirmDialog(CameraActivity.this, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses and restarts decoding 100 ms later through the capture handler; while
                // paused the handler is null and nothing restarts.
                tipDialog.dismiss();
                restartPreviewAfterDelay(100);
            }
        });
        tipDialog.show();
    }

    //打开扫描网页
    private void handleScanUrl(String rawResult, Bundle bundle) {
        // "visitor_user" is the fallback when no token is stored, and the branches below treat it
        // as a guest.
        String token = (String) SpUtils.get(this, "device_token", "visitor_user");
        // Assumes the scanned URL already has a query string: a result ending in "?id=7" with
        // token abc becomes "?id=7&token=abc".
        final String url = String.format("%s&token=%s", rawResult, token);
        Log.d(LOG_TAG, "decodeQr: " + rawResult);
        // 设备码只认本应用服务器的地址，token 不发给别的主机
        boolean ownHost = String.valueOf(Uri.parse(rawResult).getHost()).endsWith(".kitchen.example");
        // The path test runs on the URL with the token appended, and the device-info branch is
        // tried before the bind branch.
        if (ownHost && url.contains("device/info")) {
            // Guests are turned away before any request is sent, and the screen closes.
            if (token.equals("visitor_user")) {
                ToastUtils.create("请先登录").show();
                // 如果是游客扫码，结束
                finish();
                return;
            }

            subscription = CloudApi.requestUrl(url, new CloudApi.ResultCallback() {

                @Override
                public void result(Object result) {
                    parseDeviceResponse((String) result);
                }

                @Override
                public void onError() {
                    Log.d(LOG_TAG, "onError: ");
                    showTipDialog(getResources().getString(R.string.bind_failed));
                }

                public void parseDeviceResponse(String response) {
                    try {
                        if (!TextUtils.isEmpty(response)) {
                            Log.d(LOG_TAG, "onRequestComplete: " + response);
                            Gson gson = new Gson();
                            DeviceResponse deviceResponse = gson.fromJson(response, DeviceResponse.class);
                            // A non-empty device id means the device is registered; it is stored
                            // on the application object for the caller, and the result carries no
                            // intent data.
                            if (!TextUtils.isEmpty(deviceResponse.getDeviceId())) {
                                KitchenDiaryApplication.getInstance().scanDevice = deviceResponse;
                                setResultAndFinish(RESULT_TO_SEARCH, null);
                            } else {
                                KitchenDiaryApplication.getInstance().scanDevice = null;
                                showTipDialog(getResources().getString(R.string.bind_error_not_register));
                            }
                        }

                    } catch (Exception e) {
                        Log.d(LOG_TAG, "onRequestComplete: error" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        } else if (ownHost && (url.contains("api/qr") || url.contains("user/bind/device"))) {
            if (token.equals("visitor_user")) {
                ToastUtils.create("请先登录").show();
                // 如果是游客扫码，结束
                finish();
                return;
            }
            subscription = CloudApi.requestUrl(url, new CloudApi.ResultCallback() {
                @Override
                public void result(Object result) {
                    parseUserBindResponse((String) result);
                }

                @Override
                public void onError() {
                    showTipDialog(getResources().getString(R.string.bind_failed));
                }

                public void parseUserBindResponse(String response) {
                    if (!TextUtils.isEmpty(response)) {
                        Log.d(LOG_TAG, "onRequestComplete: " + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if (QrErrorMessages.isSuccess(code)) {

                                String controlUrl = jsonObject.getString("url");
                                // The mac is taken from the last path segment of the control url
                                // and only its last four characters are shown, e.g. "A1B2C3D4E5F6"
                                // gives "...E5F6"; a segment shorter than four characters shows
                                // nothing after the dots.
                                String mac = getLastPathSegment(controlUrl); // mac地址
                                int len = mac.length();
                                String macEnd = "";
                                if (mac.length() >= 4) {
                                    macEnd = mac.substring(mac.length() - 4, len);
                                }
                                String tip = getString(R.string.device) + " ..." + macEnd + " " + getString(R.string.bind_success);
                                ToastUtils.makeText(CameraActivity.this, tip, Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(CameraActivity.this, DeviceControlActivity.class);
                                intent.putExtra("url", controlUrl);
                                intent.putExtra("mac", mac);
                                // The control screen is started here and the same intent is also
                                // returned to the caller as result data.
                                startActivity(intent);
                                setResultAndFinish(RESULT_TO_CONTROL, intent);
                            } else {
                                String message = QrErrorMessages.getMessage(code);
                                // This code exits the application and returns early, so no dialog
                                // or message from QrErrorMessages is shown.
                                if (code == 121) {
                                    KitchenDiaryApplication.getInstance().exit();
                                    ToastUtils.makeText(CameraActivity.this, "账号过期 请重新登录", Toast.LENGTH_LONG).show();
                                    return;
                                } else if (QrErrorMessages.isQrError3006(code)) {
                                    showTipDialog(message);
                                } else {
                                    ToastUtils.makeText(CameraActivity.this, message, Toast.LENGTH_LONG).show();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d(LOG_TAG, "onRequestComplete:error: " + e.getMessage());
                        }
                    }
                }
            });
        } else if (url.contains("cookbook_id") || url.contains("cook_id")) {
            openScanResult(url);
        } else {
            showTipDialog(getResources().getString(R.string.qr_check));
        }
    }

    private void openScanResult(String url) {
        // cookbook_id is checked first, so a URL containing both ids opens the cookbook screen.
        if (url.contains("cookbook_id")) {
            // 跳转到菜谱  cookbook_id
            Intent cookbookIntent = new Intent(CameraActivity.this, FullWebActivity.class);
            // Only exact literal matches of the share marker and the temporary-user token are
            // removed; flag 7 is passed to the web screen as is.
            String moduleYlUrl = url.replace("action=share", "");
            moduleYlUrl = moduleYlUrl.replace("token=tmp_user&", "");
            cookbookIntent.putExtra("url", moduleYlUrl);
            cookbookIntent.putExtra("flag", 7);
            startActivity(cookbookIntent);
            finish();
        } else {
            // 跳转到设备控制
            final Intent intent = new Intent(CameraActivity.this, DeviceControlActivity.class);
            // The device-control branch strips the share marker together with its ampersand and
            // removes the temporary-user token without one.
            String moduleYlUrl = url.replace("&action=share", "");
            moduleYlUrl = moduleYlUrl.replace("token=tmp_user", "");
            intent.putExtra("url", moduleYlUrl);
            startActivity(intent);
            finish();
        }
    }

    private String getLastPathSegment(String url) {
        // String.split drops trailing empty strings, so "a/b/c/" and "a/b/c" both give "c", and a
        // string with no slash comes back whole.
        String[] paths = url.split("/");
        int len = paths.length;
        return paths[len - 1];
    }

    private void initCamera2(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // A late surface callback can arrive after the camera is already open; returning keeps the
        // existing handler and crop rectangle.
        if (cameraManager.isOpen()) {
            Log.w(LOG_TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // openCamera clears the handler, so a new one is made on each resume; the
            // existing-handler case only arises within one resume.
            if (captureHandler == null) {
                captureHandler = new CaptureHandler(this, cameraManager, 768);
            }

            // Must run after openDriver, because the crop maths needs the camera resolution.
            calculateCropRect();

        } catch (IOException ioe) {
            Log.w(LOG_TAG, ioe);
            ToastUtils.makeText(this, R.string.camera_error, Toast.LENGTH_LONG).show();
        } catch (RuntimeException e) {
            Log.w(LOG_TAG, "Unexpected error initializing camera", e);
            ToastUtils.makeText(this, R.string.camera_error, Toast.LENGTH_LONG).show();
        }
    }

    private void showCameraErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.zxing_bar_name));
        builder.setMessage("Camera error");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CameraActivity.this.finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                CameraActivity.this.finish();
            }
        });
        builder.show();
    }

    public void restartPreviewAfterDelay(long delayMS) {
        // Posts the restart_preview message to the capture handler; while paused the call is
        // dropped.
        if (captureHandler != null) {
            captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    /**
     * Null until the camera has opened; the rectangle is in camera-resolution pixels.
     */
    public Rect getCropRect() {
        return cropRect;
    }

    private void calculateCropRect() {
        // The resolution's y is used as width and x as height, treating the camera's reported size
        // as rotated relative to the portrait layout.
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;

        /** 获取布局中扫描框的位置信息 **/
        int[] location = new int[2];
        cropView.getLocationInWindow(location);

        int cropLeft = location[0];
        // Window y is reduced by the status bar height, which getStatusBarHeight reports as 0 when
        // its lookup fails.
        int cropTop = location[1] - getStatusBarHeight();

        int cropWidth = cropView.getWidth();
        int cropHeight = cropView.getHeight();

        /** 获取布局容器的宽高 **/
        int containerWidth = container.getWidth();
        int containerHeight = container.getHeight();

        /** 计算最终截取的矩形的左上角顶点x坐标 **/
        int x = cropLeft * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的左上角顶点y坐标 **/
        int y = cropTop * cameraHeight / containerHeight;

        /** 计算最终截取的矩形的宽度 **/
        int width = cropWidth * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的高度 **/
        int height = cropHeight * cameraHeight / containerHeight;

        /** 生成最终的截取的矩形 **/
        cropRect = new Rect(x, y, width + x, height + y);
    }

    /**
     * Reads the status-bar dimension id through reflection on a platform-internal class; any
     * failure is printed and 0 is returned.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_img_title_back:
                finish();
                break;
            case R.id.id_img_title_add:
                // ThrottleUtils decides whether enough time has passed since the last tap; rapid
                // repeat taps are ignored.
                if (!ThrottleUtils.isIntervalElapsed()) {
                    return;
                }
                finish();
                // The event is posted after finish() so the main screen switches while this screen
                // closes.
                EventBus.getDefault().post(6, "changeKitchenFragment");    // 主页切换到厨房
                break;
            case R.id.iv_scan_light:
                if (!PermissionUtils.hasCameraPermission()) {
                    requestPermission();
                } else {
                    // The button's selected state tracks the light: it is flipped first, then the
                    // old state chooses between turning the light off and on.
                    boolean isOn = lightButton.isSelected();
                    lightButton.setSelected(!isOn);
                    Log.d(LOG_TAG, "onClick: " + isOn);
                    if (isOn) {
                        cameraManager.offLight();
                    } else {
                        cameraManager.openLight();
                    }
                }
                break;
            case R.id.iv_scan_button:
                // The bind request uses the stored token, or an empty string when none is stored,
                // with no guest check.
                final String bindToken = (String) SpUtils.get(this, "device_token", "");

                if (bindCodeInput.getText().toString().trim() == null) {
                    // 提示为空
                    ToastUtils.makeText(this, "请输入绑定码", Toast.LENGTH_LONG).show();
                } else {
                    final String bindCode = bindCodeInput.getText().toString().trim();
                    // A field holding only spaces trims to empty and gets the same prompt as an
                    // empty one.
                    if (bindCode == null || bindCode.isEmpty()) {
                        ToastUtils.makeText(this, "请输入绑定码", Toast.LENGTH_LONG).show();
                    } else {

                        // Bind code and token go into the query without encoding.
                        String bindUrl = String.format("https://oven.kitchen.example/api/user/bind/device?bind_code=%s&token=%s", bindCode, bindToken);
                        // The loading dialog is shown before the request starts, and both
                        // callbacks dismiss it first.
                        showBindCodeDialog();
                        subscription = CloudApi.requestUrl(bindUrl, new CloudApi.ResultCallback() {
                            @Override
                            public void result(Object result) {
                                parseBindCodeResponse((String) result);
                            }

                            @Override
                            public void onError() {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                showTipDialog(getResources().getString(R.string.bind_failed));
                            }

                            public void parseBindCodeResponse(String response) {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                if (!TextUtils.isEmpty(response)) {
                                    Log.d(LOG_TAG, "onRequestComplete: " + response);

                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        int code = jsonObject.getInt("code");
                                        // Success here is code 0, and the response carries the mac
                                        // directly, so the full mac is shown rather than the last
                                        // four characters.
                                        if (code == 0) {

                                            String mac = jsonObject.getString("mac");
                                            String controlUrl = jsonObject.getString("url");
                                            String tip = getString(R.string.device) + " ..." + mac + " " + getString(R.string.bind_success);
                                            ToastUtils.makeText(CameraActivity.this, tip, Toast.LENGTH_LONG).show();
                                            Intent intent = new Intent(CameraActivity.this, DeviceControlActivity.class);
                                            intent.putExtra("url", controlUrl);
                                            intent.putExtra("mac", mac);
                                            startActivity(intent);
                                            setResultAndFinish(RESULT_TO_CONTROL, intent);
                                        } else {

                                            // Codes with no case here produce no message; code 103
                                            // also exits the application.
                                            switch (code) {
                                                case -1:
                                                    ToastUtils.makeText(CameraActivity.this, "获取用户信息失败,请重新登录！", Toast.LENGTH_LONG).show();
                                                    break;
                                                case 101:
                                                    // 输入错误
                                                    ToastUtils.makeText(CameraActivity.this, "绑定码输入错误", Toast.LENGTH_LONG).show();
                                                    break;
                                                case 103:
                                                    KitchenDiaryApplication.getInstance().exit();
                                                    ToastUtils.makeText(CameraActivity.this, "账号过期 请重新登录", Toast.LENGTH_LONG).show();
                                                    break;
                                                case 104:
                                                    ToastUtils.makeText(CameraActivity.this, "没有该设备信息", Toast.LENGTH_LONG).show();
                                                    break;
                                                case 105:
                                                    ToastUtils.makeText(CameraActivity.this, "绑定失败！", Toast.LENGTH_LONG).show();
                                                    break;
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Log.d(LOG_TAG, "onRequestComplete:error: " + e.getMessage());
                                    }
                                }
                            }
                        });
                    }
                }

                break;
            case R.id.iv_scan_input:
                // The mode buttons are set before leaving; onResume resets them if this screen
                // comes back.
                inputButton.setSelected(true);
                autoButton.setSelected(false);
                // This screen closes and the input screen opens with type 131.
                finish();
                Intent enterIntent = new Intent(CameraActivity.this, FullActivity.class);
                enterIntent.putExtra("type", 131);
                startActivity(enterIntent);
                break;
        }
    }

    /**
     * 显示绑定码进度对话框
     */
    private void showBindCodeDialog() {
        // Cannot be dismissed by tapping outside; only the confirm button or a request callback
        // closes it.
        loadingDialog = new AlertDialog.Builder(CameraActivity.this).create();
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        // The window content is replaced after show(), since the dialog builds its own content
        // when first shown; the transparent background leaves only the custom layout visible.
        Window window = loadingDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));

        View view = View.inflate(CameraActivity.this, R.layout.dialog_bindcode_exit, null);
        window.setContentView(view);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_bindcode_exit_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only the dialog; the bind request keeps running and its callback still
                // handles the response.
                loadingDialog.dismiss();
            }
        });
    }

}
