/*
 * Broadcasts intents shaped like JPush's opened and received notifications to the app's receiver,
 * then checks the outcome. push() sends the action with the package name as category and the
 * message JSON under the EXTRA key, then idles the main looper so the receiver runs. signIn()
 * waits for the application's start-up token and then overwrites it, storing a public openid as
 * well, so that a signed-in user is seen. The three tests cover opening a comment, receiving an
 * invite, and opening a message with nobody signed in.
 */
package com.dalrafen.daogrskitchen.mqtt.connect;

import com.dalrafen.daogrskitchen.CloudAppTest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.RadioButton;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.FunctionActivity;
import com.dalrafen.daogrskitchen.activity.MainActivity;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages as JPush hands them to the receiver the manifest declares: an opened "comment"
 * opens its page, a received "invite" shows the dot on the home screen's kitchen tab, and an
 * opened message with nobody signed in opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class IqPushReceiverTest extends CloudAppTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void push(String action, String extra) {
        app().sendBroadcast(new Intent(action).addCategory(app().getPackageName())
                .putExtra("cn.jpush.android.ALERT", "新消息").putExtra("cn.jpush.android.EXTRA", extra));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void signIn() throws Exception {
        // Waits up to about 5 s for the start-up token, so the token put below cannot later be
        // replaced by the start-up answer.
        for (int i = 0; i < 250 && "".equals(SpUtils.get(app(), "device_token", "")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The key set here is public_openid, not openid.
        app().getSharedPreferences("wechat_account", Context.MODE_PRIVATE).edit().putString("public_openid", "pub-1").commit();
        SpUtils.put(app(), "device_token", "tk-push");
    }

    @Test
    public void openedCommentOpensItsPage() throws Exception {
        signIn();
        push("cn.jpush.android.intent.NOTIFICATION_OPENED",
                "{\"msg_type\":\"comment\",\"url\":\"https://wechat.kitchen.example/tmp/kitchen/relate/me?token=\"}");
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(FunctionActivity.class.getName(), page.getComponent().getClassName());
        // The stored token is appended to the pushed url, which ends in "token=", giving
        // token=tk-push; the page opens in FunctionActivity with flag 4.
        assertEquals("https://wechat.kitchen.example/tmp/kitchen/relate/me?token=tk-push", page.getStringExtra("url"));
        assertEquals(4, page.getIntExtra("flag", 0));
    }

    @Test
    public void receivedInviteShowsTheDot() {
        // The home screen must already be open when the invite arrives, so that its kitchen tab
        // can show the dot.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioButton kitchen = (RadioButton) main.findViewById(R.id.id_main_activity_kitchen);
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"msg_type\":\"invite\",\"url\":\"https://x.example/?t=\"}");
        // Index 1 of the relative compound drawables is the top one; it must have been created
        // from the dot selector.
        Drawable top = kitchen.getCompoundDrawablesRelative()[1];
        assertEquals(R.drawable.selector_find_bottom_tap_dot, shadowOf(top).getCreatedFromResId());
    }

    @Test
    public void openedWithNobodySignedInOpensTheLoginScreen() {
        // No signIn runs here, so no public openid is stored, and the opened message leads to
        // WXEntryActivity rather than to the page.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"msg_type\":\"comment\",\"url\":\"https://x.example/?t=\"}");
        Intent login = shadowOf(app()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), login.getComponent().getClassName());
    }
}
