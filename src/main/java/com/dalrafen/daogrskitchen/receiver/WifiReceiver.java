/*
 * Translates Wi-Fi system broadcasts into EventBus posts tagged with the constants below.
 * Subscribers can then react to password failures, connects, disconnects, the radio turning on or
 * off and finished scans without reading intents themselves. Each action is matched by string in
 * one if/else chain. Most payloads are an empty string; only the radio state posts a Boolean.
 * Intermediate states such as connecting, suspended or unknown are only printed.
 */
package com.dalrafen.daogrskitchen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.util.Log;

import org.simple.eventbus.EventBus;

public class WifiReceiver extends BroadcastReceiver {

	/** 密码错误消息 */
	public static final String WIFI_PASSWORD_ERROR = "WIFI_PASSWORD_ERROR";
	/** Wifi连接成功 */
	public static final String WIFI_CONNECTED = "WIFI_CONNECTED";
	/** Wifi连接断开 */
	public static final String WIFI_DISCONNECT = "WIFI_DISCONNECT";
	/** Wifi状态改变 */
	public static final String WIFI_STATE_CHANGED = "WIFI_STATE_CHANGED";
	/** Wifi搜索结果 */
	public static final String WIFI_SCAN_RESULT = "WIFI_SCAN_RESULT";
	/** Wifi开关状态改变 */
	public static final String WIFI_IS_ENABLE = "WIFI_ENABLE";
	
	@Override
    public void onReceive(Context context, Intent intent) {
		Log.d("WifiReceiver", "onReceive: " + intent.getAction());
        if (intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
            SupplicantState supl_state=((SupplicantState)intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE));
            // Defaults to -1, so a state change without an error extra never matches
            // ERROR_AUTHENTICATING.
            int supl_error=intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR,-1);
            if (supl_error==WifiManager.ERROR_AUTHENTICATING) {
                System.out.println("wifi authenticate failed");
                // The empty-string payload carries no data; the tag alone signals the failure.
                EventBus.getDefault().post("", WIFI_PASSWORD_ERROR);
            }
        } else if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {

        } else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            System.out.println("wifi status changed");
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // The coarse state is branched on first, and the detailed state then separates a plain
            // disconnect from a failed attempt.
            if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                switch (networkInfo.getDetailedState()) {
                    case DISCONNECTED:
                        System.out.println("wifi disconnect");
                        // A plain disconnect posts two tags, state-changed then disconnect, while
                        // FAILED below posts only disconnect.
                        EventBus.getDefault().post("", WIFI_STATE_CHANGED);
                        EventBus.getDefault().post("", WIFI_DISCONNECT);
                        break;
                    case FAILED:
                        System.out.println("wifi connect failed");
                        EventBus.getDefault().post("", WIFI_DISCONNECT);
                        break;
                    // Any other detailed state under DISCONNECTED is logged only and posts
                    // nothing.
                    default:
                        System.out.println("other status："+networkInfo.getDetailedState().name());
                        break;
                }
            } else if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTING)) {
                System.out.println("wifi disconnecting");
            } else if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                System.out.println("wifi connect success");
                // Connected posts WIFI_CONNECTED with an empty payload; connecting, suspended and
                // unknown states post nothing.
                EventBus.getDefault().post("", WIFI_CONNECTED);
            } else if (networkInfo.getState().equals(NetworkInfo.State.CONNECTING)) {
                switch (networkInfo.getDetailedState()) {
                    case CONNECTING:
                        System.out.println("wifi connecting");
                        break;
                    default:
                        break;
                }
            } else if (networkInfo.getState().equals(NetworkInfo.State.SUSPENDED)) {
                System.out.println("wifi connect paused");
            } else if (networkInfo.getState().equals(NetworkInfo.State.UNKNOWN)) {
                System.out.println("wifi error");
            }
        } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            // A missing state extra defaults to disabled, so it is reported as Wi-Fi off.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
            if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                System.out.println("disable wifi");
                // The tag string here is WIFI_ENABLE, not the constant's name, so subscribers must
                // match the constant's value; the payload is Boolean.FALSE or Boolean.TRUE.
                EventBus.getDefault().post(Boolean.FALSE, WIFI_IS_ENABLE);
            } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                System.out.println("enable wifi");
                EventBus.getDefault().post(Boolean.TRUE, WIFI_IS_ENABLE);
            } else if (wifiState == WifiManager.WIFI_STATE_ENABLING) {
                System.out.println("enabling wifi");
            } else {
                System.out.println("wifi with other status："+ wifiState);
            }
        } else if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
            System.out.println("Wifi scan finish");
            // Only the tag is posted; the scan results themselves are not attached to the event.
            EventBus.getDefault().post("", WIFI_SCAN_RESULT);
        }
    }
}
