/*
 * Lets the user type a device number and bind it through CloudApi, showing each stage in a single
 * WaitDialog. delayHideDialog closes that dialog after one second. On success it also switches the
 * parent KitchenFragment, records the device id, shows a toast and opens DeviceControlActivity
 * with the device URL and stored token. The scan icon and the back icon both open CameraActivity
 * for a result, and the result is passed on to the parent fragment.
 */
package com.dalrafen.daogrskitchen.fragment.device;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.CameraActivity;
import com.dalrafen.daogrskitchen.activity.DeviceControlActivity;
import com.dalrafen.daogrskitchen.common.QrErrorMessages;
import com.dalrafen.daogrskitchen.dialog.WaitDialog;
import com.dalrafen.daogrskitchen.fragment.BaseFragment;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.utils.NetworkUtils;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定设备
 */

public class BindDeviceByNoFragment extends BaseFragment {


    @BindView(R.id.et_bind_device_no)
    EditText deviceNo;

    /**
     * Created once in onCreateViewNext and reused for every message; onDestroy closes it if it is
     * still showing.
     */
    private WaitDialog dialog;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_device_by_no;
    }

    @Override
    protected void onCreateViewNext(@Nullable Bundle savedInstanceState) {
        // The progress indicator starts hidden; bindDevice turns it on only while the request is
        // running.
        dialog = new WaitDialog(mContext).setProgressVisible(false);
    }

    public void delayHideDialog(final boolean isSuccess) {
        // Posting on the EditText runs the task on the UI thread 1000 ms later, so each message
        // stays visible for about a second.
        deviceNo.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Only a success with a parent fragment goes on; the parent must be a
                // KitchenFragment, or the cast below throws.
                if (isSuccess && getParentFragment() != null) {
                    // The field is read again when the task runs, so an edit made during the
                    // one-second wait changes the number used.
                    String deviceNoStr = deviceNo.getText().toString();
                    if (!TextUtils.isEmpty(deviceNoStr)) {
                        ((KitchenFragment) getParentFragment()).changeFragment(0, "");
                        KitchenDiaryApplication.getInstance().currentDeviceId = deviceNoStr;
                        //跳转到设备的web
                        String url = "https://app.example/webapp/device/" + "%s";
                        // Puts the device number into the URL path; the token is added as a query
                        // parameter when the intent is built.
                        String url2 = String.format(url, deviceNoStr);
                        String numStr = "";
                        int length = deviceNoStr.length();

                        // For example, "AB12CD34" has length 8, so substring(4, 8) gives "CD34".
                        // Numbers shorter than 4 characters leave numStr empty, and the toast
                        // shows only "...".
                        if (deviceNoStr.length() >= 4) {
                            numStr = deviceNoStr.substring(deviceNoStr.length() - 4, length);
                        }
                        String device = getString(R.string.device) + " ..." + numStr + " " + getString(R.string.bind_success);
                        ToastUtils.makeText(mContext, device, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(mContext, DeviceControlActivity.class);
                        // The token is read from the "device_token" preference, with "" as the
                        // default, so a missing token still gives "?token=".
                        intent.putExtra("url", url2 + "?token=" + SpUtils.get(mContext, "device_token", ""));
                        intent.putExtra("mac",deviceNoStr);
                        mContext.startActivity(intent);
                    }
                }

            }
        }, 1000);
    }


    @OnClick({R.id.id_img_title_back, R.id.btn_device_bind, R.id.iv_search_scan})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_search_scan://扫码识别IoT设备
                intent = new Intent(mContext, CameraActivity.class);
                // Request code 0; the result arrives in onActivityResult and goes to the parent.
                startActivityForResult(intent, 0);
                break;
            case R.id.id_img_title_back://跳转
                goBack("");
                break;
            case R.id.btn_device_bind://绑定设备
                bindDevice();
                break;
        }
    }


    private void bindDevice() {
        // The checks run in order: empty input, then network, then the request. Each failure shows
        // its message and closes it after a second without binding.
        if (TextUtils.isEmpty(deviceNo.getText().toString())) {
            dialog.setContentRes(R.string.device_name_input).show();
            delayHideDialog(false);
        } else if (!NetworkUtils.isNetworkAvailable(mContext)) {
            dialog.setContentRes(R.string.check_network).show();
            delayHideDialog(false);
        } else {
            dialog.setContentRes(R.string.device_binding).setProgressVisible(true).show();
            // Sends a "bind_device" request with the typed number and an empty third argument.
            CloudApi.requestDevice("bind_device", deviceNo.getText().toString(), "", new CloudApi.ResultCallback() {
                @Override
                public void result(Object o) {
                    // A reply after the screen was left finds no screen to show it on. A paused
                    // screen (e.g. turned off) shows it, so the waiting dialog does not stay up.
                    if (!isAdded()) {
                        return;
                    }
                    // The result is cast to String, so a non-string result would throw here.
                    String response = (String) o;
                    Log.d("BindDeviceByNoFragment", "result: " + response);
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // The code is turned into a message by QrErrorMessages, and only code
                            // 0 passes true to delayHideDialog.
                            int code = object.getInt("code");//0 绑定成功 否则 绑定失败
                            dialog.setContent(QrErrorMessages.getMessage(code)).setProgressVisible(false).show();
                            delayHideDialog(code == 0);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.setContent(getResources().getString(R.string.device_bind_failed)).setProgressVisible(false).show();
                            delayHideDialog(false);
                        }

                    } else {
                        dialog.setContent(getResources().getString(R.string.device_bind_failed)).setProgressVisible(false).show();
                        delayHideDialog(false);
                    }

                }

                @Override
                public void onError() {
                    Log.d("BindDeviceByNoFragment", "onError: ");
                    // Same check as in result: a reply that comes after the fragment is detached
                    // is dropped before any resources or dialogs are used.
                    if (!isAdded()) {
                        return;
                    }
                    dialog.setContent(getResources().getString(R.string.device_bind_failed)).setProgressVisible(false).show();
                    delayHideDialog(false);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("BindDeviceByNoFragment", "onPause: ");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("BindDeviceByNoFragment", "onDestroy: ");
        // Closes the dialog if the fragment is destroyed within a second of a message, before the
        // delayed task does it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void goBack(String content) {
        Intent intent;
        // Opens CameraActivity with request code 0, the same as the scan icon.
        intent = new Intent(mContext, CameraActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The parent handles the scan result; with no parent, the result is dropped.
        if (getParentFragment() != null) {
            getParentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

}
