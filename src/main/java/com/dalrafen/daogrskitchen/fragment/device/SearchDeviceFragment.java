/*
 * Drives the screen where a user picks a Wi-Fi network and enters its password, sends those
 * credentials to a kitchen device, learns the device's MAC, and hands that MAC to the parent
 * fragment. A tap on the search button runs one of two paths chosen by searchMode. Mode 0 runs the
 * EspTouch task; mode 1 runs EasyLink together with an mDNS lookup. A long press uses the
 * SmartLink multicast linker instead. If the chosen SSID is not the current connection, setWifi
 * first joins it, and the search starts only after the WIFI_CONNECTED event confirms the switch.
 * Every path gathers MACs in macList and routes its UI changes through the Handler's message
 * codes. One MAC is stored in the application and opens parent page 2; several MACs open a picker.
 */
package com.dalrafen.daogrskitchen.fragment.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.adapter.WifiAdapter;
import com.dalrafen.daogrskitchen.activity.CameraActivity;
import com.dalrafen.daogrskitchen.activity.MainActivity;
import com.dalrafen.daogrskitchen.bean.MicDeviceBean;
import com.dalrafen.daogrskitchen.common.WifiConfigStore;
import com.dalrafen.daogrskitchen.fragment.BaseFragment;
import com.dalrafen.daogrskitchen.receiver.WifiReceiver;
import com.dalrafen.daogrskitchen.utils.NetworkUtils;
import com.dalrafen.daogrskitchen.utils.PermissionUtils;
import com.dalrafen.daogrskitchen.utils.ScreenUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.dalrafen.daogrskitchen.utils.WifiUtils;
import com.dalrafen.daogrskitchen.utils.DialogUtils;
import com.dalrafen.daogrskitchen.utils.ClickThrottle;
import com.dalrafen.daogrskitchen.utils.LanguageUtils;
import com.dalrafen.daogrskitchen.view.WifiListPopup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v7.MulticastSmartLinker;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.fogcloud.sdk.easylink.b.d_2;
import io.fogcloud.sdk.easylink.b.f;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements OnSmartLinkListener so the long-press path receives onLinked, onCompleted and
 * onTimeOut from mSnifferSmartLinker.
 */
public class SearchDeviceFragment extends BaseFragment implements OnSmartLinkListener {

    /**
     * Codes for handler messages. Only their distinctness matters, because each one selects a
     * single case in handleMessage.
     */
    private static final int UPDATE_WAIT_MSG = 0xFF00FF;
    private static final int SEARCH_DEVICE_TIMEOUT = 0xFF0000;
    private static final int CLOSE_WAIT_DIALOG = 0xFF00;
    private static final int SHOW_DEVICE_LIST = 0xFFFF00;
    private static final int STOP_SEARCH_DEVICE = 0xFF;
    private static final int CONNECT_SUCCEED = 0xA0B0C;
    /**
     * Refreshes the SSID and password fields after any connection event. It is distinct from
     * WIFI_CONNECT_SUCCESS below, which starts the search once a switch requested by setWifi has
     * finished.
     */
    private static final int WIFI_CONNECT_SUCCEED = 0xC0B0A;
    private static final int WIFI_CONNECT_SUCCESS = 0xF0F0F;
    private static final int WIFI_CONNECT_FAILED = 0xF0F0F0;
    @BindView(R.id.btn_device_search)
    Button searchBtn;

    @BindView(R.id.tv_device_wifi_name)
    TextView wifiName;

    @BindView(R.id.tv_device_wifi_password)
    EditText wifiPassword;

    @BindView(R.id.tv_device_qingke)
    CheckedTextView tvDeviceQingke;

    @BindView(R.id.img_device_logo)
    ImageView deviceLogo;

    @BindView(R.id.tv_device_model)
    TextView deviceModel;
    @BindView(R.id.layout_device_wifi)
    LinearLayout wifiLayout;
    @BindView(R.id.layout_device_info)
    LinearLayout layoutDevice;
    @BindView(R.id.btn_device_search_mico)
    Button btnDeviceSearchMico;
    @BindView(R.id.cb_wifi_password)            //找到查看密码的控件id
            CheckedTextView cbPwd;
    Unbinder unbinder;
    //是否正在切换到所选的WiFi
    private boolean isChangeWifi;
    /**
     * Set only when the user picks an entry from the popup. setWifi switches networks only when
     * this is true, and the "connected" toast is shown only then.
     */
    private boolean isSelected;

    /**
     * SmartLink linker used by the long-press path. mIsConnecting tracks whether it is running, so
     * it is stopped at most once.
     */
    private ISmartLinker mSnifferSmartLinker;

    private io.fogcloud.sdk.easylink.a.a_2 elink;
    private io.fogcloud.sdk.mdns.a.b_2 mdns;
    private com.espressif.iot.esptouch.a.b_2 espTouchTask;
    private com.xuhong.xsmartconfiglib.a.b_2 espTouchTask1;

    /**
     * MACs reported by any search path, with no duplicates. It keeps growing across searches in
     * this fragment; a size of one selects that MAC directly, and a larger size opens the picker.
     */
    private List<String> macList;
    private Dialog pwdDialog;

    /**
     * 0 - 乐鑫 EspTouch   1 - EasyLink + mDNS
     */
    private int searchMode;


    /**
     * Latest scan list, shared with wifiDownBox. The popup's selection position indexes into this
     * list, so the list must stay the one the popup was last given.
     */
    private List<ScanResult> scanResults;

