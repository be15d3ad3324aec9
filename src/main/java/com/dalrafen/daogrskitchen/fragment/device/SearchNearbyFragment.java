/*
 * Lists nearby Wi‑Fi networks whose SSID begins with "napa" in any case, and sends each user
 * choice to the parent KitchenFragment's changeFragment or to another activity. onCreateViewNext
 * fills filterResults from the current scan results, gives that list to the adapter, registers
 * mReceiverWifiList and starts a Timer. Every 6 seconds, while flag is true (from onResume to
 * onPause), the timer posts to mHandler, which requests a scan. The receiver then refills
 * filterResults in place and refreshes the list. onDestroyView unbinds the views, cancels the
 * timer and unregisters the receiver.
 */
package com.dalrafen.daogrskitchen.fragment.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.adapter.WifiAdapter;
import com.dalrafen.daogrskitchen.activity.CameraActivity;
import com.dalrafen.daogrskitchen.activity.addacp.masteracp.BTActivity;
import com.dalrafen.daogrskitchen.fragment.BaseFragment;
import com.dalrafen.daogrskitchen.utils.PermissionUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.dalrafen.daogrskitchen.utils.WifiUtils;
import com.dalrafen.daogrskitchen.view.RefreshView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

@SuppressWarnings({"FieldCanBeLocal", "ConstantConditions"})
public class SearchNearbyFragment extends BaseFragment {

    @BindView(R.id.iv_search_device_fragment)
    ImageView searchDeviceFragment;
    @BindView(R.id.rv_scan)
    ListView rvScan;

    @BindView(R.id.id_img_back)
    ImageView idImgBack;

    @BindView(R.id.iv_wifi_scan)
    RefreshView ivWifiScan;

    @BindView(R.id.lottieAnimationView)
    LottieAnimationView lottieAnimationView;

    @BindView(R.id.sn_frag_scan_iv)
    ImageView iVScan;
    @BindView(R.id.sn_frag_tips_bt_button)
    Button toSearchBtButton;

