/*
 * Sends a controlDevice request through JsBridge on a page's behalf and checks both ends: the
 * command the cloud server received for the bound device, and the javascript callback the page is
 * given. The test first waits for the application's start-up token. It then signs a user in and
 * waits for that token to replace the visitor one, brings a device online, binds it, and makes the
 * id from the bind answer the current device. Because the work finishes on other threads,
 * idleUntil polls by idling the main looper between short sleeps.
 */
package com.dalrafen.daogrskitchen.jsbridge;

import com.dalrafen.daogrskitchen.CloudAppTest;
import android.content.Context;
import android.os.Looper;

import com.dalrafen.cloudstub.CloudServer;
import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device page's JsBridge.send(request, callback): the command reaches the cloud (stand-in) for the
 * current device, and the reshaped answer is handed back to the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest extends CloudAppTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Polls at most 250 times with 20 ms sleeps, about 5 s, and returns quietly if the
        // condition never holds, leaving the assertions afterwards to report it.
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** What the page last received: the system WebView under X5 records the loaded javascript: URL. */
    private static String lastLoaded(WebView webView) {
        return shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
    }

    @Test
    public void controlDeviceReachesTheCloudAndAnswersThePage() throws Exception {
        // a signed-in user with a bound oven
        idleUntil(() -> !"".equals(SpUtils.get(app(), "device_token", "")));
        // The start-up token must exist before signing in; setting openid and calling
        // updateDeviceToken then replaces the visitor token, which the next wait watches for.
        app().getSharedPreferences("wechat_account", Context.MODE_PRIVATE).edit().putString("openid", "o-bridge").commit();
        CloudApi.updateDeviceToken();
        idleUntil(() -> !"visitor_user".equals(SpUtils.get(app(), "device_token", "visitor_user")));
        CloudServer.deviceOnline("AA:BB:CC:00:00:01", "oven", "T1");
        // A one-element array lets the anonymous callback hand out its result; it stays null until
        // a callback runs, and onError stores "error" so the wait ends.
        final String[] bound = new String[1];
        CloudApi.bindDevice("bind_device", "AA:BB:CC:00:00:01", "oven", new CloudApi.ResultCallback<String>() {
            @Override
            public void result(String s) {
                bound[0] = s;
            }

            @Override
            public void onError() {
                bound[0] = "error";
            }
        });
        idleUntil(() -> bound[0] != null);
        String url = new JSONObject(bound[0]).getString("url");
        // The device id is the text after "device_id=" in the bind answer's url; for a url ending
        // in "device_id=42" this gives "42".
        KitchenDiaryApplication.getInstance().currentDeviceId = url.substring(url.indexOf("device_id=") + "device_id=".length());

        final WebView webView = new WebView(app());
        // The data field is itself a JSON string, so the escaped inner object reaches the cloud as
        // {"power":"on"}, which the command assertion expects.
        JsBridge.send(webView, new JSONObject("{\"type\":\"controlDevice\",\"data\":\"{\\\"power\\\":\\\"on\\\"}\"}"),
                new JsCallback(webView, "JsBridge", 7));
        idleUntil(() -> lastLoaded(webView) != null);

        assertEquals(Collections.singletonList("{\"power\":\"on\"}"), CloudServer.takeCommands("AA:BB:CC:00:00:01"));
        String script = lastLoaded(webView);
        assertTrue(script, script.startsWith("javascript:JsBridge.callback(7,"));
        // Removing the prefix and the closing parenthesis leaves the answer object. Its status 0
        // and a functions list holding name/value pairs show that the answer was reshaped.
        JSONObject answer = new JSONObject(script.substring("javascript:JsBridge.callback(7,".length(), script.length() - 1));
        assertEquals(0, answer.getInt("status"));
        JSONObject power = answer.getJSONObject("result").getJSONArray("functions").getJSONObject(0);
        assertEquals("power", power.getString("name"));
        assertEquals("on", power.getString("value"));
    }
}