    private com.dalrafen.daogrskitchen.view.WifiListPopup wifiDownBox;
    private com.dalrafen.daogrskitchen.dialog.WaitDialog waitDialog;

    private ScanResult selectedResult;

    private AlertDialog selectedDialog;
    /**
     * Index chosen in the device picker. It starts at 0 to match the item preselected by
     * setSingleChoiceItems(macs, 0, ...).
     */
    int selectIndex = 0;

    /**
     * True between a successful mSnifferSmartLinker.start and onCompleted, onTimeOut or a stop, so
     * stop() is not called on an idle linker.
     */
    private boolean mIsConnecting = false;

    private WifiUtils wifiUtils;

    @BindView(R.id.radioButton)
    RadioButton radioButton;
    @BindView(R.id.radioButton2)
    RadioButton radioButton2;
    @BindView(R.id.imageView_pop_right)
    ImageView imageViewPopRight;
    @BindView(R.id.broadcast_radiogroup)
    RadioGroup broadcastRadiogroup;
    @BindView(R.id.textView_connectType)
    TextView textViewConnectType;
    @BindView(R.id.textView_is5G)
    TextView textViewIs5G;
    /**
     * Whether the connection-type radio group is expanded. The arrow icon toggles it.
     */
    private Boolean popIsClick = false;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_device;
    }

    @Override
    protected void showInputMethod(EditText et) {
        super.showInputMethod(et);
    }

    @Override
    protected void onCreateViewNext(@Nullable Bundle savedInstanceState) {
        //默认使用乐鑫
        searchMode = 0;
        // wifiUtils must be assigned before initViews and initData, because initData scans and
        // reads the connection through it.
        wifiUtils = WifiUtils.getInstance(mContext);
        initViews();
        initData();


        Log.d("SearchDeviceFragment", "onCreateViewNext: " + PermissionUtils.isLocationPermissionGranted());
        // From Android 6.0, Wi-Fi scan results require location permission. Below that level, this
        // block neither asks for permission nor turns Wi-Fi on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //如果没有开启定位权限，则申请
            if (!PermissionUtils.isLocationPermissionGranted()) {
                requestPermission();
            } else {
                //如果WiFi没有开启，则开启
                if (!wifiUtils.isWifiEnabled()) {
                    wifiUtils.openWifi();
                }
            }
        }

        // Paired with restoreBarColor in onDestroyView.
        MainActivity.sMainActivity.changeBarColor();

        // Consumes the back key-down in the password field, so back leaves this page (parent page
        // 6) instead of only closing the keyboard.
        wifiPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean eventHandled = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    goBack("");
                    eventHandled = true;
                }
                return eventHandled;
            }
        });
        // Requires an active network. An SSID that contains Chinese characters first opens the
        // confirmation dialog. With an empty password, setWifi(1) runs only when the user confirms
        // in the prompt dialog.
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = wifiPassword.getText().toString();
                String ssid = wifiName.getText().toString();
                if (NetworkUtils.isNetworkConnected(mContext)) {
                    if (hasZH(ssid)) {
                        createHaszhDialog();
                    } else {
                        // 如果密码为空，提示
                        if (TextUtils.isEmpty(password)) {
                            pwdDialog = DialogUtils.createUnbindDialog(mContext, R.string.device_search_wifi_tip, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    pwdDialog.dismiss();
                                    setWifi(1);
                                }
                            });
                        } else {
                            setWifi(1);
                        }
                    }
                } else {
                    checkNet();
                }
            }

        });

        // Long press takes the same checks but calls setWifi(2), the SmartLink path, and skips the
        // Chinese-SSID confirmation.
        searchBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String password = wifiPassword.getText().toString();
                if (NetworkUtils.isNetworkConnected(mContext)) {
                    if (TextUtils.isEmpty(password)) {
                        pwdDialog = DialogUtils.createUnbindDialog(mContext, R.string.device_search_wifi_tip, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pwdDialog.dismiss();
                                setWifi(2);
                            }
                        });
                    } else {
                        setWifi(2);
                    }

                } else {
                    checkNet();
                }
                return false;
            }
        });


        // Toggles the broadcast/multicast chooser and flips the arrow icon between up and down.
        imageViewPopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!popIsClick) {
                    imageViewPopRight.setImageResource(R.drawable.pop_up);
                    broadcastRadiogroup.setVisibility(View.VISIBLE);
                    popIsClick = true;
                } else {
                    popIsClick = false;
                    imageViewPopRight.setImageResource(R.drawable.pop_down);
                    broadcastRadiogroup.setVisibility(View.GONE);
                }
            }
        });

        // Only updates the label. espConfige reads radioButton.isChecked() when it builds the
        // task, so the choice takes effect on the next search.
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (radioButton.isChecked()) {
                    textViewConnectType.setText(getString(R.string.search_device_connecttype_broadcast));
                }
            }
        });

        radioButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (radioButton2.isChecked()) {
                    textViewConnectType.setText(getString(R.string.search_device_connecttype_multicast));
                }
            }
        });

        // Registers the 5 GHz receiver mReceiver; onDestroyView unregisters it through
        // mReceiverRegistered.
        registerBroadcastReceiver(); // 注册监听网络切换广播


    }


    /**
     * Rescans, strips entries with blank SSIDs, pushes the list into the popup and refreshes the
     * name field. The scan must come first because getCurrentWifiName can fall back to
     * scanResults.
     */
    private void updateWifi() {
        wifiUtils.startScan(); // 重新扫描wifi周围环境，并获取信息
        scanResults = wifiUtils.getScanResults();
        // 过滤wifi名称为空的路由
        for (int i = 0; i < scanResults.size(); i++) {
            if (scanResults.get(i).SSID.trim().equals("")) {
                scanResults.remove(i);
                i--;
            }
        }
        wifiDownBox.updateScanResults(scanResults);
        wifiName.setText(getCurrentWifiName()); // 展示当前连接的wifi信息
    }


    /**
     * RxPermissions emits true only when every requested permission is granted. On grant, Wi-Fi is
     * turned on, or the list is refreshed if Wi-Fi is already on; a denial is only logged.
     */
    private void requestPermission() {
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_FINE_LOCATION
                        , Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Log.d("SearchDeviceFragment", "accept: " + aBoolean);
                        if (aBoolean) {
                            if (!wifiUtils.isWifiEnabled()) {
                                wifiUtils.openWifi(); //开启WiFi
                            } else {
                                updateWifi(); //更新WiFi列表
                            }
                        }
                    }
                });
    }

    private void initData() {
        wifiUtils.startScan(); // 重新扫描wifi周围环境，并获取信息
        // scanResults must be filled before getCurrentWifiName, which falls back to its first
        // entry when there is no connected SSID. Unlike updateWifi, this initial list is not
        // stripped of blank SSIDs.
        scanResults = wifiUtils.getScanResults();
        Log.d("SearchDeviceFragment", "initData: " + scanResults.size());
        String currentWifiName = getCurrentWifiName();
        wifiName.setText(currentWifiName); // 展示当前连接的wifi信息
        // Prefills the password saved for the current SSID by saveWifiInfo, if there is one.
        if (!TextUtils.isEmpty(currentWifiName) && !TextUtils.isEmpty(WifiConfigStore.getWifiPassword(mContext, currentWifiName))) {
            wifiPassword.setText(WifiConfigStore.getWifiPassword(mContext, currentWifiName));
        }

        // The popup receives the same scanResults list, so a position from onItemSelected maps
        // straight to scanResults.get(position).
        wifiDownBox = new WifiListPopup(mContext, scanResults, new WifiAdapter.WifiSelectListener() {
            @Override
            public void onItemSelected(int position) {
                selectedResult = scanResults.get(position);
                wifiName.setText(selectedResult.SSID);
                isSelected = true;
                if (!TextUtils.isEmpty(selectedResult.SSID)) {
                    setWifiPassword(WifiConfigStore.getWifiPassword(mContext, selectedResult.SSID));
                    // 首先获取wifi的networkid
                    int id = wifiUtils.getNetworkId(String.format("\"%s\"", selectedResult.SSID));
                    Log.d("SearchDeviceFragment", "onItemClick: " + selectedResult.SSID + ", length:" + selectedResult.SSID.length() + ",id:" + id);
                    if (id != -1) {
                        // 切换网络
                        Log.d("WifiUtils", "addNetwork: " + wifiUtils.enableNetwork(id, true));
                    }
                }

            }
        });
        waitDialog = new com.dalrafen.daogrskitchen.dialog.WaitDialog(mContext);
        registerBroadcast();
        // Dismissing the wait dialog by any means posts STOP_SEARCH_DEVICE, so closing or
        // cancelling it stops whichever search is running.
        waitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.sendEmptyMessage(STOP_SEARCH_DEVICE);
            }
        });
        macList = new ArrayList<>();
        // SDK helpers are created once here and released in onDestroy, where elink and mdns are
        // set to null.
        mSnifferSmartLinker = MulticastSmartLinker.getInstance();
        elink = new io.fogcloud.sdk.easylink.a.a_2(mContext);
        mdns = new io.fogcloud.sdk.mdns.a.b_2(mContext);

    }

    private void initViews() {
        // Shows the model and logo of a device previously stored in the application's scanDevice.
        // Without one, the panel is hidden. The logo is loaded through Picasso at 150×120.
        if (KitchenDiaryApplication.getInstance().scanDevice != null) {
            layoutDevice.setVisibility(View.VISIBLE);
            deviceModel.setText(KitchenDiaryApplication.getInstance().scanDevice.getModel());
            String logo = KitchenDiaryApplication.getInstance().scanDevice.getLogo();
            if (!TextUtils.isEmpty(logo)) {
                Picasso.with(mContext)
                        .load(logo)
                        .resize(150, 120)
                        .into(deviceLogo);
            }
        } else {
            layoutDevice.setVisibility(View.GONE);
        }

    }

    /**
     * 执行乐鑫的配置过程
     */
    private void espConfige() {

        // Runs the task from any earlier run through stopEspConfig first, then shows the wait
        // dialog with a 60-second countdown that matches the SEARCH_DEVICE_TIMEOUT set in
        // startSearch.
        Log.d("SearchDeviceFragment", "espConfige: 乐鑫");
        stopEspConfig();

        String ssid = wifiName.getText().toString();
        String pwd = wifiPassword.getText().toString();
        waitDialog.setContentRes(R.string.wifi_setting).setProgressVisible(true)
                .startCountDown(60 * 1000).show();

        // 1 when the broadcast radio button is checked, 0 for multicast. The value goes to the
        // task builder together with the SSID and password.
        int type = radioButton.isChecked() ? 1 : 0;
        espTouchTask = new com.espressif.iot.esptouch.a.b_2.a_2(mContext)
                .a(ssid)
                .b(pwd)
                .b(type)
                .a();
        espTouchTask.a();
        espTouchTask.a(new com.espressif.iot.esptouch.a.b_2.b_3() {
            @Override
            public void a(int result, String bssid) {
                Log.d("SearchDeviceFragment", "EspTouchTaskCallback: " + result + "," + bssid);
                // Result 0 treats the second argument as JSON text and reads macAddress from it.
                // One known MAC is stored and triggers CONNECT_SUCCEED after 1000 ms; two or more
                // open the picker. Result 2 only changes the dialog text. If parsing fails, no MAC
                // is recorded.
                switch (result) {
                    case 0:
                        waitDialog.setContentRes(R.string.wifi_set_success);
                        saveWifiInfo();
                        try {
                            JSONObject object = new JSONObject(bssid);
                            String mac = object.getString("macAddress");
                            if (!macList.contains(mac)) {
                                macList.add(mac);
                            }
                            if (macList.size() == 1) {
                                KitchenDiaryApplication.getInstance().selectedWifiDeviceMac = macList.get(0);
                                handler.sendEmptyMessageDelayed(CONNECT_SUCCEED, 1000);
                            } else {
                                handler.sendEmptyMessage(SHOW_DEVICE_LIST);
                            }
                        } catch (JSONException jsonException) {
                            Log.d("残缺信息", "EspTouchTaskCallback: ");
                            jsonException.printStackTrace();
                        }
                        break;
                    case 2:
                        waitDialog.setContentRes(R.string.wifi_set_failed);
                        break;
                }
                // Runs for every result. The dismiss fires the listener that posts
                // STOP_SEARCH_DEVICE, which also removes the pending timeout message.
                waitDialog.cancelCountDown().dismiss();
                stopEspConfig();
            }
        });

    }

    private void stopEspConfig() {
        if (null != espTouchTask) {
            espTouchTask.b();
        }
    }

    /**
     * Also moves the cursor to the end. The emptiness check keeps pwd.length() from running on a
     * null password with none saved.
     */
    private void setWifiPassword(String pwd) {
        wifiPassword.setText(pwd);
        if (!TextUtils.isEmpty(pwd)) {
            wifiPassword.setSelection(pwd.length());
        }
    }

    @SuppressWarnings("AccessStaticViaInstance")
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STOP_SEARCH_DEVICE:
                    // searchMode is read when the stop message runs, to pick which search to stop.
                    // The SmartLink linker is stopped separately whenever mIsConnecting is set.
                    if (searchMode == 0) {
                        stopEspConfig();
                    } else {
                        stopEasyLink();
                        stopSearchDevices();
                    }
                    handler.removeMessages(SEARCH_DEVICE_TIMEOUT);
                    if (mIsConnecting) {
                        mSnifferSmartLinker.stop();
                        mIsConnecting = false;
                    }
                    if (waitDialog != null) {
                        waitDialog.cancelCountDown();
                    }
                    break;
                case CLOSE_WAIT_DIALOG:
                    dismissDialog(waitDialog);
                    break;
                // Lists the MACs only when there are two or more; a single MAC goes through
                // CONNECT_SUCCEED instead.
                case SHOW_DEVICE_LIST:
                    dismissDialog(waitDialog);
                    if (macList != null && macList.size() > 1) {
                        String[] macs = macList.toArray(new String[macList.size()]);
                        showSelectedDeviceDialog(macs);
                    }
                    break;
                case UPDATE_WAIT_MSG:
                    String msg1 = (String) msg.obj;
                    waitDialog.setContent(msg1);
                    break;
                // Shows the timeout text, then closes the dialog 1 second later. That dismissal
                // posts STOP_SEARCH_DEVICE.
                case SEARCH_DEVICE_TIMEOUT:
                    if (waitDialog != null) {
                        waitDialog.setContentRes(R.string.search_timeout);
                        handler.sendEmptyMessageDelayed(CLOSE_WAIT_DIALOG, 1000);
                    }
                    break;
                // Closes both dialogs and switches the parent to page 2. The caller must already
                // have set selectedWifiDeviceMac.
                case CONNECT_SUCCEED:
                    dismissDialog(waitDialog);
                    dismissDialog(selectedDialog);
                    if (getParentFragment() != null) {
                        ((KitchenFragment) getParentFragment()).changeFragment(2, "");
                    }
                    break;
                case WIFI_CONNECT_SUCCEED: // 用于展示当前连接的wifi的名称
                    String currentWifiName = getCurrentWifiName();
                    // Fields may already be unbound when this message arrives late, hence the null
                    // checks before writing to them.
                    if (currentWifiName != null && wifiName != null) {
                        wifiName.setText(currentWifiName);
                    }
                    if (WifiConfigStore.getWifiPassword(getContext(), currentWifiName) != null) {
                        if (wifiPassword != null) {
                            wifiPassword.setText(WifiConfigStore.getWifiPassword(getContext(), currentWifiName));
                        }
                    }
                    Log.d("SearchDeviceFragment", "handleMessage: wifi connect success: " + wifiName.getText() + "," + wifiPassword.getText() + "," + scanResults.size());
                    if (isSelected) {
                        ToastUtils.showToast(mContext, getResources().getString(R.string.net_connect_success), Toast.LENGTH_LONG);
                    }
                    break;
                case WIFI_CONNECT_FAILED:
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.setContentRes(R.string.net_connect_failed);
                    }
                    break;
                // Posted by wifiConnected only after a switch that setWifi started, so the search
                // begins on the network the user chose.
                case WIFI_CONNECT_SUCCESS:
                    startSearch();
                    break;
            }
        }
    };

    /**
     * Click targets are bound by ButterKnife. Both the back icon and the mico button lead to
     * parent page 6.
     */
    @OnClick({R.id.id_img_title_back, R.id.tv_device_wifi_name, R.id.cb_wifi_password,
            R.id.iv_device_scan, R.id.tv_device_qingke, R.id.btn_device_search_mico})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_img_title_back:
                goBack("");
                break;
            //下拉列表选择网络
            case R.id.tv_device_wifi_name:
                Log.d("testneed", "onClick: " + PermissionUtils.isLocationPermissionGranted());
                // Below Android 6.0, permissions cannot be requested at runtime here, so only a
                // toast is shown.
                if (!PermissionUtils.isLocationPermissionGranted()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermission();
                    } else {
                        ToastUtils.showToast(mContext, getResources().getString(R.string.No_permissions), Toast.LENGTH_LONG);
                    }
                } else {
                    //如果WiFi已经开启
                    if (wifiUtils.isWifiEnabled()) {
                        // Refreshes the list before the popup opens under wifiLayout, so it shows
                        // current networks.
                        updateWifi(); //更新WiFi列表
                        wifiDownBox.showAsDropDown(wifiLayout);
                    } else {
                        ToastUtils.showToast(mContext, getResources().getString(R.string.wifi_closed), Toast.LENGTH_LONG);
                        wifiUtils.openWifi();
                    }
                }
                break;
            //显示密码
            case R.id.cb_wifi_password:
                // Toggles the password between visible and masked and keeps the cursor at the end.
                // An empty field ignores the tap, so the checked state changes only when there is
                // text.
                if (!TextUtils.isEmpty(wifiPassword.getText())) {
                    if (!cbPwd.isChecked()) {
                        cbPwd.setChecked(true);
                        wifiPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        cbPwd.setChecked(false);
                        wifiPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    wifiPassword.setSelection(wifiPassword.getText().length());
                }

                break;
            //二维码扫描
            case R.id.iv_device_scan:
                // Request code 0. The result is forwarded to the parent in onActivityResult.
                startActivityForResult(new Intent(mContext, CameraActivity.class), 0);
                break;
            case R.id.tv_device_qingke:
                if (null != tvDeviceQingke) {
                    boolean selected = tvDeviceQingke.isSelected();
                    tvDeviceQingke.setSelected(!selected);
                    // The selected state of tvDeviceQingke is the only source of searchMode after
                    // start-up: selected gives 1 (EasyLink plus mDNS), unselected gives 0.
                    searchMode = tvDeviceQingke.isSelected() ? 1 : 0;
                    Log.d("SearchDeviceFragment", "onClick: " + searchMode);
                }
                break;
            case R.id.btn_device_search_mico:
                if (getParentFragment() != null) {
                    ((KitchenFragment) getParentFragment()).changeFragment(6, "");
                }
                break;
        }
    }

    /**
     * source is ignored; every back path goes to parent page 6.
     */
    public void goBack(String source) {
        if (getParentFragment() != null) {
            ((KitchenFragment) getParentFragment()).changeFragment(6, "");
        }
    }


    private void startEasyLink() {
        // Copies the on-screen SSID and password into the config. Both callbacks only log, so
        // devices are found only by the mDNS browse in startSearchDevices.
        io.fogcloud.sdk.easylink.b.f easyLinkConfig = new f();
        easyLinkConfig.a = wifiName.getText().toString();
        easyLinkConfig.b = wifiPassword.getText().toString();
        easyLinkConfig.d = 60 * 1000;
        easyLinkConfig.e = 50;

        elink.a(easyLinkConfig, new d_2() {
            @Override
            public void a(int status, String response) {
                Log.d("SearchDeviceFragment", "onSuccess: " + status + "," + response);
            }

            @Override
            public void b(int status, String response) {
                Log.d("SearchDeviceFragment", "onFailure: " + status + "," + response);
            }
        });
    }

    private void stopEasyLink() {
        // The null check covers stop messages that arrive after onDestroy has set elink to null.
        if (elink != null) {
            elink.a(new d_2() {
                @Override
                public void a(int status, String response) {
                    Log.d("SearchDeviceFragment", "onSuccess: ");
                }

                @Override
                public void b(int status, String response) {
                    Log.d("SearchDeviceFragment", "onFailure: ");
                }
            });
        }
    }

    private void startSearchDevices() {

        // Shows the 60-second wait dialog, then browses the _easylink._tcp.local. service type.
        // Found devices arrive in the JSONArray callback.
        waitDialog.setContentRes(R.string.device_searching).setProgressVisible(true)
                .startCountDown(60 * 1000).show();

        mdns.a("_easylink._tcp.local.", new io.fogcloud.sdk.mdns.b.c_2() {
            @Override
            public void a(int status, String response) {
                Log.d("SearchDeviceFragment", "startSearchDevices onSuccess: " + response.toString());
                super.a(status, response);
            }

            @Override
            public void b(int status, String response) {
                Log.d("SearchDeviceFragment", "startSearchDevices onFailure: " + response.toString());
                super.b(status, response);
            }

            @Override
            public void a(int success, JSONArray devices) {
                Log.d("SearchDeviceFragment", "startSearchDevices onDevicesFind: " + devices.length());
                // Parses the array into MicDeviceBean objects and strips colons before the
                // duplicate check, so "AA:BB:CC:DD:EE:FF" is stored as "AABBCCDDEEFF". Both
                // searches are then stopped, the credentials are saved, and the result is handled
                // as in the EspTouch path.
                if (devices != null && devices.length() > 0) {
                    Gson gson = new Gson();
                    List<MicDeviceBean> deviceList = gson.fromJson(devices.toString(),
                            new TypeToken<List<MicDeviceBean>>() {
                            }.getType());
                    for (MicDeviceBean deviceBean : deviceList) {
                        if (!TextUtils.isEmpty(deviceBean.getMac()) && !macList.contains(deviceBean.getMac().replace(":", ""))) {
                            macList.add(deviceBean.getMac().replace(":", ""));
                        }
                    }
                    stopSearchDevices();
                    stopEasyLink();
                    saveWifiInfo();

                    Message message = Message.obtain();
                    message.what = UPDATE_WAIT_MSG;
                    message.obj = LanguageUtils.getInstance().getString(R.string.wifi_set_success);
                    handler.sendMessage(message);
                    if (macList.size() == 1) {
                        KitchenDiaryApplication.getInstance().selectedWifiDeviceMac = macList.get(0);
                        handler.sendEmptyMessageDelayed(CONNECT_SUCCEED, 1000);
                    } else {
                        handler.sendEmptyMessage(SHOW_DEVICE_LIST);
                    }
                }
                super.a(success, devices);
            }
        });
    }

    private void stopSearchDevices() {
        // Passes a null listener; the cast picks the overload that takes the listener type. The
        // null check has the same purpose as in stopEasyLink.
        if (mdns != null) {
            mdns.a((io.fogcloud.sdk.mdns.b.c_2) null);
        }
    }

    /**
     * what chooses the path: 1 runs startSearch, 2 runs the SmartLink linker. Nothing happens if
     * Wi-Fi is off, or if the typed SSID differs from the connection and the user did not pick it
     * from the popup.
     */
    private void setWifi(int what) { // 只有WiFi已开启才继续配网
        if (wifiUtils.isWifiEnabled()) {
            String ssid = wifiName.getText().toString();
            String pwd = wifiPassword.getText().toString();
            // 获取当前链接的wifi名称
            Log.d("SearchDeviceFragment", "setWifi: " + ssid + "," + getCurrentWifiName());
            // Starts at once only when the SSID in the field is already the connected network.
            if (NetworkUtils.isNetworkConnected(this.mContext) && TextUtils.equals(ssid, wifiUtils.getConnectedWifiSsid())) {
                switch (what) {
                    case 1:
                        startSearch();
                        break;
                    case 2:
                        startSearchWifiDevice();
                        break;
                }
            } else if (isSelected) {
                // Tells wifiConnected to start the search once this switch completes.
                // wifiPasswordError clears it.
                isChangeWifi = true;
                waitDialog.setContentRes(NetworkUtils.isNetworkConnected(this.mContext) ? R.string.net_changing : R.string.net_connecting)
                        .setProgressVisible(true).show();
                WifiConfiguration config = null;
                // The type passed to createWifiConfig is 1 for an empty password, 2 if the
                // capabilities contain "wep", and 3 if they contain "wpa", matched
                // case-insensitively. For example, "[WPA2-PSK-CCMP][ESS]" lowercased contains
                // "wpa" and gives 3. A password with neither match keeps type 1.
                if (TextUtils.isEmpty(pwd)) { // 判断需要连接的wifi是否需要密码
                    config = wifiUtils.createWifiConfig(ssid, "", 1);
                } else {
                    int type = 1;
                    if (selectedResult != null && selectedResult.capabilities.toLowerCase().contains("wep")) { //需要密码
                        type = 2;
                    } else if (selectedResult != null && selectedResult.capabilities.toLowerCase().contains("wpa")) { //需要密码
                        type = 3;
                    }
                    config = wifiUtils.createWifiConfig(ssid, pwd, type);
                }
                wifiUtils.addNetwork(config, true);

            }
        }
    }


    /**
     * The 60-second timeout is scheduled for both modes and matches the dialog countdowns.
     * STOP_SEARCH_DEVICE removes it.
     */
    private void startSearch() {

        Log.d("SearchDeviceFragment", "startSearch: " + searchMode);

        if (searchMode == 0) { //乐鑫配置方式
            espConfige();
        } else {//EasyLink配置方式
            startEasyLink(); // 打开EasyLink配网
            startSearchDevices(); // 打开mDNS查找设备
        }
        handler.sendEmptyMessageDelayed(SEARCH_DEVICE_TIMEOUT, 60 * 1000);
    }

    /**
     * The listener is attached before start so no callback is missed. mIsConnecting and the dialog
     * are set only after start returns, so a start that throws leaves both untouched. This path
     * schedules no SEARCH_DEVICE_TIMEOUT; it ends through onTimeOut, onCompleted or the dialog
     * countdown.
     */
    private void startSearchWifiDevice() {
        try {

            mSnifferSmartLinker.setOnSmartLinkListener(this);
            mSnifferSmartLinker.start(this.mContext, wifiPassword.getText().toString().trim(), wifiName.getText().toString().trim());
            mIsConnecting = true;

            waitDialog.setContentRes(R.string.device_searching).setProgressVisible(true)
                    .startCountDown(60 * 1000).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips null dialogs and dialogs that are not showing.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void saveWifiInfo() {
        try {
            // Saves only when both SSID and password are non-empty, so open networks are never
            // stored. initData and the WIFI_CONNECT_SUCCEED message read these entries back.
            if (wifiName.getText().toString() != null && wifiPassword.getText().toString() != null
                    && !TextUtils.isEmpty(wifiName.getText().toString()) && !TextUtils.isEmpty(wifiPassword.getText().toString()))
                WifiConfigStore.saveWifiPassword(mContext,
                        wifiName.getText().toString(),
                        wifiPassword.getText().toString());

        } catch (Exception e) {
        }
    }

    /**
     * 发现设备时回调，记录设备的mac
     *
     * @param module 已连接的设备
     */
    @Override
    public void onLinked(SmartLinkedModule module) {
        // Records each new, non-empty MAC and updates the dialog text. The search continues until
        // onCompleted or onTimeOut.
        Log.d("SearchDeviceFragment", "onLinked: " + module.e() + "," + module.d() + ",mac:" + module.a());
        String mac = module.a();
        if (!TextUtils.isEmpty(mac) && !macList.contains(mac)) {
            macList.add(mac);
        }
        Message message = Message.obtain();
        message.what = UPDATE_WAIT_MSG;
        message.obj = LanguageUtils.getInstance().getString(R.string.device_find);
        handler.sendMessage(message);
    }

    /**
     * 设备配网成功
     */
    @Override
    public void onCompleted() {
        Log.d("SearchDeviceFragment", "onCompleted: ");
        Message message = Message.obtain();
        message.what = UPDATE_WAIT_MSG;
        message.obj = LanguageUtils.getInstance().getString(R.string.device_set_success);
        handler.sendMessage(message);
        // Cleared before dispatch so a later STOP_SEARCH_DEVICE does not stop the linker a second
        // time.
        mIsConnecting = false;

        saveWifiInfo();

        // An empty macList ends here, and the wait dialog stays open until its countdown runs out.
        if (macList != null && macList.size() > 0) {
            if (macList.size() == 1) {
                KitchenDiaryApplication.getInstance().selectedWifiDeviceMac = macList.get(0);
                handler.sendEmptyMessageDelayed(CONNECT_SUCCEED, 1000);
            } else {
                handler.sendEmptyMessage(SHOW_DEVICE_LIST);
            }
        }
    }

    private void showSelectedDeviceDialog(String[] macs) {
        if (macs != null && macs.length > 0) {
            // macs is copied from macList in the same order, so the picked row index is also the
            // index into macList.
            selectedDialog = new AlertDialog.Builder(mContext)
                    .setTitle(R.string.device_find_more)
                    .setSingleChoiceItems(macs, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectIndex = which;
                        }
                    })
                    .setPositiveButton(R.string.device_bind_tip, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Uses the last row tapped, or 0 if the user confirms without tapping
                            // a row.
                            KitchenDiaryApplication.getInstance().selectedWifiDeviceMac = macList.get(selectIndex);
                            handler.sendEmptyMessage(CONNECT_SUCCEED);
                        }
                    }).create();
            selectedDialog.show();
        }
    }

    @Override
    public void onTimeOut() {
        Log.d("SearchDeviceFragment", "onTimeOut: ");
        // Clears any previously chosen MAC, shows the overtime text and closes the dialog 1 second
        // later.
        mIsConnecting = false;
        // 超时状态
        KitchenDiaryApplication.getInstance().selectedWifiDeviceMac = null;

        Message message = Message.obtain();
        message.what = UPDATE_WAIT_MSG;
        message.obj = LanguageUtils.getInstance().getString(R.string.device_search_overtime);
        handler.sendMessage(message);
        handler.sendEmptyMessageDelayed(CLOSE_WAIT_DIALOG, 1000);
    }

    // --------------------------------LifeCycle------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the inflated view. unbinder releases them in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MainActivity.sMainActivity.restoreBarColor();
        // The flag prevents a second unregister, which Android rejects with an
        // IllegalArgumentException.
        if (mReceiverRegistered) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiverRegistered = false;
        }
        unbinder.unbind();  //解绑butterknife
    }

    /**
     * WiFi可用了，可以扫描周围环境
     *
     * @param enable 是否可用WiFi false 为不可用，true 可用
     *               true更新界面
     */
    @Subscriber(tag = "WIFI_ENABLE")
    public void wifiEnable(boolean enable) {
        Log.d("SearchDeviceFragment", "wifiEnable: " + enable);
        // Refreshes only when Wi-Fi became available; a false value is just logged.
        if (enable) {
            updateWifi(); //更新WiFi列表
        }
    }


    /**
     * WiFi已连接
     *
     * @param scanResults
     */
    @Subscriber(tag = "WIFI_CONNECTED")
    public void wifiConnected(String scanResults) {

        Log.d("SearchDeviceFragment", "wifiConnected: " + getCurrentWifiName());

        // Always refreshes the fields. The search starts only if the new connection matches the
        // chosen SSID and a switch is pending. Clearing isChangeWifi stops later reconnects from
        // starting another search.
        if (null != wifiName) {
            handler.sendEmptyMessage(WIFI_CONNECT_SUCCEED);
            if (TextUtils.equals(getCurrentWifiName(), wifiName.getText()) && isChangeWifi) {
                isChangeWifi = false;
                handler.sendEmptyMessage(WIFI_CONNECT_SUCCESS);
            }
        }
    }

    /**
     * 密码错误
     */
    @Subscriber(tag = "WIFI_PASSWORD_ERROR")
    public void wifiPasswordError(String scanResults) {

        Log.d("SearchDeviceFragment", "wifiPasswordError: ");

        // Cancels the pending switch, shows the failure and closes the dialog 1 second later. The
        // dismissal posts STOP_SEARCH_DEVICE.
        isChangeWifi = false;
        handler.sendEmptyMessage(WIFI_CONNECT_FAILED);
        handler.sendEmptyMessageDelayed(CLOSE_WAIT_DIALOG, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from CameraActivity (request code 0) are handled by the parent fragment.
        if (getParentFragment() != null) {
            getParentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts the int payload under the tag HideTopAndBottomLayout for any subscriber with that
        // tag.
        EventBus.getDefault().post(404, "HideTopAndBottomLayout");
        // The root view needs focus for its key listener to receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean eventHandled = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    goBack("");
                    eventHandled = true;
                }
                return eventHandled;
            }
        });
    }

    @Override
    public void onDestroy() {
        Log.d("SearchDeviceFragment", "onDestroy: ");
        // Stops every search path and detaches the linker listener before elink and mdns are set
        // to null. Any later stop message then finds them null and skips them.
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog.cancelCountDown();
        }
        if (mIsConnecting) {
            mSnifferSmartLinker.stop();
            mIsConnecting = false;
        }
        mSnifferSmartLinker.setOnSmartLinkListener(null);

        stopSearchDevices();
        stopEasyLink();
        stopEspConfig();

        elink = null;
        mdns = null;

        // Unregisters the WifiReceiver that registerBroadcast added in initData.
        mContext.unregisterReceiver(wifiReceiver);
        super.onDestroy();
    }


    //-------------------------------监听广播------------------------------------------

    private WifiReceiver wifiReceiver;


    /**
     * 注册广播
     */
    private void registerBroadcast() {   //注册广播
        // Registered on mContext for network, Wi-Fi and supplicant state changes. onDestroy
        // unregisters it.
        wifiReceiver = new WifiReceiver();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        iFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        iFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        mContext.registerReceiver(wifiReceiver, iFilter);
    }

    /**
     * 获取当前连接的wifi名称
     *
     * @return
     */
    private String getCurrentWifiName() {
        // Falls back to the first scanned SSID when nothing is connected and Wi-Fi is on, then to
        // a localized placeholder. For example, with no connection and scanResults [X, Y], the
        // result is "X". The placeholder text can end up in wifiName and be compared by setWifi.
        String wifiName = wifiUtils.getConnectedWifiSsid();
        if (TextUtils.isEmpty(wifiName)) {
            if (wifiUtils.isWifiEnabled() && scanResults != null && scanResults.size() > 0) {
                wifiName = scanResults.get(0).SSID;
            }
        }
        if (TextUtils.isEmpty(wifiName)) {
            wifiName = LanguageUtils.getInstance().getString(R.string.wifi_current_none);
        }

        return wifiName;
    }

    /*****************************************判断5G wifi*******************************************/
    private boolean mReceiverRegistered = false;
    /**
     * Both actions read the current connection and update the 5 GHz label; any other action is
     * ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action == null)  //判断是否为空包
                return;
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            assert manager != null;
            switch (action) {
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                case LocationManager.PROVIDERS_CHANGED_ACTION:
                    final WifiInfo wifiInfo = manager.getConnectionInfo();
                    onWifiChanged(wifiInfo);
            }
        }
    };

    private boolean isSDKAtLeastP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    private void registerBroadcastReceiver() { //注册广播
        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        // From Android 9, location services are also watched, so the label is rechecked when
        // location is switched on or off.
        if (isSDKAtLeastP()) {
            // Android P 及以上还需监听定位开关变化
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        }

        getActivity().registerReceiver(mReceiver, filter);
        mReceiverRegistered = true;


    }

    /**
     * getFrequency exists from API 21 and reports MHz. 5180 falls inside 4900–5900 and shows the 5
     * GHz warning; 2412 hides it. The null check covers broadcasts that arrive after ButterKnife
     * has unbound the view.
     */
    private void onWifiChanged(WifiInfo wifiInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int f = wifiInfo.getFrequency();
            if (textViewIs5G != null) {
                if (f > 4900 && f < 5900) {
                    textViewIs5G.setVisibility(View.VISIBLE);
                    textViewIs5G.setText(R.string.wifi_5g_message);
                } else {
                    textViewIs5G.setVisibility(View.GONE);
                }
            }
        }
    }


    private boolean hasZH(String str) {
        // Delegates to ApBindFragment.isContainChinese. The search button uses the result to
        // decide whether the confirmation dialog is shown.
        return ApBindFragment.isContainChinese(str);

    }

    public void createHaszhDialog() {
        // Confirmation shown before searching with an SSID that contains Chinese characters. The
        // dialog has a transparent background and is 6/7 of the screen width; a 1080-pixel width
        // gives 1080 * 6 / 7 = 925 with integer division.
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_haszh, null);
        dialog.setView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(mContext) * 6 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button confirm = (Button) view.findViewById(R.id.btn_dialoghaszh_confirm);
        Button cancel = (Button) view.findViewById(R.id.btn_dialoghaszh_cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ClickThrottle ignores taps that come too soon after the previous one. Otherwise
                // confirm follows the same empty-password branch as the search button.
                if (ClickThrottle.isClickIntervalElapsed()) {
                    if (TextUtils.isEmpty(wifiPassword.getText().toString())) {
                        pwdDialog = DialogUtils.createUnbindDialog(mContext, R.string.device_search_wifi_tip, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pwdDialog.dismiss();
                                setWifi(1);
                            }
                        });
                    } else {
                        setWifi(1);
                    }
                    // The confirmation closes even when the password prompt has just opened,
                    // leaving only that prompt on screen.
                    dialog.dismiss();

                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
