/*
 * Opens quick start from a program page in the kitchen tab and checks the values it shows, the
 * cloud's time for a new weight, and the JavaScript call that starts the device. The program is
 * created through CloudApi first, so its id can go into the page URL and the dialog's JSON.
 * Control passes from the home screen to KitchenFragment, its DeviceFragment and the
 * CommunityWebView's JsApi, which starts QuickStartDIalogActivity. Here the first start press only
 * brings back a new time for the changed weight. A press with time and temperature both filled
 * then closes the dialog and loads a startDevice call in the page.
 */
package com.dalrafen.daogrskitchen.activity.addacp.masteracp;

import com.dalrafen.daogrskitchen.CloudAppTest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.MainActivity;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.fragment.device.DeviceFragment;
import com.dalrafen.daogrskitchen.fragment.device.KitchenFragment;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.view.CommunityWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.dalrafen.daogrskitchen.activity.addacp.AddCookingProcessActivityTest.app;
import static com.dalrafen.daogrskitchen.activity.addacp.AddCookingProcessActivityTest.await;
import static com.dalrafen.daogrskitchen.activity.addacp.AddCookingProcessActivityTest.awaitFinish;
import static com.dalrafen.daogrskitchen.activity.addacp.AddCookingProcessActivityTest.call;
import static com.dalrafen.daogrskitchen.activity.addacp.AddCookingProcessActivityTest.click;
import static com.dalrafen.daogrskitchen.activity.addacp.AddCookingProcessActivityTest.into;
import static com.dalrafen.daogrskitchen.activity.addacp.AddCookingProcessActivityTest.text;
import static com.dalrafen.daogrskitchen.activity.addacp.AddCookingProcessActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Quick start as a program's page in the kitchen tab opens it (JsApi.hangUpSmartCookCheckDialog):
 * the cloud recommends time and temperature for the weight, and the device is started with them.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickStartDIalogActivityTest extends CloudAppTest {

    @Test
    public void quickStartAsksTheCloudForTheWeightAndStartsTheDevice() throws Exception {
        final String token = signIn("acp-quick");
        final String[] box = new String[1];
        // Creates an oven program and keeps the id from the answer's data for the page URL and the
        // dialog JSON.
        String id = call(new Callable<Void>() {
            public Void call() {
                CloudApi.createAcp(token, "烤红薯", "11", "6", "烤箱", "[{\"Model\":6,\"SetTemp\":200,\"SetTime\":1200}]",
                        "[]", "红薯", "500", "", "", "", "", "", into(box));
                return null;
            }
        }, box).getJSONObject("data").getString("id");

        // the kitchen tab shows the program's page
        SpUtils.put(app(), "AGREEN_PRIVACY", true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.id_main_activity_kitchen).performClick();
        // Idling runs the tab switch so KitchenFragment is attached before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        KitchenFragment kitchen = null;
        // The kitchen fragment is found by type; if none is attached, kitchen stays null and the
        // next call throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof KitchenFragment) kitchen = (KitchenFragment) f;
        }
        // The page URL carries the token and the program id as cook_id; idling then places the
        // DeviceFragment in layout_oven_content.
        kitchen.changeFragment(4, "https://kitchen-cloud.example/static/list/index.html#/new_acp_detail?token=" + token + "&cook_id=" + id);
        shadowOf(Looper.getMainLooper()).idle();
        DeviceFragment detail = (DeviceFragment) kitchen.getChildFragmentManager().findFragmentById(R.id.layout_oven_content);
        CommunityWebView page = detail.getView().findViewById(R.id.id_cw_community_fragment_webview);
        // The title is set before the dialog call, and idling runs what it posted.
        page.getJsApi().setWebTitle("烤红薯");
        shadowOf(Looper.getMainLooper()).idle();
        // The JSON passes the program id under time, weight 500 and one step of 1200 seconds at
        // 200 degrees in mode 6.
        page.getJsApi().hangUpSmartCookCheckDialog("{\"time\":" + id + ",\"weight\":500,\"mode\":6,\"power\":11,"
                + "\"steps\":[{\"time\":1200,\"temp\":200,\"mode\":6}]}");
        Intent open = shadowOf(home).getNextStartedActivity();
        final QuickStartDIalogActivity dialog = Robolectric.buildActivity(QuickStartDIalogActivity.class, open).setup().get();
        // Mode 6 shows as 烧烤, and 1200 seconds as 1200 / 60 = 20 minutes.
        assertEquals("烧烤", text(dialog, R.id.qs_dialog_mode));
        assertEquals("20", text(dialog, R.id.qs_dialog_time_et));

        // eight times the weight: heat takes four times as long to reach the middle
        type(dialog, R.id.qs_dialog_weight, "4000");
        // This press gets the cloud's time for 4000 rather than starting; the dialog stays open,
        // as the checks below show.
        click(dialog, R.id.qs_dialog_start);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "80".equals(text(dialog, R.id.qs_dialog_time_et));
            }
        });
        // The recommended temperature is still 200.
        assertEquals("200", text(dialog, R.id.qs_dialog_temp_et));
        // a cleared time is asked for, and the dialog stays until it is typed back
        type(dialog, R.id.qs_dialog_time_et, "");
        click(dialog, R.id.qs_dialog_start);
        // (the home screen's update check may toast its own failure meanwhile)
        assertTrue(ShadowToast.showedToast("请输入时间和温度"));
        assertFalse(dialog.isFinishing());
        type(dialog, R.id.qs_dialog_time_et, "80");
        // With the time typed back, the press closes the dialog and hands the values to the page.
        click(dialog, R.id.qs_dialog_start);
        awaitFinish(dialog);
        // The start reaches the device as a javascript: URL loaded in the page's WebView, with 80
        // minutes sent as 4800 seconds and the new weight.
        String started = shadowOf((android.webkit.WebView) page.getView()).getLastLoadedUrl();
        assertTrue(started, started.startsWith("javascript:startDevice("));
        assertTrue(started, started.contains("\"time\":4800") && started.contains("\"weight\":4000"));
    }
}
