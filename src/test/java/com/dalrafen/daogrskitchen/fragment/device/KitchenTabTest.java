package com.dalrafen.daogrskitchen.fragment.device;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.dalrafen.cloudstub.CloudServer;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.DeviceControlActivity;
import com.dalrafen.daogrskitchen.activity.MainActivity;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.common.QrErrorMessages;
import com.dalrafen.daogrskitchen.service.UdpService;
import com.dalrafen.daogrskitchen.service.mqtt.MQTTService;
import com.dalrafen.daogrskitchen.utils.ClickThrottle;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.WifiUtils;
import com.dalrafen.ovenstub.OvenStandIn;

import org.eclipse.paho.android.service.MqttService;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;

import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import com.dalrafen.daogrskitchen.service.mqtt.LocalBroker;
import io.moquette.broker.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The kitchen tab of the home screen: adding an oven by its hotspot (confirmed by UDP or by MQTT), by
 * smart-config and by its number, a command from the device page, and renaming it in its settings.
 * The oven is the stand-in (stubs/ovenstub), the cloud the cloud stand-in, the broker moquette; Wi-Fi
 * state and scans come from Robolectric's Wi-Fi shadows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class KitchenTabTest {

    private static final String HOME = "HomeWifi";
    private static Server broker;
    private OvenStandIn oven;
    private org.robolectric.android.controller.ActivityController<MainActivity> home;
    private Application app;
    private WifiManager wifi;

    @BeforeClass
    public static void startCloudAndBroker() throws Exception {
        System.setProperty("kitchen.cloud", CloudServer.start(0));
        System.setProperty("kitchen.udp.group", "127.0.0.1");
        System.setProperty("kitchen.smartconfig", "127.0.0.1:" + freePort());
        broker = LocalBroker.start();
    }

    @AfterClass
    public static void stopCloudAndBroker() {
        broker.stopServer();
        CloudServer.stop();
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Before
    public void signInOnHomeWifi() throws Exception {
        // the Wi-Fi helper and the click throttle keep what they saw in the last test's application
        ReflectionHelpers.setStaticField(WifiUtils.class, "instance", null);
        ReflectionHelpers.setStaticField(ClickThrottle.class, "lastClickTime", 0L);
        // ButterKnife's one-click guard, left shut when an earlier test ended right after a bound click
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // home screens that earlier test classes left open are still on the event bus: the "add" post
        // would switch their kitchen tabs too (with their stale Wi-Fi helper and receivers)
        ((java.util.List<?>) ReflectionHelpers.getField(EventBus.getDefault(), "subscriptions")).clear();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        joinWifi(HOME, false);
        // a signed-in user: the cloud gives the WeChat account a token
        idleUntil(() -> !"".equals(SpUtils.get(app, "device_token", "")));
        app.getSharedPreferences("wechat_account", Context.MODE_PRIVATE).edit().putString("openid", "o-kitchen").commit();
        String visitor = (String) SpUtils.get(app, "device_token", "");
        CloudApi.updateDeviceToken();
        idleUntil(() -> !visitor.equals(SpUtils.get(app, "device_token", "")));
    }

    @After
    public void closeHomeAndOven() {
        // the screens leave the event bus, which outlives the test's application
        if (home != null) home.pause().stop().destroy();
        if (oven != null) oven.stop();
    }

    private void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    /** The phone is on the network ssid: what Android reports and broadcasts. */
    private void joinWifi(String ssid, boolean broadcast) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        if (broadcast) {
            NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    android.net.ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private MainActivity openKitchenTab() {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        main.findViewById(R.id.id_main_activity_kitchen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Fragment screen(MainActivity main) {
        KitchenFragment kitchen = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof KitchenFragment) kitchen = (KitchenFragment) f;
        }
        return kitchen.getChildFragmentManager().findFragmentById(R.id.layout_oven_content);
    }

    /**
     * Home screen, kitchen tab, "add": the nearby oven hotspots; tapping the oven's opens the hotspot
     * set-up, which joins the oven's open hotspot and sends it the home Wi-Fi. With astray given, the
     * oven's report to the cloud reaches that socket instead of the cloud.
     */
    private void hotspotSetUp(MainActivity main, ServerSocket astray, boolean retried) throws Exception {
        System.setProperty("kitchen.oven.ap", oven.start());
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance(HOME, "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -50, 2412),
                ShadowScanResult.newInstance(oven.hotspotSsid(), "C8:93:46:00:00:01", "[ESS]", -40, 2437)));
        main.findViewById(R.id.id_device_addtv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen(main).getView().findViewById(R.id.rv_scan);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ApBindFragment ap = (ApBindFragment) screen(main);
        assertEquals(HOME, ((TextView) ap.getView().findViewById(R.id.tv_device_wifi_name)).getText().toString());
        ((EditText) ap.getView().findViewById(R.id.tv_device_wifi_password)).setText("home-secret");

        String cloud = System.getProperty("kitchen.cloud");
        if (astray != null) System.setProperty("kitchen.cloud", "http://127.0.0.1:" + astray.getLocalPort());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the click throttle
        if (retried) {
            // a first attempt, given up (its wait dialog closed) before the phone joins the hotspot
            ap.getView().findViewById(R.id.btn_ap_bind).performClick();
            ShadowDialog.getLatestDialog().dismiss();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        ap.getView().findViewById(R.id.btn_ap_bind).performClick();
        joinWifi(oven.hotspotSsid(), true);
        idleUntil(() -> HOME.equals(oven.ssid()));
        if (astray != null) {
            astray.setSoTimeout(5000);
            try (Socket report = astray.accept()) {
                report.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
            }
            System.setProperty("kitchen.cloud", cloud);
        }
        assertEquals("home-secret", oven.password());
    }

    /** The bind ends on the device page of the oven, with the kitchen tab back on the device list. */
    private void assertBound(MainActivity main) throws Exception {
        final Intent[] started = new Intent[1];
        idleUntil(() -> {
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && DeviceControlActivity.class.getName().equals(next.getComponent().getClassName())) started[0] = next;
            }
            return started[0] != null;
        });
        Intent page = started[0];
        assertEquals(DeviceControlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(oven.mac(), page.getStringExtra("mac"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(main) instanceof DeviceFragment);
    }

    @Test
    public void hotspotSetUpBindsTheOvenHeardByUdp() throws Exception {
        oven = new OvenStandIn("C89346A1B2C3", "11", "KD-O1");
        // the listener the screen starts (Robolectric runs no service itself): the oven's datagram
        // carries its MAC at byte 61
        ServiceController<UdpService> udp = Robolectric.buildService(UdpService.class).create();
        try {
            MainActivity main = openKitchenTab();
            hotspotSetUp(main, null, false);
            assertBound(main);
        } finally {
            udp.destroy();
        }
    }

    @Test
    public void aRetriedHotspotSetUpBindsAndLeavesNoWifiListenerBehind() throws Exception {
        oven = new OvenStandIn("C89346E7F8A9", "11", "KD-O1");
        ServiceController<UdpService> udp = Robolectric.buildService(UdpService.class).create();
        try {
            MainActivity main = openKitchenTab();
            List<BroadcastReceiver> before = new ArrayList<>();
            for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) before.add(registered.broadcastReceiver);
            hotspotSetUp(main, null, true);
            assertBound(main);
            // the set-up screen, left, listens to Wi-Fi no more: neither attempt's listener is left
            for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
                assertTrue(registered.broadcastReceiver.toString(), before.contains(registered.broadcastReceiver));
            }
        } finally {
            udp.destroy();
        }
    }

    @Test
    public void bindingByNumberShowsAReplyThatCameWhilePausedAndOutlivesALeftScreen() throws Exception {
        String number = CloudServer.deviceOnline("C89346F1F2F3", "11", "KD-O1");
        MainActivity main = openKitchenTab();
        EventBus.getDefault().post(5, "changeKitchenFragment");
        shadowOf(Looper.getMainLooper()).idle();
        View byNo = screen(main).getView();
        ((EditText) byNo.findViewById(R.id.et_bind_device_no)).setText(number);
        byNo.findViewById(R.id.btn_device_bind).performClick();
        TextView waiting = ShadowDialog.getLatestDialog().findViewById(R.id.id_tv_wait_content);
        // the screen is turned off while the cloud binds: the reply is shown all the same
        home.pause();
        idleUntil(() -> QrErrorMessages.getMessage(0).equals(waiting.getText().toString()));
        home.resume();

        // the screen left before a bind that fails: the failure finds it closed
        EventBus.getDefault().post(5, "changeKitchenFragment");
        shadowOf(Looper.getMainLooper()).idle();
        byNo = screen(main).getView();
        ((EditText) byNo.findViewById(R.id.et_bind_device_no)).setText(number);
        String cloud = System.getProperty("kitchen.cloud");
        try (ServerSocket astray = new ServerSocket(0)) {
            System.setProperty("kitchen.cloud", "http://127.0.0.1:" + astray.getLocalPort());
            byNo.findViewById(R.id.btn_device_bind).performClick();
            EventBus.getDefault().post(0, "changeKitchenFragment");
            shadowOf(Looper.getMainLooper()).idle();
            astray.setSoTimeout(5000);
            astray.accept().close();
        } finally {
            System.setProperty("kitchen.cloud", cloud);
        }
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen(main) instanceof DeviceFragment);
    }

    @Test
    public void easyLinkSetUpListsAndBindsTheOven() throws Exception {
        oven = new OvenStandIn("C89346B7C8D9", "11", "KD-O1");
        oven.start();
        ServiceController<UdpService> udp = Robolectric.buildService(UdpService.class).create();
        try {
            MainActivity main = openKitchenTab();
            main.findViewById(R.id.id_device_addtv).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // the nearby list's other way: the phone's Wi-Fi sent by EasyLink, the oven found by mDNS
            screen(main).getView().findViewById(R.id.iv_search_device_fragment).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            SearchDeviceFragment search = (SearchDeviceFragment) screen(main);
            search.getView().findViewById(R.id.tv_device_qingke).performClick();
            ((EditText) search.getView().findViewById(R.id.tv_device_wifi_password)).setText("home-secret");
            search.getView().findViewById(R.id.btn_device_search).performClick();
            // the oven found is listed by its MAC, and binds
            idleUntil(() -> screen(main) instanceof BindDeviceFragment);
            assertEquals("home-secret", oven.password());
            View bind = screen(main).getView();
            assertEquals(BindDeviceFragment.parseMac(oven.mac()), ((TextView) bind.findViewById(R.id.tv_device_mac)).getText().toString());
            bind.findViewById(R.id.btn_device_bind).performClick();
            assertBound(main);
        } finally {
            udp.destroy();
        }
    }

    @Test
    public void hotspotSetUpBindsTheOvenHeardByMqtt() throws Exception {
        oven = new OvenStandIn("C89346D4E5F6", "11", "KD-O1");
        // paho's service and MQTTService, bound as the system would bind them
        MqttService paho = Robolectric.buildService(MqttService.class).create().get();
        Intent pahoIntent = new Intent().setClassName(app, MqttService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(pahoIntent, pahoIntent.getComponent(), paho.onBind(pahoIntent));
        Intent mqttIntent = new Intent(app, MQTTService.class).putExtra("mac", oven.mac());
        ServiceController<MQTTService> mqtt = Robolectric.buildService(MQTTService.class, mqttIntent).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(mqttIntent, mqttIntent.getComponent(), mqtt.get().onBind(mqttIntent));
        try (ServerSocket astray = new ServerSocket(0)) {
            MainActivity main = openKitchenTab();
            // the oven's report with its code goes astray, so the cloud poll can't confirm it: only MQTT
            // can; the cloud knows the oven as online all the same
            hotspotSetUp(main, astray, false);
            CloudServer.deviceOnline(oven.mac(), "11", "KD-O1");
            // back on the home Wi-Fi, MQTTService subscribes to device/+/+/<mac> and hears the oven
            joinWifi(HOME, true);
            assertBound(main);
        } finally {
            mqtt.destroy();
        }
    }
}
