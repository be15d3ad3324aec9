/*
 * Checks the device settings screen for an oven bound by two accounts. The owner binds first; the
 * stored openid is then swapped and a new token fetched for a second bind, and the owner's token
 * is put back before the device page opens the settings. The test waits for the name and share
 * count, then destroys two more settings screens at different points in their cloud replies.
 * deviceInfoAnswers counts the screen's logged device-info replies so the test can tell when a
 * reply has arrived.
 */
package com.dalrafen.daogrskitchen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalrafen.cloudstub.CloudServer;
import com.dalrafen.daogrskitchen.CloudAppTest;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import static com.dalrafen.daogrskitchen.wxapi.WXEntryActivityTest.ask;
import static com.dalrafen.daogrskitchen.wxapi.WXEntryActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class DeviceSetActivityTest extends CloudAppTest {

    /**
     * An oven bound by its owner and shared with a friend (who binds it too): the settings opened from
     * its device page show its name and how many it is shared with.
     */
    @Test
    public void settingsOfASharedOvenShowItsNameAndShareCount() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String mac = "C89346A0B0C0";
        CloudServer.deviceOnline(mac, "11", "KD-O1");
        String owner = signIn("oven-owner");
        ask(callback -> CloudApi.bindDevice("bind_device", mac, "11", callback));
        // After the openid is changed and a new device token requested, waitFor holds until the
        // stored token is no longer the owner's, so the second bind runs under the new token.
        app.getSharedPreferences("wechat_account", Context.MODE_PRIVATE).edit().putString("openid", "oven-friend").commit();
        CloudApi.updateDeviceToken();
        waitFor(() -> !owner.equals(SpUtils.get(app, "device_token", "")));
        ask(callback -> CloudApi.bindDevice("bind_device", mac, "11", callback));
        // Restoring the owner's token means the screens below load as the owner, whose oven is
        // shared with the one other account.
        SpUtils.put(app, "device_token", owner);

        Intent page = new Intent(app, DeviceControlActivity.class).putExtra("mac", mac)
                .putExtra("url", CloudApi.server() + "/static/device/control.html?mac=" + mac);
        DeviceControlActivity control = Robolectric.buildActivity(DeviceControlActivity.class, page).setup().get();
        control.findViewById(R.id.id_device_set).performClick();
        Intent open = shadowOf(control).getNextStartedActivity();
        assertEquals(mac, open.getStringExtra("mac"));
        DeviceSetActivity settings = Robolectric.buildActivity(DeviceSetActivity.class, open).setup().get();
        TextView name = settings.findViewById(R.id.tv_device_name);
        TextView shared = settings.findViewById(R.id.tv_share_num);
        // The share count is filled in asynchronously, so it is awaited before the name is
        // checked.
        waitFor(() -> "已分享给1人".equals(shared.getText().toString()));
        assertEquals("烤箱", name.getText().toString());

        // left before the cloud answers: the answer finds the screen closed
        long answers = deviceInfoAnswers();
        Robolectric.buildActivity(DeviceSetActivity.class, open).setup().pause().stop().destroy();
        waitFor(() -> deviceInfoAnswers() > answers);

        // left after the device's answer, before the share status's and count's: they find it closed
        long shown = deviceInfoAnswers();
        ActivityController<DeviceSetActivity> again = Robolectric.buildActivity(DeviceSetActivity.class, open).setup();
        waitFor(() -> deviceInfoAnswers() > shown);
        again.pause().stop().destroy();
        // Idling after destroy lets the remaining replies run against the closed screen; the test
        // passes as long as nothing throws.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * ShadowLog keeps every line logged during the test, so this count only grows; it counts lines
     * under the DeviceSetActivity tag that start with the device-info result prefix.
     */
    private static long deviceInfoAnswers() {
        return ShadowLog.getLogsForTag("DeviceSetActivity").stream()
                .filter(log -> log.msg.startsWith("getDeviceInfo result")).count();
    }
}
