/*
 * Binds a kitchen device through its own hotspot. The user picks the home Wi‑Fi and password, then
 * the fragment joins the device hotspot and sends those credentials with a random shake-hands code
 * through CloudApi.configDeviceWifi. When the device answers with a MAC (configMac), the phone is
 * switched back to the home network. Three paths can then call bindDevice: a UDP MAC event, an
 * MQTT message delivered to setMessage, and polling the cloud every 3 s for the bind code.
 * closeAllBindMethod stops all three, and it runs on success, on bind failure, when the wait
 * dialog is dismissed and in onStop.
 */
package com.dalrafen.daogrskitchen.fragment.device;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.adapter.WifiAdapter;
import com.dalrafen.daogrskitchen.activity.DeviceControlActivity;
import com.dalrafen.daogrskitchen.activity.MainActivity;
import com.dalrafen.daogrskitchen.bean.mqttmessage.MqttMessageShakeHands;
import com.dalrafen.daogrskitchen.common.WifiConfigStore;
import com.dalrafen.daogrskitchen.dialog.WaitDialog;
import com.dalrafen.daogrskitchen.fragment.BaseFragment;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.receiver.WifiReceiver;
import com.dalrafen.daogrskitchen.service.UdpService;
import com.dalrafen.daogrskitchen.service.mqtt.MQTTService;
import com.dalrafen.daogrskitchen.service.mqtt.MessageListener;
import com.dalrafen.daogrskitchen.service.mqtt.MqttServiceConnection;
import com.dalrafen.daogrskitchen.utils.ClickThrottle;
import com.dalrafen.daogrskitchen.utils.NetworkUtils;
import com.dalrafen.daogrskitchen.utils.PermissionUtils;
import com.dalrafen.daogrskitchen.utils.ScreenUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.dalrafen.daogrskitchen.utils.WifiUtils;
import com.dalrafen.daogrskitchen.view.WifiListPopup;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.autolayout.AutoLinearLayout;

import io.reactivex.functions.Consumer;

import java.security.SecureRandom;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements MessageListener so the MqttServiceConnection created for each attempt can hand MQTT
 * messages to setMessage.
 */