    private WifiAdapter wifiAdapter;
    private List<ScanResult> scanResults;
    // This is the list given to WifiAdapter in initData. The receiver clears and refills this same
    // object before notifyDataSetChanged, and item clicks look up the tapped network by its
    // position in it.
    private List<ScanResult> filterResults;
    // Gates the timer ticks. It is set true in onResume and false in onPause and onDestroyView, so
    // scans are requested only while the fragment is resumed; the Timer itself keeps running.
    private boolean flag = true;
    private Timer timer;
    private WifiUtils wifiUtils;
    Unbinder unbinder;
    // Lets onDestroyView unregister only a receiver that was registered, and only once.
    private boolean mReceiverRegistered = false;
    private BroadcastReceiver mReceiverWifiList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (null == action) {
                return;
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            assert wifiManager != null;
            switch (action) {
                case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                    scanResults = wifiUtils.getScanResults();
                    Log.d("SearchNearbyFragment", "updateWifi: " + scanResults.size());
                    // Cleared before refilling, so each broadcast replaces the list instead of
                    // appending to the previous scan's entries.
                    filterResults.clear();
                    for (ScanResult scanResult : scanResults) {
                        Log.d("SearchNearbyFragment", "updateWifi: " + scanResult.SSID);
                        // Lower-casing first makes the prefix test case-insensitive: "NAPA_01" and
                        // "Napa-x" are kept, while "MyNapa" and "nap" are not.
                        if (scanResult.SSID.toLowerCase().startsWith("napa")) {
                            filterResults.add(scanResult);
                        }
                    }
                    wifiAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_nearby;
    }

    @Override
    protected void onCreateViewNext(@Nullable Bundle savedInstanceState) {

        // initData must run before the permission check below, because that check uses the
        // wifiUtils which initData creates.
        initData();
        initListener();
        lottieAnimationView.setImageAssetsFolder("images");
        lottieAnimationView.setAnimation("scan.json");
        lottieAnimationView.loop(true);
        lottieAnimationView.playAnimation();
        lottieAnimationView.useHardwareAcceleration(true);

        // From Android 6.0, scan results need location permission. Without it a request is made,
        // and turning Wi‑Fi on waits for the grant callback. Below 6.0 this block does nothing, so
        // Wi‑Fi is not switched on here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.hasLocationPermission()) {
                requestPermission();
            } else {
                //判断wifi是否开启或者是否打开wifi
                if (!wifiUtils.isWifiEnabled()) {
                    wifiUtils.openWifi();
                }
            }
        }
        // Registered before the first scan request so that the results broadcast for that scan is
        // not missed.
        registerBroadcastReceiver();
        updateWifi();
        timer = new Timer();
        // The task first runs at once and then every 6000 ms on the Timer's own thread. It only
        // posts a message, so updateWifi runs on mHandler's thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (flag) {
                    Message message = new Message();
                    message.what = 0;
                    mHandler.sendMessage(message);
                }
            }
        }, 0, 6000);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                updateWifi();
            }
        }
    };

    private void initListener() {
        rvScan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("SearchNearbyFragment", "onItemClick: " + id + "," + filterResults.get(position).SSID);
                // The cast assumes the parent is a KitchenFragment; any other parent type throws
                // ClassCastException. The same holds for every changeFragment call below.
                if (getParentFragment() != null) {
                    ((KitchenFragment) getParentFragment()).changeFragment(7, filterResults.get(position).SSID);
                }
            }
        });

        searchDeviceFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParentFragment() != null) {
                    ((KitchenFragment) getParentFragment()).changeFragment(1, "");
                }
            }
        });
        iVScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到扫码页面
                Intent intent = new Intent(mContext, CameraActivity.class);
                // Starts the camera screen and switches the parent one second later. The delayed
                // task checks the parent again at that time, because it may be gone by then.
                startActivityForResult(intent, 0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getParentFragment() != null) {
                            ((KitchenFragment) getParentFragment()).changeFragment(0, "");
                        }
                    }
                }, 1000);
            }
        });
    }

    private void initData() {
        wifiUtils = WifiUtils.getInstance(mContext);
        // Results read straight after the scan request are whatever the system already holds;
        // fresh ones arrive through mReceiverWifiList.
        wifiUtils.startScan();
        scanResults = wifiUtils.getScanResults();
        filterResults = new ArrayList<>();
        Log.d("SearchNearbyFragment", "initData: " + scanResults.size());
        for (ScanResult scanResult : scanResults) {
            Log.d("SearchNearbyFragment", "initData: " + scanResult.SSID);
            if (scanResult.SSID.toLowerCase().startsWith("napa")) {
                filterResults.add(scanResult);
            }
        }
        wifiAdapter = new WifiAdapter(filterResults);
        rvScan.setAdapter(wifiAdapter);
    }

    @OnClick({R.id.id_img_back, R.id.iv_wifi_scan, R.id.sn_frag_tips_bt_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_img_back:
                if (getParentFragment() != null) {
                    ((KitchenFragment) getParentFragment()).changeFragment(0, "");
                }
                break;
            case R.id.iv_wifi_scan:
                // When Wi‑Fi is off, the click only turns it on and requests no scan; the next
                // timer tick or another click does the scan.
                if (!wifiUtils.isWifiEnabled()) {
                    wifiUtils.openWifi();
                } else {
                    ivWifiScan.refresh(5);
                    updateWifi();
                }

                break;
            case R.id.sn_frag_tips_bt_button:
                requestBTPermission();
break;
            default:
                break;
        }
    }

    // Only asks for a scan. The list changes later, when the results broadcast reaches
    // mReceiverWifiList.
    private void updateWifi() {
        wifiUtils.startScan();
    }

    private void registerBroadcastReceiver() {

        IntentFilter filterWifi = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // Registered on the hosting activity, so onDestroyView must unregister it from that same
        // activity.
        getActivity().registerReceiver(mReceiverWifiList, filterWifi);
        mReceiverRegistered = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Its counterpart, ShowTopAndBottomLayout, is posted in onDestroyView. This event is
        // posted again on every onResume.
        EventBus.getDefault().post(404, "HideTopAndBottomLayout");

        View v = (View) super.onCreateView(inflater, container, savedInstanceState);

        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(404, "HideTopAndBottomLayout");

        closeInputMethod();
        // The root view must be focusable and focused to receive key events. A back press is
        // consumed on ACTION_DOWN and turned into a parent switch; its ACTION_UP and all other
        // keys return false.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                    && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (getParentFragment() != null) {
                        ((KitchenFragment) getParentFragment()).changeFragment(0, "");
                    }
                    return true;
                }
                return false;
            }
        });
        flag = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        flag = false;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().post(404, "ShowTopAndBottomLayout");
        super.onDestroyView();
        unbinder.unbind();
        flag = false;
        // Stop periodic scanning and drop the receiver registered in onCreateViewNext
        if (timer != null) {
            // cancel stops future ticks. A cancelled Timer cannot be restarted, so
            // onCreateViewNext makes a new one each time.
            timer.cancel();
        }
        // getActivity can be null once the fragment is detached. The flag prevents a second
        // unregister, which would throw.
        if (mReceiverRegistered && getActivity() != null) {
            getActivity().unregisterReceiver(mReceiverWifiList);
            mReceiverRegistered = false;
        }
    }

    @SuppressLint("CheckResult")
    private void requestPermission() {
        // RxPermissions emits one Boolean, which is true only when every requested permission is
        // granted. On denial nothing happens. On grant, Wi‑Fi is switched on if it is off, and
        // otherwise a scan starts right away.
        new RxPermissions(this)
            .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean isAllGranted) throws Exception {
                    Log.d("SearchDeviceFragment", "accept: " + isAllGranted);
                    if (isAllGranted) {
                        if (!wifiUtils.isWifiEnabled()) {
                            wifiUtils.openWifi();
                        } else {
                            updateWifi();
                        }
                    }

                }
            });
    }

    @SuppressLint({"CheckResult", "CutPasteId"})
    private void requestBTPermission() {
        // All four permissions must be granted before the Bluetooth screen opens; otherwise a long
        // toast is shown instead.
        new RxPermissions(this)
            .request(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
            .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean isAllGranted) throws Exception {
                    Log.d("AddMasterAcpActivity", "accept: " + isAllGranted);
                    if (isAllGranted) {
                        BTDeviceClick();
                    } else {
                        ToastUtils.makeText(mContext, "未获得权限无法使用", Toast.LENGTH_LONG).show();
                    }
                }
            });
    }

    private void BTDeviceClick() {
        Intent intent = new Intent(mContext, BTActivity.class);
        intent.putExtra("from", "searchDeviceFragment");
        startActivity(intent);
        // Set right after startActivity, which returns before the new activity is created, so the
        // static flag is already true when BTActivity starts.
        try {
            BTActivity.read = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Runs on the main thread for events tagged goToHomePage. It goes through the id_img_back
    // view's click listener, so it ends in the same onClick branch and parent switch as a tap on
    // that view.
    @Subscriber(tag = "goToHomePage", mode = ThreadMode.MAIN)
    public void hideTopAndBottomlayout(int type) {
        idImgBack.callOnClick();
    }
}
