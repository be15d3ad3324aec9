/*
 * Shows the settings screen for one device, identified by a mac passed in the intent. It fetches
 * the device record from the cloud, shows its alias, decides whether the share row appears, and
 * then loads a web settings page built from the device id, the device type and the stored token.
 * Network callbacks first check that mWebView is still set (onDestroy nulls it) or that the
 * activity is not finishing before they touch views. Rename and unbind go through CloudApi and end
 * in closeAfterDelay, which finishes the screen only after a successful unbind. The web page's
 * file chooser is answered in onActivityResult with request code 0, using the callback held in
 * uploadCallback.
 */
package com.dalrafen.daogrskitchen.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.bean.DeviceResponse;
import com.dalrafen.daogrskitchen.utils.LanguageUtils;
import com.dalrafen.daogrskitchen.utils.NetworkUtils;
import com.dalrafen.daogrskitchen.utils.PermissionUtils;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.dalrafen.daogrskitchen.utils.DialogUtils;
import com.dalrafen.daogrskitchen.view.CommunityWebView;
import com.dalrafen.daogrskitchen.view.ScrollSwipeRefreshLayout;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Observable;
import rx.Subscription;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class DeviceSetActivity extends BaseActivity {

    private static final String TAG = "DeviceSetActivity";
    @BindView(R.id.id_img_title_back)
    ImageView backImg;
    @BindView(R.id.id_tv_title_name)
    TextView titleTv;
    @BindView(R.id.id_img_title_setting)
    ImageView setImg;
    @BindView(R.id.tv_device_name)
    TextView deviceName;
    @BindView(R.id.layout_share)
    RelativeLayout layoutShare;
    @BindView(R.id.tv_share_num)
    TextView shareCount;
    @BindView(R.id.id_cw_seting_activity)
    CommunityWebView mWebView;
    @BindView(R.id.id_pb_setting_fragment_progress)
    ProgressBar mLoadProgressBar;
    @BindView(R.id.id_ssrl_device_setting)
    ScrollSwipeRefreshLayout scrollSwipeRefreshLayout;

    //设备设置页url
    private String deviceUrl;
    //上传回调
    private ValueCallback<Uri[]> uploadCallback;
    //设备返回
    private DeviceResponse deviceResponse;

    //解绑对话框
    private Dialog unbindDialog;

    //传入的设备mac
    private String deviceMac;

    //关闭页面延时
    private Subscription delaySubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_set;
    }

    /**
     * A missing or empty mac shows an error toast and leaves the page blank. A later
     * pull-to-refresh then stops at once, because deviceMac is still empty.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        titleTv.setText(R.string.setting);
        setImg.setVisibility(View.INVISIBLE);

        if (getIntent() != null) {
            deviceMac = getIntent().getStringExtra("mac");
            if (!TextUtils.isEmpty(deviceMac)) {
                loadDeviceInfo(deviceMac);
            } else {
                ToastUtils.makeText(this, R.string.device_error, Toast.LENGTH_LONG).show();
            }
        }

        initWebView();
    }

    /**
     * Links the web view and the swipe layout to each other, so the layout knows when the page can
     * scroll. It then installs the chrome client that drives the progress bar and the file
     * chooser.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initWebView() {
        mWebView.setSwipeRefreshLayout(scrollSwipeRefreshLayout);
        scrollSwipeRefreshLayout.setViewGroup(mWebView);//滑动处理
        scrollSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        scrollSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //开始刷新，设置当前为刷新状态
                scrollSwipeRefreshLayout.setRefreshing(true);
                Log.d("Trace", "onRefresh");
                //这里是对刷新的监听
                if (TextUtils.isEmpty(mWebView.getUrl()) || mWebView.getCurrentUrl().startsWith("file")) {
                    // Without a mac there is nothing to fetch, so the spinner is stopped here. On
                    // the other paths the chrome client stops it once progress reaches 100.
                    if (TextUtils.isEmpty(deviceMac)) {
                        scrollSwipeRefreshLayout.setRefreshing(false);
                        return;
                    }
                    loadDeviceInfo(deviceMac);//重新获取设备信息
                } else {
                    mWebView.reload();//webview刷新
                }
            }
        });
        // The chrome client reports progress from 0 to 100, which matches this max.
        mLoadProgressBar.setMax(100);
        setSwipeBackEnable(false);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int current) {
                super.onProgressChanged(webView, current);
                // At 100 the bar hides and any pull-to-refresh spinner stops. Any lower value, for
                // example 40, shows the bar filled to 40 of 100.
                if (100 == current) {
                    mLoadProgressBar.setVisibility(View.GONE);
                    scrollSwipeRefreshLayout.setRefreshing(false);
                } else {
                    mLoadProgressBar.setVisibility(View.VISIBLE);
                    mLoadProgressBar.setProgress(current);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                Log.d("CommunityWebView", "onShowFileChooser: " + PermissionUtils.hasStoragePermission());
                if (PermissionUtils.hasStoragePermission()) {
                    if (DeviceSetActivity.this instanceof Activity) {
                        //5.0及以上
                        setUploadCallbackAboveL(valueCallback);
                        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                        i.addCategory(Intent.CATEGORY_OPENABLE);
                        i.setType("image/*");
                        //加载本地图片选择界面
                        DeviceSetActivity.this.startActivityForResult(Intent.createChooser(i, LanguageUtils.getInstance().getString(R.string.web_file_chooser)), 0);
                    }

                } else {
                    //叫用户去打开权限
                    DialogUtils.createPermissionDialog(DeviceSetActivity.this, 177);
                    if (valueCallback != null) {
                        valueCallback.onReceiveValue(null);
                    }
                }
                return true;//返回true，自己处理相关后续操作
            }
        });
    }

    /**
     * Holds the web view's pending chooser callback. A new chooser replaces it, and
     * onActivityResult clears it after answering.
     */
    public void setUploadCallbackAboveL(ValueCallback<Uri[]> uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    /**
     * Builds the settings page URL from the device id, the device type and the stored device
     * token, then loads it. It returns early when the id is empty or the token read from SpUtils
     * is empty, leaving the web view showing whatever it had.
     */
    public void loadUrl(String deviceId, String deviceType) {
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty((CharSequence) SpUtils.get(this, "device_token", "visitor_user"))) {
            //加载出错
            Log.d(TAG, "loadUrl: ---埋点1121");
            return;
        }
        //拼接url
        deviceUrl = "https://app.example/static/list/index.html#/setting?id=" + deviceId
                + "&token=" + SpUtils.get(DeviceSetActivity.this, "device_token", "")
                + "&did=" + deviceId
                + "&device_type=" + deviceType;
        Log.d("Trace", "loadUrl: " + deviceId);
        mWebView.loadUrl(deviceUrl);
    }

    /**
     * Calls CloudApi.checkMaster for the mac. Its callback shows or hides the share row and, on
     * code 0, chains to loadShareCount.
     */
    private void refreshShareStatus(final String mac) {
        CloudApi.checkMaster(mac, new CloudApi.ResultCallback() {
            @Override
            public void result(Object response) {
                handleResult((String) response);
            }

            // The share row is shown only when the response code is 0, and only then is the share
            // count fetched. An empty or unparsable response, or one after the screen closed, leaves
            // the row as it was.
            public void handleResult(String response) {
                if (!TextUtils.isEmpty(response) && mWebView != null) {
                    try {
                        JSONObject json = new JSONObject(response);
                        int code = json.getInt("code");
                        layoutShare.setVisibility(code == 0 ? View.VISIBLE : View.GONE);
                        if (code == 0) {
                            loadShareCount(mac);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A failed request leaves the share row as it is.
            @Override
            public void onError() {

            }
        });
    }

    /**
     * Fetches the bind list and shows its length in the share row through the device_set_shared
     * format string. For example, three entries in data fill the format with 3. A non-zero code,
     * an empty response or an error leaves the text unchanged.
     */
    private void loadShareCount(String mac) {
        CloudApi.getBindInfo(mac, new CloudApi.ResultCallback() {
            @Override
            public void result(Object response) {
                handleResult((String) response);
            }

            public void handleResult(String response) {
                // mWebView is null after onDestroy, so this check keeps late responses from
                // touching released views.
                if (!TextUtils.isEmpty(response) && mWebView != null) {
                    try {
                        JSONObject json = new JSONObject(response);
                        int code = json.getInt("code");
                        if (code == 0) {
                            JSONArray array = json.getJSONArray("data");
                            shareCount.setText(String.format(getResources().getString(R.string.device_set_shared), array.length()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 获取设备信息
     */
    private void loadDeviceInfo(String mac) {
        // A mac that carries a query, such as abc?token=1, is cut at the first ? to give abc and
        // stored back in deviceMac. The request always uses deviceMac, not the argument.
        if (mac.contains("token")) {//去掉参数部分
            deviceMac = mac.substring(0, mac.indexOf("?"));
        }
        CloudApi.getDeviceInfo(deviceMac, new CloudApi.ResultCallback() {
            @Override
            public void result(Object response) {
                handleResult((String) response);
            }

            public void handleResult(String result) {
                Log.d(TAG, "getDeviceInfo result: " + result);
                // Returns without any UI work once onDestroy has cleared the web view.
                if (mWebView == null) {
                    return;
                }

                if (!TextUtils.isEmpty(result)) {
                    // Gson maps the JSON onto DeviceResponse. The record is kept so that rename
                    // and unbind can read its alias and device type later.
                    deviceResponse = new Gson().fromJson(result, DeviceResponse.class);
                    Log.d("Trace", "result: " + deviceResponse.toString());
                    deviceName.setText(deviceResponse.getAlias());
                    refreshShareStatus(deviceMac);
                    loadUrl(deviceResponse.getDeviceId(), deviceResponse.getDeviceType());
                } else {
                    //网络错误
                    if ("zh".equals(LanguageUtils.getInstance().getLanguage())) {
                        mWebView.loadUrl("file:///android_asset/web/app_net_error.html");
                    } else {
                        mWebView.loadUrl("file:///android_asset/web/en_app_net_error.html");
                    }
                }
            }

            @Override
            public void onError() {
                // Errors take the same path as an empty response and show the error page.
                handleResult(null);
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected View createTitleView() {
        return null;
    }

    /**
     * Handles the four views that DeviceSetActivity_ViewBinding wires to this method.
     */
    @OnClick({R.id.id_img_title_back, R.id.btn_device_unbind, R.id.layout_device_name, R.id.layout_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_img_title_back:
                // Back first walks the web view's own history and finishes the screen only when
                // that history is empty.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    return;
                }
                finish();
                break;

            case R.id.layout_device_name:
                //修改设备名称
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.makeText(this, R.string.check_network, Toast.LENGTH_LONG).show();
                    return;
                }
                showRenameDialog();
                break;
            case R.id.layout_share:
                // The share page URL carries the stored token and the trimmed deviceMac, and it
                // opens in FunctionActivity with flag 4.
                String url = String.format("https://app.example/api/qr_page?token=%s&mac=%s",
                        SpUtils.get(this, "device_token", ""), deviceMac);
                Intent intent = new Intent(this, FunctionActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("flag", 4);
                startActivity(intent);
                break;
            case R.id.btn_device_unbind:
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.makeText(this, R.string.check_network, Toast.LENGTH_LONG).show();
                    return;
                }
                // Unbinding runs only from the dialog's confirm listener, which dismisses the
                // dialog before sending the request.
                unbindDialog = DialogUtils.createUnbindDialog(this, R.string.device_unbind, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unbindDialog.dismiss();
                        unbindDevice();
                    }
                });
                break;
        }
    }

    /**
     * 重命名对话框
     */
    private void showRenameDialog() {
        View view = View.inflate(this, R.layout.dialog_change_device_name, null);
        final Dialog dialog = DialogUtils.createViewDialog(this, view);
        final EditText text = (EditText) view.findViewById(R.id.et_device_name);
        Button cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
        Button confirm = (Button) view.findViewById(R.id.btn_dialog_confirm);

        final String currentName = deviceName.getText().toString();

        if (deviceResponse != null && !TextUtils.isEmpty(currentName)) {
            text.setText(currentName);
            text.setSelection(currentName.length());
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is trimmed, so a name of only spaces counts as empty; a toast appears
                // and the dialog stays open.
                final String newName = text.getText().toString().trim();
                if (TextUtils.isEmpty(newName)) {
                    //输入不能为空
                    ToastUtils.makeText(mContext, R.string.device_set_name, Toast.LENGTH_LONG).show();
                    return;
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A name equal to the record's alias closes the dialog without sending a request.
                if (deviceResponse != null && TextUtils.equals(deviceResponse.getAlias(), newName)) {
                    return;
                }
                CloudApi.changeDeviceName(deviceMac, newName, new CloudApi.ResultCallback() {
                    @Override
                    public void result(Object response) {
                        handleResult((String) response);
                    }

                    @Override
                    public void onError() {
                        Log.d(TAG, "onError: ");
                        // Skips the delayed close when the activity is already finishing.
                        if (!isFinishing()) {
                            closeAfterDelay(false);
                        }
                    }

                    public void handleResult(String response) {
                        Log.d(TAG, "修改名称" + response);
                        if (!isFinishing()) {
                            try {
                                if (!TextUtils.isEmpty(response)) {
                                    JSONObject json = new JSONObject(response);
                                    // The code is compared as the string "0". On success the label
                                    // updates and the new name is posted on the event bus under
                                    // changeDeviceName. Every branch then calls
                                    // closeAfterDelay(false), which never finishes the screen.
                                    if (TextUtils.equals(json.getString("code"), "0")) {
                                        //名字修改成功
                                        deviceName.setText(newName);
                                        EventBus.getDefault().post(newName, "changeDeviceName");
                                        closeAfterDelay(false);
                                    } else {
                                        closeAfterDelay(false);
                                    }
                                    closeAfterDelay(false);
                                } else {
                                    //修改失败
                                    closeAfterDelay(false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                closeAfterDelay(false);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 解绑设备
     */
    private void unbindDevice() {
        String deviceType = "";
        if (deviceResponse != null) {
            deviceType = deviceResponse.getDeviceType();
        }
        CloudApi.bindDevice("unbind_device", deviceMac, deviceType, new CloudApi.ResultCallback() {
            @Override
            public void result(Object response) {
                handleResult((String) response);
            }

            public void handleResult(String result) {
                Log.d(TAG, "unBindDevice result: " + result);
                if (!isFinishing()) {
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.getInt("code") == 0) {
                                //解绑成功处理
                                closeAfterDelay(true);
                            } else {
                                //解绑失败
                                closeAfterDelay(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError() {
                Log.d(TAG, "onError: ");
                if (!isFinishing()) {
                    closeAfterDelay(false);
                }
            }
        });
    }

    /**
     * 延时关闭当前页面
     */
    private void closeAfterDelay(final boolean close) {
        // Cancels any pending timer, so only the latest call acts.
        if (delaySubscription != null && !delaySubscription.isUnsubscribed()) {
            delaySubscription.unsubscribe();
        }
        // After 300 ms on the main thread, a call with close set to true posts closeDeviceControl
        // and changeKitchenFragment (with 0) on the event bus and then finishes, unless the
        // activity is already finishing. With close set to false the timer ends without effect.
        delaySubscription = Observable.timer(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object aLong) {
                        if (!isFinishing() && close) {
                            //更新状态
                            EventBus.getDefault().post("", "closeDeviceControl");
                            EventBus.getDefault().post(0, "changeKitchenFragment");
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports resume to the analytics agent, paired with the pause report in onPause.
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Child views are removed before destroy, and then the field is cleared so the destroyed
        // view is not used again. This comes before super, which unbinds the views.
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // A successful pick passes on the chosen image Uri from data; otherwise the page gets null.
                if (resultCode == RESULT_OK) {
                    //这里返回的是选择的那个图片的Uri
                    Uri[] arr = {data.getData()};
                    if (uploadCallback != null) {
                        uploadCallback.onReceiveValue(arr);
                    }
                } else if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(null);
                }
                // Cleared after each request-code-0 result, so each stored callback is answered at
                // most once here.
                uploadCallback = null;
                break;
        }
    }
}
