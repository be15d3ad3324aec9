/*
 * Runs the change-password flow against the cloud stub: from settings through the account screen,
 * the local checks on the new-password fields, a refused wrong old password, and a successful
 * change. After the change the user lands on the entry screen logged out, the device token falls
 * back to a visitor token, and only the new password logs in. The next helper links the steps by
 * waiting for each started intent and building the screen it names.
 */
package com.dalrafen.daogrskitchen.activity.account;

import com.dalrafen.daogrskitchen.CloudAppTest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;


import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.LoginActivity;
import com.dalrafen.daogrskitchen.activity.MainActivity;
import com.dalrafen.daogrskitchen.activity.SettingActivity;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.common.WechatAccountStore;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dalrafen.daogrskitchen.wxapi.WXEntryActivityTest.signUp;
import static com.dalrafen.daogrskitchen.wxapi.WXEntryActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ChangePasswordActivityTest extends CloudAppTest {

    /**
     * Waits for the source screen to start another, asserts its class and builds it from the same
     * intent so extras carry over; the wait uses peek so the intent stays queued for the get that
     * follows.
     */
    private static Activity next(Activity from, Class<? extends Activity> expected) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Fills the three fields and presses the button; the outcome shows as a toast or a dialog,
     * which the caller waits for.
     */
    private static void change(ChangePasswordActivity screen, String old, String pwd, String check) {
        ((EditText) screen.findViewById(R.id.changepassword_oldpassword)).setText(old);
        ((EditText) screen.findViewById(R.id.changepassword_newpassword)).setText(pwd);
        ((EditText) screen.findViewById(R.id.changepassword_newpasswordcheck)).setText(check);
        screen.findViewById(R.id.changepassword_button).performClick();
    }

    /**
     * String.valueOf turns a missing toast into the text null, so the comparison never throws
     * before any toast exists.
     */
    private static void toast(String text) throws Exception {
        waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Settings → account → change password: the fields are checked, a wrong old password is refused,
     * a change logs out, and then only the new password logs in.
     */
    @Test
    public void changePasswordThenLogInWithTheNewOne() throws Exception {
        signUp("13800000011", "oldpass1");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.id_tv_setting_activity_account).performClick();
        Activity account = next(setting, AccountSetActivity.class);
        account.findViewById(R.id.accountset_changepassword_tv).performClick();
        ChangePasswordActivity screen = (ChangePasswordActivity) next(account, ChangePasswordActivity.class);

        // A confirmation that differs from the new password is refused with a toast, without the
        // confirm dialog being needed.
        change(screen, "oldpass1", "newpass1", "newpass2");
        toast("新密码两次输入不一致 请检查");
        // A new password equal to the old one is refused the same way.
        change(screen, "oldpass1", "oldpass1", "oldpass1");
        toast("新密码不可以与旧密码相同");

        // Once the local checks pass, a confirm dialog shows; only after confirming it is the old
        // password checked, and a wrong one is refused.
        change(screen, "wrongpw1", "newpass1", "newpass1");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialogchangecheck_confirm).performClick();
        toast("原密码输入错误 请检查");

        change(screen, "oldpass1", "newpass1", "newpass1");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialogchangecheck_confirm).performClick();
        // A successful change ends on the entry screen with the stored open id cleared.
        WXEntryActivity entry = (WXEntryActivity) next(screen, WXEntryActivity.class);
        assertEquals("", WechatAccountStore.getOpenId(entry));
        // a restart's token exchange (the Application's start-up call) finds no login left: a visitor
        CloudApi.updateDeviceToken();
        // visitor_user is the token the stub is expected to hand out when no login is stored.
        waitFor(() -> "visitor_user".equals(SpUtils.get(entry, "device_token", "")));

        entry.findViewById(R.id.tv_login_password).performClick();
        LoginActivity login = (LoginActivity) next(entry, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_pwd_account)).setText("13800000011");
        ((EditText) login.findViewById(R.id.et_pwd_password)).setText("oldpass1");
        login.findViewById(R.id.tv_pwd_login).performClick();
        // The old password no longer logs in once the change has gone through.
        toast("密码错误");
        ((EditText) login.findViewById(R.id.et_pwd_password)).setText("newpass1");
        login.findViewById(R.id.tv_pwd_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("phone:13800000011", WechatAccountStore.getOpenId(login));
    }
}
