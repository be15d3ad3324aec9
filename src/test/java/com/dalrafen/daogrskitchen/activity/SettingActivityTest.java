/*
 * Tests the settings screen's cache-size line, its clear-cache action and its logout. The cache
 * test writes a file into the app's cache directory before building the screen, since the size is
 * shown right after setup. The logout test signs up a cloud account first, so there is a login and
 * a device token to clear.
 */
package com.dalrafen.daogrskitchen.activity;

import com.dalrafen.daogrskitchen.CloudAppTest;
import android.content.Intent;
import android.widget.TextView;


import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.common.WechatAccountStore;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.dalrafen.daogrskitchen.wxapi.WXEntryActivityTest.signUp;
import static com.dalrafen.daogrskitchen.wxapi.WXEntryActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SettingActivityTest extends CloudAppTest {

    /**
     * The cache's size is shown, and clearing it shows the new size.
     */
    @Test
    public void clearCacheShowsNewSize() throws Exception {
        // A file inside a subfolder means both the reported size and the clearing have to cover
        // nested folders.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures/a.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 3 * 1024 * 1024 / 2 is 1,572,864 bytes, 1.5 × 1024 × 1024, which the screen is
            // expected to show as 1.50M with two decimals.
            out.write(new byte[3 * 1024 * 1024 / 2]);
        }
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        final TextView size = setting.findViewById(R.id.id_tv_setting_activity_size);
        assertEquals("1.50M", size.getText().toString());

        setting.findViewById(R.id.id_ll_setting_activity_clear).performClick();
        // The label may update after the click returns, so the test polls until it reads zero
        // instead of asserting at once.
        waitFor(() -> "0.00M".equals(size.getText().toString()));
        assertEquals(setting.getString(R.string.setting_cache_cleared), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Logout clears the account and opens the login screen.
     */
    @Test
    public void logoutOpensLogin() throws Exception {
        signUp("13800000021", "secret21");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.id_tv_setting_activity_exit).performClick();
        // An empty open id marks the logged-out state, and the device token is expected to be
        // wiped to empty as well.
        waitFor(() -> "".equals(WechatAccountStore.getOpenId(setting)));
        assertEquals("", SpUtils.get(setting, "device_token", ""));
        // The intent is read from the application's shadow, so the login screen is expected to be
        // started through the application rather than the activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), next.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK drops the whole back stack, so back from the login
        // screen cannot return to the logged-in screens.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }
}
