/*
 * Reads the SSID and BSSID of the Wi-Fi network the device is connected to and recovers a scanned
 * network's raw SSID bytes. The current-network getters ask WifiManager for connection info but
 * return null unless ConnectivityManager also reports the Wi-Fi network as connected.
 * resolveWifiSsid triggers a scan and polls its results, matching on the given name and reading
 * the network's SSID octets by reflection.
 */
package com.dalrafen.daogrskitchen.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Field;
import java.util.List;

public class WifiHelper {

    private final Context context;

    public WifiHelper(Context context) {
        this.context = context;
    }

    public String getCurrentSsid() {
        String ssid = null;
        WifiInfo info = getWifiInfo();
        if (info != null && isWifiConnected()) {
            int len = info.getSSID().length();
            // Android reports UTF-8 SSIDs wrapped in double quotes, so "\"Home\"" becomes Home; a
            // value without both quotes is returned unchanged.
            if (info.getSSID().startsWith("\"") && info.getSSID().endsWith("\"")) {
                ssid = info.getSSID().substring(1, len - 1);
            } else {
                ssid = info.getSSID();
            }
        }
        return ssid;
    }

    /**
     * Returns the input unchanged when no scan result matches before the deadline or when the
     * sleep is interrupted; on a match it returns the SSID octets decoded as ISO-8859-1, which
     * maps each byte to exactly one char so callers can get the original bytes back.
     */
    public String resolveWifiSsid(String ssid) {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String filter = ssid;
        // Scans for up to 100 ms and reads the raw SSID bytes of the matching result via reflection
        mWifiManager.startScan();
        boolean setUtf8Success = false;
        long startTime = System.currentTimeMillis();
        do {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return filter;
            }
            List<ScanResult> scanResults = mWifiManager.getScanResults();
            for (ScanResult scanResult : scanResults) {
                if (scanResult.SSID != null && scanResult.SSID.equals(filter)) {
                    try {
                        Field field = ScanResult.class.getDeclaredField("wifiSsid");
                        field.setAccessible(true);
                        Class WifiSsid = field.getType();
                        Object mWifiSsid = field.get(scanResult);
                        byte[] ssidBytes = (byte[]) WifiSsid.getDeclaredMethod("getOctets").invoke(mWifiSsid);
                        filter = new String(ssidBytes, "ISO-8859-1");
                        setUtf8Success = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A reflection failure also ends the loop, leaving filter as the name that
                        // was passed in.
                        setUtf8Success = true;
                    }
                    break;
                }
            }
            long passedTime = System.currentTimeMillis() - startTime;
            // The deadline is checked after each pass, and with a 20 ms sleep per pass this gives
            // roughly five polls of the scan results.
            if(passedTime >= 100) {
                return filter;
            }
        } while (!setUtf8Success);
        return filter;
    }

    public String getBssid() {
        String bssid = null;
        WifiInfo info = getWifiInfo();
        if (info != null && isWifiConnected()) {
            bssid = info.getBSSID();
        }
        return bssid;
    }

    private WifiInfo getWifiInfo() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }

    private boolean isWifiConnected() {
        NetworkInfo info = getWifiNetworkInfo();
        if (info != null) {
            return info.isConnected();
        } else {
            return false;
        }
    }

    private NetworkInfo getWifiNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    }
}
