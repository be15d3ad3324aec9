/*
 * Drives the entry screen's three login paths (phone code, WeChat and one-click) under Robolectric
 * against the test cloud. Each path ends with MainActivity started and the account's openid
 * stored. The public helpers serve other tests: ask turns one CloudApi callback into a returned
 * string, and signUp uses it to register and save a login.
 */
package com.dalrafen.daogrskitchen.wxapi;

import org.robolectric.android.controller.ActivityController;
import android.telephony.TelephonyManager;
import android.content.Context;
import com.dalrafen.daogrskitchen.activity.MainActivity;
import com.dalrafen.wechatstub.WeChatSignIn;
import com.dalrafen.daogrskitchen.CloudAppTest;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;


import com.dalrafen.cloudstub.CloudServer;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.LoginActivity;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.common.WechatAccountStore;
import com.dalrafen.daogrskitchen.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class WXEntryActivityTest extends CloudAppTest {

    /**
     * Unlike ShareHelperTest.await, each round only runs tasks already due and never moves the
     * looper clock; a failure reports the latest toast text, which shows what the app answered.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("toast: " + ShadowToast.getTextOfLatestToast(), condition.call());
    }

    /**
     * The cloud's answer to one CloudApi call.
     */
    public static String ask(Consumer<CloudApi.ResultCallback<String>> call) throws Exception {
        // onError writes "onError", so the wait ends and the caller gets a comparable string; a
        // success reply of null would instead run the wait out and fail.
        final String[] reply = new String[1];
        call.accept(new CloudApi.ResultCallback<String>() {
            @Override
            public void result(String s) {
                reply[0] = s;
            }

            @Override
            public void onError() {
                reply[0] = "onError";
            }
        });
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /**
     * A user registered with a phone, the code the cloud sent and a password, and logged in on this device.
     */
    public static void signUp(final String phone, final String password) throws Exception {
        // the start-up token exchange is answered first, so that it can't overwrite the user's token
        waitFor(() -> !"".equals(SpUtils.get(RuntimeEnvironment.getApplication(), "device_token", "")));
        // The reply is ignored; what matters is that the cloud has issued a code, which
        // CloudServer.codeFor reads for the register call.
        ask(callback -> CloudApi.sendVerificationCode(639, phone, callback));
        String reply = ask(callback -> CloudApi.register(phone, CloudServer.codeFor(phone), password, callback));
        // The test requires saveLogin to return null for the register reply; any other result
        // fails sign-up.
        assertEquals(null, WXEntryActivity.saveLogin(RuntimeEnvironment.getApplication(), reply));
    }

    /**
     * The input is a row of one-character EditTexts: character i goes into child i, so "123456"
     * fills six boxes. A longer code makes getChildAt return null and throws.
     */
    static void typeCode(ViewGroup input, String code) {
        for (int i = 0; i < code.length(); i++) {
            ((EditText) input.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    /**
     * Phone login from the login screen: the code the cloud sent logs in, a wrong one first is refused.
     */
    @Test
    public void phoneLoginWithSentCode() throws Exception {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.findViewById(R.id.tv_login_phone).performClick();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // LoginActivity is built from the started intent itself, so it receives that intent's
        // extras.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.et_code_account)).setText("13800000001");
        login.findViewById(R.id.tv_get_code).performClick();
        // Waits for both the issued code and the input row, since the row may not exist until the
        // code request is handled.
        waitFor(() -> CloudServer.codeFor("13800000001") != null && login.findViewById(R.id.et_input_code) != null);
        String sent = CloudServer.codeFor("13800000001");

        ViewGroup input = login.findViewById(R.id.et_input_code);
        // The wrong code can never equal the sent one: 000000, or 111111 when 000000 was sent.
        String wrong = sent.equals("000000") ? "111111" : "000000";
        typeCode(input, wrong);
        waitFor(() -> login.getString(R.string.check_fail).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        final Object visitor = SpUtils.get(login, "device_token", "");

        typeCode(input, sent);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("com.dalrafen.daogrskitchen.activity.MainActivity",
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertNotEquals(visitor, SpUtils.get(login, "device_token", ""));
        // A phone login stores its openid as "phone:" plus the number.
        assertEquals("phone:13800000001", WechatAccountStore.getOpenId(login));
    }

    /**
     * WeChat sign-in: the sign-in stand-in hands back a code that the cloud accepts, and the user is in.
     */
    @Test
    public void weChatSignIn() throws Exception {
        waitFor(() -> !"".equals(SpUtils.get(RuntimeEnvironment.getApplication(), "device_token", "")));
        // The static wxApi is replaced for this test and reset to null in finally, so later tests
        // don't inherit it.
        WXEntryActivity.wxApi = new WeChatSignIn(RuntimeEnvironment.getApplication(), "wx-chef");
        try {
            ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class).setup();
            final WXEntryActivity entry = controller.get();
            entry.findViewById(R.id.tv_login_wechat).performClick();
            // WeChat answers by opening the login screen again with its response
            controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

            // Login completes only after the cloud accepts the code returned through newIntent,
            // hence the wait.
            waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
            assertEquals("wx-chef", WechatAccountStore.getOpenId(entry));
        } finally {
            WXEntryActivity.wxApi = null;
        }
    }

    /**
     * One-click login: the verification service's token for this phone's own number logs that user in;
     * with no number on the phone it is refused.
     */
    @Test
    public void oneClickLoginWithThePhonesNumber() throws Exception {
        waitFor(() -> !"".equals(SpUtils.get(RuntimeEnvironment.getApplication(), "device_token", "")));
        final WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.findViewById(R.id.tv_login_one_click).performClick();
        // With no line number on the phone, one-click login shows the failure toast and starts no
        // activity.
        waitFor(() -> entry.getString(R.string.login_one_click_failed).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, shadowOf(entry).peekNextStartedActivity());

        TelephonyManager telephony = (TelephonyManager) entry.getSystemService(Context.TELEPHONY_SERVICE);
        // Once the phone reports a line number, the same button logs in that number's user.
        shadowOf(telephony).setLine1Number("13800000002");
        entry.findViewById(R.id.tv_login_one_click).performClick();
        waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertEquals("phone:13800000002", WechatAccountStore.getOpenId(entry));
    }
}
