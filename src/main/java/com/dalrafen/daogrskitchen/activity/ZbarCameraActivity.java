/*
 * Hosts a ZBar scanning view that starts the camera and code recognition when the activity is
 * created. Each decoded result is logged and shown in the title, followed by a short vibration and
 * a fresh round of recognition. The camera is stopped in onStop, restarted in onRestart, and the
 * view is released in onDestroy.
 */
package com.dalrafen.daogrskitchen.activity;

import android.app.Service;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.dalrafen.daogrskitchen.R;

public class ZbarCameraActivity extends BaseActivity implements QRCodeView.Delegate{
    private static final String TAG = "ZbarCameraActivity";
    private ZBarView zbarView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs the content view to be set by the time super.onCreate returns, or this lookup
        // finds nothing.
        zbarView = (ZBarView) findViewById(R.id.zbarview);
        zbarView.setDelegate(this);


        zbarView.startCamera();
        zbarView.startSpot();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        zbarView.startCamera();
        zbarView.startSpot();
    }

    @Override
    protected void onStop() {
        zbarView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        zbarView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zbar_camera;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected View getTitleView() {
        return null;
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        setTitle("扫描结果为：" + result);
        vibrate2();
        zbarView.startSpot();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {


    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // An open failure is only logged; no retry is made here.
        Log.e(TAG, "打开相机出错");
    }

    private void vibrate2(){
        Vibrator vibrator = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds as feedback for a successful scan.
        vibrator.vibrate(200);
    }
}
