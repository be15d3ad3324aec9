/*
 * Remembers Wi-Fi passwords in a private preferences file, using the SSID itself as the key.
 */
package com.dalrafen.daogrskitchen.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户输入过的 Wi-Fi 密码，按 SSID 存在本地，配网时自动填上
 */
public class WifiConfigStore {

    private static final String FILE_NAME = "wifi_config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return 存过的密码；没存过时为 null
     */
    public static String getWifiPassword(Context context, String ssid) {
        // The null default lets callers tell a never-saved SSID apart from a saved empty password.
        return sp(context).getString(ssid, null);
    }

    public static void saveWifiPassword(Context context, String ssid, String password) {
        // Saving again for the same SSID replaces the earlier password.
        sp(context).edit().putString(ssid, password).apply();
    }
}
