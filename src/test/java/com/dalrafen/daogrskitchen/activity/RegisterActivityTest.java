/*
 * Drives phone registration through the real screens against the cloud stub: the password login
 * opens registration, a code is requested, a bad password and the visibility toggle are tried, and
 * a valid submit logs in and opens the main screen. It then clears the stored account and logs in
 * again with the same phone and password, which only works if the account was saved in the cloud.
 * Cloud replies arrive asynchronously, so each step waits through the shared waitFor helper.
 */
package com.dalrafen.daogrskitchen.activity;

import com.dalrafen.daogrskitchen.CloudAppTest;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;


import com.dalrafen.cloudstub.CloudServer;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.common.WechatAccountStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static com.dalrafen.daogrskitchen.wxapi.WXEntryActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class RegisterActivityTest extends CloudAppTest {

    /**
     * Drains the main looper before each click so the previous tap's frame has passed and the next
     * click is not dropped.
     */
    private static void tap(android.app.Activity screen, int id) {
        // ButterKnife takes one click a frame
        shadowOf(getMainLooper()).idle();
        screen.findViewById(id).performClick();
    }

    /**
     * Register from the password login with the phone, the code the cloud sent and a password;
     * the user is logged in, and later logs in with that password.
     */
    @Test
    public void registerThenLogIn() throws Exception {
        // The same intent is reused for the second login, so both login screens open in password
        // mode.
        Intent type = new Intent().putExtra("type", LoginActivity.TYPE_PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, type).setup().get();
        tap(login, R.id.tv_login_register);
        Intent open = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, open).setup().get();

        ((EditText) register.findViewById(R.id.et_register_account)).setText("13800000061");
        tap(register, R.id.tv_register_code);
        // The code is only read once the send-success toast shows; String.valueOf turns a missing
        // toast into the text null so the comparison cannot throw.
        waitFor(() -> register.getString(R.string.send_success).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ((EditText) register.findViewById(R.id.et_register_code)).setText(CloudServer.codeFor("13800000061"));
        EditText password = register.findViewById(R.id.et_register_password);
        // A password containing a space is expected to be refused with the password-rule toast;
        // the later eight-character letters-and-digits password passes.
        password.setText("abc 123");
        tap(register, R.id.tv_register_submit);
        waitFor(() -> register.getString(R.string.password_rule).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        password.setText("abc12345");
        // Ticking the box switches the field to HideReturnsTransformationMethod, which shows the
        // password as plain text; assertSame holds because getInstance returns a shared instance.
        tap(register, R.id.cb_register_password);
        assertSame(HideReturnsTransformationMethod.getInstance(), password.getTransformationMethod());
        tap(register, R.id.tv_register_submit);
        // peek leaves the intent queued, so the following getNextStartedActivity can still assert
        // on it.
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // A phone account is stored with the open id phone: followed by the number.
        assertEquals("phone:13800000061", WechatAccountStore.getOpenId(register));

        // Clearing the store logs out locally, so the second login has to be checked by the cloud
        // against the saved password.
        WechatAccountStore.clear(register);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, type).setup().get();
        ((EditText) again.findViewById(R.id.et_pwd_account)).setText("13800000061");
        ((EditText) again.findViewById(R.id.et_pwd_password)).setText("abc12345");
        tap(again, R.id.tv_pwd_login);
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals("phone:13800000061", WechatAccountStore.getOpenId(again));
    }
}
