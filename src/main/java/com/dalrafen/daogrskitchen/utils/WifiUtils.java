package com.dalrafen.daogrskitchen.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi 操作（通过 WifiManager）：开关、扫描、当前 SSID、按 SSID/密码加入网络。
 * 调用处对同一操作用过两个名字的，两个都有。
 */
public class WifiUtils {

    /**
     * createConfiguration / createWifiConfig 的加密类型
     */
    private static final int TYPE_WEP = 2;
    private static final int TYPE_WPA = 3;

    private static WifiUtils instance;

    private final WifiManager wifiManager;

    private WifiUtils(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WifiUtils getInstance(Context context) {
        if (instance == null) {
            instance = new WifiUtils(context);
        }
        return instance;
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public void openWifi() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    public void startScan() {
        wifiManager.startScan();
    }

    public List<ScanResult> getScanResults() {
        List<ScanResult> results = wifiManager.getScanResults();
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    /**
     * 当前连接的 SSID（不带引号）；没有连接时为 null
     */
    public String getCurrentSsid() {
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return null;
        }
        String ssid = info.getSSID();
        if (ssid == null || ssid.equals("<unknown ssid>") || ssid.equals("0x")) {
            return null;
        }
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return TextUtils.isEmpty(ssid) ? null : ssid;
    }

    public String getConnectedWifiSsid() {
        return getCurrentSsid();
    }

    /**
     * 按 SSID、密码和类型（1 无密码，2 WEP，3 WPA/WPA2）生成网络配置
     */
    public WifiConfiguration createConfiguration(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        switch (type) {
            case TYPE_WEP:
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case TYPE_WPA:
                config.preSharedKey = "\"" + password + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                break;
            default:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
        }
        return config;
    }

    public WifiConfiguration createWifiConfig(String ssid, String password, int type) {
        return createConfiguration(ssid, password, type);
    }

    /**
     * 加入网络并连接；系统已存这个 SSID 而拒绝再加时，连接已存的那个
     *
     * @param disableOthers 为 true 时只连这一个网络
     */
    public boolean addAndConnect(WifiConfiguration config, boolean disableOthers) {
        int networkId = wifiManager.addNetwork(config);
        if (networkId == -1) {
            networkId = getNetworkId(config.SSID);
        }
        return networkId != -1 && wifiManager.enableNetwork(networkId, disableOthers);
    }

    public boolean addNetwork(WifiConfiguration config, boolean disableOthers) {
        return addAndConnect(config, disableOthers);
    }

    /**
     * 已保存网络中 SSID（带引号，如 "\"home\""）对应的 networkId；没有时为 -1
     */
    public int getNetworkId(String quotedSsid) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (TextUtils.equals(config.SSID, quotedSsid)) {
                    return config.networkId;
                }
            }
        }
        return -1;
    }

    public boolean connectNetwork(int networkId, boolean disableOthers) {
        return wifiManager.enableNetwork(networkId, disableOthers);
    }

    public boolean enableNetwork(int networkId, boolean disableOthers) {
        return connectNetwork(networkId, disableOthers);
    }
}