public class ApBindFragment extends BaseFragment implements MessageListener {
  private static final String TAG = "ApBindFragment";
  /**
   * Used only by getRandomCode to draw each attempt's shake-hands code.
   */
  private static final SecureRandom RANDOM = new SecureRandom();
  @BindView(R.id.btn_ap_bind) Button btnApBind;
  @BindView(R.id.id_img_back) ImageView idImgBack;
  @BindView(R.id.tv_device_wifi_name) TextView tvDeviceWifiName;
  @BindView(R.id.tv_device_wifi_password) EditText tvDeviceWifiPassword;
  @BindView(R.id.cb_wifi_password) CheckedTextView cbWifiPassword;
  @BindView(R.id.layout_device_wifi) AutoLinearLayout layoutDeviceWifi;
  private WaitDialog waitDialog;
  private WifiReceiver wifiReceiver;
  private WifiAdapter wifiAdapter;
  private List<ScanResult> scanResults;
  private ScanResult selectedResult;
  private WifiListPopup wifiDownBox;
  /**
   * Empty until configDeviceWifi returns a MAC; the UDP, MQTT and poll paths only bind once it is
   * non-empty, and wifiConnected needs more than 3 characters.
   */
  private String configMac = "";
  Unbinder unbinder;
  private WifiUtils wifiUtils;
  private String connectingSSID;
  private WifiConfiguration configuration;
  /**
   * Guards wifiConfig against a second request while one is in flight; cleared by the request's
   * error or result callback and by connectSSID.
   */
  private boolean invoking;
  /**
   * Holds the result of bindService, so closeAllBindMethod unbinds only a connection that was
   * actually bound and does it once.
   */
  private boolean MQTTServiceBinded = false;
  private MQTTService mqttService;
  private MqttServiceConnection serviceConnection;
  private Intent udpService;
  // 绑定时产生的识别码
  private String shakeHandsCode = "";
  /**
   * Set true only when bindDevice succeeds; the poll task stops on it, and each new attempt and
   * each dialog dismissal reset it to false.
   */
  private boolean state = false;
  /**
   * Daemon timer, so it does not keep the process alive; getShakeHandsCodeFromApi replaces it for
   * every attempt.
   */
  Timer timer = new Timer(true);
  /**
   * Never scheduled directly; getShakeHandsCodeFromApi wraps it in a new TimerTask each time, so
   * this instance can be run again under a new Timer.
   */
  TimerTask task = new TimerTask() {
    public void run() {
      Log.d(TAG, "请求识别码 状态  : " + (state ? "已经绑定" : "未进行绑定"));
      if (!state) {
        // A response counts only when "code" is "0" and data.data.BindCode equals the current
        // shakeHandsCode; any other reply is ignored and the next 3 s tick asks again.
        CloudApi.getShakeHandsCode(shakeHandsCode, configMac, new CloudApi.ResultCallback() {
          @Override
          public void onError() {
            Log.d(TAG, "result: shake hands code:----error");
          }

          @Override
          public void result(Object result) {
            handleResult((String) result);
          }

          public void handleResult(String sshandsCode) {
            Log.d(TAG, "result: shake hands code:----" + sshandsCode);
            try {
              JSONObject result = new JSONObject(sshandsCode);
              if (result.getString("code").equals("0")) {
                if (result.getJSONObject("data").getJSONObject("data").getString("BindCode").equals(shakeHandsCode)) {
                  Log.d(TAG, "绑定设备---通过接口");
                  bindDevice(configMac);
                }
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        });
      } else {
        timer.cancel();
      }
    }
  };

  /**
   * The ssid argument is read by initData as connectingSSID, the device hotspot that connectSSID
   * joins; initData needs this argument to be present.
   */
  public static ApBindFragment newInstance(String ssid) {
    Bundle bundle = new Bundle();
    bundle.putString("ssid", ssid);
    Log.d(TAG, "newInstance: " + ssid);
    ApBindFragment fragment = new ApBindFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_ap_bind;
  }

  @Override
  protected void onCreateViewNext(@Nullable Bundle savedInstanceState) {
    // initData must run first, because it sets wifiUtils, which initPermission and
    // startGroupService's callers rely on.
    initData();
    initPermission();
    startGroupService();
  }

  /**
   * Hands control back to the parent, which must be a KitchenFragment for the cast to succeed.
   */
  public void goBack(String s) {
    if ((getParentFragment() != null)) {
      ((KitchenFragment) getParentFragment()).changeFragment(6, "");
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // 隐藏顶部和底部布局
    EventBus.getDefault().post(404, "HideTopAndBottomLayout");
    // 更改状态栏颜色
    MainActivity.sMainActivity.changeBarColor();
    // 获取焦点以处理返回键
    getView().setFocusableInTouchMode(true);
    getView().requestFocus();
    // Reacts only to ACTION_DOWN of the back key; the matching ACTION_UP returns false and is not
    // consumed.
    getView().setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
          if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack("");
            return true;
          }
        }
        return false;
      }
    });
  }

  /**
   * On Android 6+ Wi‑Fi scan results need location permission, so the permission is requested
   * before Wi‑Fi is turned on or scanned.
   */
  private void initPermission() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (!PermissionUtils.hasLocationPermission()) {
        requestPermission();
      } else {
        if (!wifiUtils.isWifiEnabled()) {
          wifiUtils.openWifi();
        }
      }
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.hasLocationPermission()) {
      requestPermission();
    }
    if (!wifiUtils.isWifiEnabled()) {
      wifiUtils.openWifi();
    }
  }

  private void requestPermission() {
    // RxPermissions emits a single combined result, which is true only if all three permissions
    // are granted; on denial nothing further happens.
    new RxPermissions(this).request(Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.ACCESS_FINE_LOCATION
    ).subscribe(new Consumer<Boolean>() {
      @Override
      public void accept(Boolean granted) throws Exception {
        if (granted) {
          if (!wifiUtils.isWifiEnabled()) {
            wifiUtils.openWifi();
          } else {
            // With Wi‑Fi already on, refreshes the popup list and shows the current network name.
            updateWifi();
          }
        }
      }
    });
  }


  private void updateWifi() {
    wifiUtils.startScan();
    scanResults = wifiUtils.getScanResults();
    Log.d(TAG, "重新扫描: " + scanResults.size());
    // Passes the same list that the popup's selection listener indexes into, so positions stay in
    // step with scanResults.
    wifiDownBox.updateScanResults(scanResults);
    tvDeviceWifiName.setText(wifiUtils.getCurrentSsid());
  }

  //启动后台Service
  private void startGroupService() {
    udpService = new Intent(mContext, UdpService.class);
    mContext.startService(udpService);
  }

  /*
   * 转换为以空格分隔的字符编码
   * */
  public static String stringToAscii(String value) {
    // Joins the numeric char codes with single spaces and no trailing space: "ab" gives "97 98",
    // and an empty string gives "".
    StringBuffer sbu = new StringBuffer();
    char[] chars = value.toCharArray(); //将字符串转为字符数组
    for (int i = 0; i < chars.length; i++) {
      if (i != chars.length - 1) {
        sbu.append((int) chars[i]).append(" ");
      } else {
        sbu.append((int) chars[i]);
      }
    }
    return sbu.toString();
  }

  /*
   * 注册广播
   * */
  private void registerBroadcast() {
    // A retry replaces the receiver of the attempt before, so onDestroyView has one to unregister.
    if (wifiReceiver != null) {
      mContext.unregisterReceiver(wifiReceiver);
    }
    wifiReceiver = new WifiReceiver();
    // Listens for network, Wi‑Fi and supplicant state changes for the lifetime of one bind
    // attempt.
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
    intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
    intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
    mContext.registerReceiver(wifiReceiver, intentFilter);
  }

  private void initData() {
    Bundle ssid = this.getArguments();
    connectingSSID = ssid.getString("ssid");
    Log.d(TAG, "initData: ssid:" + connectingSSID);
    // 获取Wifi信息
    wifiUtils = WifiUtils.getInstance(mContext);
    wifiUtils.startScan();
    scanResults = wifiUtils.getScanResults();
    //wifi密码缓存
    String currentSsid = wifiUtils.getCurrentSsid();
    // Prefills the password saved by wifiConfig the last time this network was configured.
    if (!TextUtils.isEmpty(currentSsid)) {
      tvDeviceWifiName.setText(currentSsid);
      if (WifiConfigStore.getWifiPassword(mContext, currentSsid) != null) {
        tvDeviceWifiPassword.setText(WifiConfigStore.getWifiPassword(mContext, currentSsid));
        Log.d(TAG, "initData: " + "wifi :" + currentSsid);
      }
    }
    Log.d(TAG, "initData: " + scanResults.size());
    waitDialog = new WaitDialog(mContext);
    // Dismissing the dialog, whether by countdown or by the user, ends the attempt: it clears
    // state and stops the MQTT, timer and UDP paths.
    waitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialogInterface) {
        state = false;
        closeAllBindMethod();
      }
    });
    wifiDownBox = new WifiListPopup(mContext, scanResults, new WifiAdapter.WifiSelectListener() {
      @Override
      public void onItemSelected(int position) {
        // position indexes the scanResults field, which updateWifi may have replaced together with
        // the popup's list.
        selectedResult = scanResults.get(position);
        tvDeviceWifiName.setText(selectedResult.SSID);
        Log.d(TAG, "onItemClick: " + selectedResult.SSID + selectedResult.SSID.length());
        if (!TextUtils.isEmpty(selectedResult.SSID)) {
          if (WifiConfigStore.getWifiPassword(mContext, selectedResult.SSID) != null) {
            tvDeviceWifiPassword.setText(WifiConfigStore.getWifiPassword(mContext, selectedResult.SSID));
          }
        }
      }
    });
    // While the password field has focus, key events reach it instead of the root view, so it
    // needs its own back-key handling.
    tvDeviceWifiPassword.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
          if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack("");
            return true;
          }
        }
        return false;
      }
    });
  }

  @OnClick({R.id.id_img_back, R.id.tv_device_wifi_name, R.id.cb_wifi_password, R.id.btn_ap_bind}) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.id_img_back://返回
        if ((getParentFragment() != null)) {
          ((KitchenFragment) getParentFragment()).changeFragment(6, "");
        }
        break;
      case R.id.tv_device_wifi_name://wifi 下拉
        if (wifiUtils.isWifiEnabled()) {
          wifiDownBox.showAsDropDown(layoutDeviceWifi);
        } else {
          wifiUtils.openWifi();
        }
        break;
      case R.id.cb_wifi_password://切换密码显示
        // Toggles only when there is text; setSelection puts the cursor back at the end after the
        // input type changes.
        if (!TextUtils.isEmpty(tvDeviceWifiPassword.getText())) {
          if (!cbWifiPassword.isChecked()) {
            cbWifiPassword.setChecked(true);
            tvDeviceWifiPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
          } else {
            cbWifiPassword.setChecked(false);
            tvDeviceWifiPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
          }
          tvDeviceWifiPassword.setSelection(tvDeviceWifiPassword.getText().length());
        }
        break;
      case R.id.btn_ap_bind://绑定
        // "Chinese" here means any character outside ASCII letters and digits, so "Home WiFi"
        // (with its space) also opens the warning dialog.
        if (isContainChinese(tvDeviceWifiName.getText().toString())) {
          createHaszhDialog();
        } else {
          if (ClickThrottle.isClickIntervalElapsed()) {
            // A new code per attempt, between 1000 and 2000; wifiConfig sends it to the device and
            // the poll task compares it with BindCode.
            shakeHandsCode = getRandomCode();
            Log.d(TAG, "onClick: shake hands code=" + shakeHandsCode);
            state = false;
            // A fresh connection per attempt, with this fragment as its listener, is what
            // startMqttService binds.
            serviceConnection = null;
            serviceConnection = new MqttServiceConnection();
            serviceConnection.setListener(ApBindFragment.this);
            registerBroadcast();//注册广播
            connectSSID();//连接设备热点
          }
        }
        break;
      default:
        break;
    }
  }

  private boolean hasZH(String str) {
    return isContainChinese(str);
  }

  public static boolean isContainChinese(String str) {
    // Matches any character that is not an ASCII letter or digit: "Home_5G" gives true because of
    // the underscore, "Home5G" gives false, and "" gives false.
    Pattern p = Pattern.compile("[^a-zA-Z0-9]");
    Matcher m = p.matcher(str);
    if (m.find()) {
      return true;
    }
    return false;
  }
  public void createHaszhDialog() {
    // The confirm button runs the same attempt steps as the bind button, then closes this dialog.
    final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
    View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_haszh, null);
    dialog.setView(view);
    dialog.show();
    dialog.setCanceledOnTouchOutside(false);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    // The width is 6/7 of the screen using integer math, e.g. 1080 px gives 6480 / 7 = 925 px.
    dialog.getWindow().setLayout(6 * ScreenUtils.getScreenWidth(mContext) / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
    Button btnDlalogConfirm = (Button) view.findViewById(R.id.btn_dialoghaszh_confirm);
    Button btnDlalogCancle = (Button) view.findViewById(R.id.btn_dialoghaszh_cancel);
      btnDlalogConfirm.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (ClickThrottle.isClickIntervalElapsed()) {
              shakeHandsCode = getRandomCode();
              Log.d(TAG, "onClick: shake hands code=" + shakeHandsCode);
              state = false;
              serviceConnection = null;
              serviceConnection = new MqttServiceConnection();
              serviceConnection.setListener(ApBindFragment.this);
              registerBroadcast();//注册广播
              connectSSID();//连接设备热点
              dialog.dismiss();
            }
        }
      });
    btnDlalogCancle.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
        }
      });
  }

  private void connectSSID() {
    Log.d(TAG, "connectSSID: ");
    // An empty home network name only shows a toast; no hotspot connection is made.
    if (TextUtils.isEmpty(tvDeviceWifiName.getText())) {
      ToastUtils.showToast(R.string.wifi_name_null).show();
    } else {
      // Clears any leftover in-flight flag so this attempt's wifiConfig can send.
      invoking = false;
      // closeAllBindMethod stops the UDP listener, so each attempt starts it again
      startGroupService();
      String currentSsid = wifiUtils.getCurrentSsid();
      // If already on the device hotspot, the credentials are sent at once. Otherwise the phone
      // joins the hotspot, and wifiConnected later calls wifiConfig when the new SSID starts with
      // "napa".
      if (!TextUtils.isEmpty(currentSsid) && currentSsid.equals(connectingSSID)) {
        waitDialog.setContentRes(R.string.device_connecting).setProgressVisible(true).startCountDown(60000).show();
        wifiConfig();
      } else {
        // Type 1 joins as an open network. Types 2 and 3 both join with the fixed password shown,
        // using cipher type 3.
        if (getCipherType(connectingSSID) == 1) {
          Log.d(TAG, "getCipherType: nopassword");
          configuration = wifiUtils.createConfiguration(connectingSSID, "", 1);
          wifiUtils.addAndConnect(configuration, true);
          waitDialog.setContentRes(R.string.device_connecting).setProgressVisible(true).startCountDown(60000).show();
        } else {
          Log.d(TAG, "getCipherType: 12345678");
          configuration = wifiUtils.createConfiguration(connectingSSID, "12345678", 3);
          wifiUtils.addAndConnect(configuration, true);
          waitDialog.setContentRes(R.string.device_connecting).setProgressVisible(true).startCountDown(60000).show();
        }
      }
    }
  }

  // 返回加密类型：1 无密码，2 WEP，3 WPA
  public int getCipherType(String ssid) {
    // The first scan result with this SSID and non-empty capabilities decides, with WPA checked
    // before WEP; e.g. "[WPA2-PSK-CCMP][ESS]" gives 3. No match gives 1, and so does a match whose
    // capabilities are all empty.
    for (ScanResult scResult : scanResults) {
      Log.d(TAG, "getCipherType: ");
      if (!TextUtils.isEmpty(scResult.SSID) && scResult.SSID.equals(ssid)) {
        String capabilities = scResult.capabilities;
        Log.d(TAG, "capabilities:" + capabilities);
        if (!TextUtils.isEmpty(capabilities)) {
          if (capabilities.contains("WPA") || capabilities.contains("wpa")) {
            Log.d(TAG, "getCipherType: wpa");
            return 3;
          } else if (capabilities.contains("WEP") || capabilities.contains("wep")) {
            Log.d(TAG, "getCipherType: wep");
            return 2;
          } else {
            Log.d(TAG, "getCipherType: no");
            return 1;
          }
        }
      }
    }
    return 1;
  }

  private void dismissDialog(Dialog dialog) {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }


  /**
   * Runs on the WIFI_CONNECTED event. It covers two cases: joining the device hotspot, or
   * returning to another network after configuration.
   */
  @Subscriber(tag = "WIFI_CONNECTED") public void wifiConnected(String connected) {
    if (wifiUtils.getCurrentSsid() != null) {
      Log.d(TAG, "wifiConnected: " + wifiUtils.getCurrentSsid());
      // SSIDs starting with "napa" (case-insensitive) are treated as the device hotspot; the
      // credentials are sent 1000 ms later, and a 40 s wait dialog is shown only if none is
      // already up.
      if (wifiUtils.getCurrentSsid().toLowerCase().startsWith("napa")) {
        new Handler().postDelayed(new Runnable() {
          public void run() {
            wifiConfig();
          }
        }, 1000);

        if (!waitDialog.isShowing()) {
          waitDialog.setContentRes(R.string.device_connecting).setProgressVisible(true).startCountDown(40000).show();
        }
      } else {
        // The post-configuration start of MQTT and polling happens here only on Android 10+ and
        // only after a MAC has been received; on older versions this branch does nothing.
        if (configMac.length() > 3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(this.getActivity());
          if (isNetworkAvailable) {
            Log.d(TAG, "changeToRealWIFI: 网络通畅");
            if (configMac.length() > 3) {
              startMqttService();
              getShakeHandsCodeFromApi();
            }
          } else {
            Log.d(TAG, "changeToRealWIFI: 网络不通");
          }
        }
      }
    }
  }

  @Subscriber(tag = "closeWaitDialog") public void closeWaitDialog() {
    if (waitDialog.isShowing()) {
      waitDialog.dismiss();
    }
  }

  @Subscriber(tag = "startMqtt") public void startMqtt() {
    startMqttService();
  }

  /**
   * Binds when the reported MAC equals configMac, or when compareTo returns exactly 1, e.g. "AB12"
   * against "AB11" ('2' − '1' = 1). Either way it stops UdpService and binds with the upper-cased
   * MAC.
   */
  @Subscriber(tag = "EVENT_UDP_MAC") public void getUdpMac(String mac) {
    Log.d(TAG, "udp getUdpMac: " + mac + "," + configMac);
    if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(configMac)) {
      if (TextUtils.equals(mac, configMac) || (mac.compareTo(configMac) == 1)) {
        Log.d(TAG, "getUdpMac: == configMac");
        mContext.stopService(udpService);
        Log.d(TAG, "绑定设备---通过udp");
        bindDevice(configMac.toUpperCase());
        //关闭绑定方式
        closeAllBindMethod();
      }
    }
  }

  private void wifiConfig() {
    // Skips the call while a request is in flight, which absorbs the second trigger when both
    // connectSSID and the delayed wifiConnected call arrive.
    if (!TextUtils.isEmpty(tvDeviceWifiName.getText()) && !invoking) {
      // Cleared before each request so that a MAC from an earlier attempt cannot match UDP or MQTT
      // reports.
      configMac = "";
      CloudApi.configDeviceWifi(tvDeviceWifiName.getText().toString(), tvDeviceWifiPassword.getText().toString(), shakeHandsCode, new CloudApi.ResultCallback() {
        @Override
        public void onError() {
          Log.d(TAG, "onError: ");
          invoking = false;
          // Retries for as long as the wait dialog is showing; once its countdown dismisses it,
          // the errors stop the loop.
          if (waitDialog.isShowing()) {
            Log.d(TAG, "Reinvoke APConfig API: ");
            wifiConfig();
          }
        }

        @Override
        public void result(Object result) {
          handleResult((String) result);
        }

        public void handleResult(String result) {
          Log.d(TAG, "result: " + result);
          if (!TextUtils.isEmpty(result)) {
            // Any non-empty reply is taken as the device MAC. The phone then rejoins the home
            // network, and the typed password is stored under the typed SSID.
            configMac = result;
            changeToRealWIFI();
            invoking = false;
            WifiConfigStore.saveWifiPassword(mContext, tvDeviceWifiName.getText().toString(), tvDeviceWifiPassword.getText().toString());
          }
        }
      });
      // Set after the request is issued; only the callbacks or a new connectSSID clear it.
      invoking = true;
    }
  }

  private void startMqttService() {
    Log.d(TAG, "MQTT startMqttService");
    Intent mqttService = new Intent(this.getActivity(), MQTTService.class);
    mqttService.putExtra("mac", configMac);
    // serviceConnection must already exist, so this depends on a bind click having created it; the
    // MAC travels to MQTTService as the "mac" extra.
    MQTTServiceBinded = mContext.bindService(mqttService, serviceConnection, Context.BIND_AUTO_CREATE);
  }

  private void changeToRealWIFI() {
    Log.d(TAG, "changeToRealWIFI: " + tvDeviceWifiName.getText().toString());
    // Android keeps configured SSIDs in double quotes, so the name is quoted before lookup. A
    // network that is already saved is reconnected; otherwise a new configuration is added with
    // the typed password and type 3.
    int num = wifiUtils.getNetworkId("\"" + tvDeviceWifiName.getText().toString() + "\"");
    if (num != -1) {
      Log.d(TAG, "changeToRealWIFI: 1");
      wifiUtils.connectNetwork(num, true);
    } else {
      Log.d(TAG, "changeToRealWIFI: 2");
      configuration = wifiUtils.createConfiguration(tvDeviceWifiName.getText().toString(), tvDeviceWifiPassword.getText().toString(), 3);
      wifiUtils.addAndConnect(configuration, true);
    }
  }

  private void bindDevice(final String mac) {
    // A reply missing code, msg or url throws JSONException, which is only printed; the wait
    // dialog then stays until its countdown dismisses it.
    CloudApi.bindDevice("bind_device", mac, "", new CloudApi.ResultCallback() {
      @Override
      public void onError() {
        Log.d(TAG, "onError: ");
        if (timer != null) {
          timer.cancel();
        }
        closeAllBindMethod();
        ToastUtils.showToast("绑定失败，请重试").show();
        dismissDialog(waitDialog);
      }

      @Override
      public void result(Object result) {
        handleResult((String) result);
      }

      public void handleResult(String bindResult) {
        Log.d(TAG, "result: " + bindResult);
        Logger.d((Object) ("手动配网" + bindResult));
        if (!TextUtils.isEmpty(bindResult)) {
          try {
            JSONObject result = new JSONObject(bindResult);
            int code = result.getInt("code");
            String msg = result.getString("msg");
            String url = result.getString("url");
            // Success needs both code 0 and a resumed fragment. Otherwise the attempt is stopped
            // and the dialog closed without navigating.
            if (code == 0 && isResumed()) {
              state = true;
              ((KitchenFragment) getParentFragment()).changeFragment(0, "");
              dismissDialog(waitDialog);
              if (timer != null) {
                timer.cancel();
              }
              closeAllBindMethod();
              Intent intent = new Intent(mContext, DeviceControlActivity.class);
              intent.putExtra("url", url);
              intent.putExtra("mac", mac);
              mContext.startActivity(intent);
              Log.d(TAG, "result: bind device msg:" + msg);
            } else {
              closeAllBindMethod();
              dismissDialog(waitDialog);
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }
    });
  }

  @Override public void onDestroyView() {
    MainActivity.sMainActivity.restoreBarColor();
    // Unregisters the receiver left by the last attempt. Dismissing the dialog here also triggers
    // onDismiss, which calls closeAllBindMethod.
    if (wifiReceiver != null) {
      mContext.unregisterReceiver(wifiReceiver);
    }
    unbinder.unbind();
    if (waitDialog.isShowing()) {
      dismissDialog(waitDialog);
    }
    super.onDestroyView();
  }

  @Override public void onStop() {
    // Leaving the screen stops polling, MQTT and UDP, so no binding is attempted in the
    // background.
    if (timer != null) {
      timer.cancel();
    }
    closeAllBindMethod();
    super.onStop();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // The Unbinder saved here is released in onDestroyView.
    this.unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override public void setMessage(String msg) {
    // Messages are parsed as MqttMessageShakeHands and matched the same way as UDP reports: equal
    // MACs, or compareTo returning exactly 1.
    mqttService = serviceConnection.getService();
    Log.d(TAG, "setMessage: " + "MQTT getFromMqtt:" + msg);
    MqttMessageShakeHands mqttMessageShakeHands = new Gson().fromJson(msg, MqttMessageShakeHands.class);
    String deviceName = mqttMessageShakeHands.getData().getDeviceName();
    Log.d(TAG, "MQTT getMQttMac: " + deviceName + "," + configMac);
    if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(configMac)) {
      if (TextUtils.equals(deviceName, configMac) || (deviceName.compareTo(configMac) == 1)) {
        // Stops polling before binding so the cloud path cannot start a second bindDevice call for
        // the same MAC.
        if (timer != null) {
          timer.cancel();
        }
        Log.d(TAG, "绑定设备---通过MQTT");
        bindDevice(configMac.toUpperCase());
        closeAllBindMethod();
      }
    }
  }

  public static String getRandomCode() {
    // nextInt(1001) yields 0 to 1000, so codes span 1000 to 2000 inclusive; e.g. 537 gives "1537".
    return String.valueOf(1000 + RANDOM.nextInt(1001));
  }

  public void getShakeHandsCodeFromApi() {
    // Runs the first poll immediately, then every 3000 ms. A cancelled Timer and a scheduled
    // TimerTask can't be scheduled again, so each attempt gets new ones.
    timer.cancel();
    timer = new Timer(true);
    timer.schedule(new TimerTask() {
      public void run() {
        task.run();
      }
    }, 0, 3000);
  }

  /**
   * Can run several times in one attempt: the unbind happens only while the flag is set,
   * Timer.cancel can repeat, and stopService on a stopped service has no effect.
   */
  public void closeAllBindMethod() {
    if (serviceConnection != null && MQTTServiceBinded) {
      mContext.unbindService(serviceConnection);
      MQTTServiceBinded = false;
    }
    if (timer != null) {
      timer.cancel();
    }
    if (udpService != null) {
      mContext.stopService(udpService);
    }
  }
}
