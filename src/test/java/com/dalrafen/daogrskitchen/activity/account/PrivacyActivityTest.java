/*
 * Checks the privacy switch against the cloud: for a newly signed-up account the switch ends up
 * on, one tap turns it off, and reading the permission back from the cloud with the screen's own
 * device token gives unallow. signUp supplies the account, and so the token the screen uses.
 */
package com.dalrafen.daogrskitchen.activity.account;

import com.dalrafen.daogrskitchen.CloudAppTest;
import android.content.Intent;


import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.SettingActivity;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.github.iielse.switchbutton.SwitchView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.dalrafen.daogrskitchen.wxapi.WXEntryActivityTest.ask;
import static com.dalrafen.daogrskitchen.wxapi.WXEntryActivityTest.signUp;
import static com.dalrafen.daogrskitchen.wxapi.WXEntryActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PrivacyActivityTest extends CloudAppTest {

    /**
     * The switch shows the user's permission from the cloud; a tap saves the other one there.
     */
    @Test
    public void switchReadAndSaved() throws Exception {
        signUp("13800000031", "secret31");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.id_tv_setting_activity_privacy).performClick();
        Intent open = shadowOf(setting).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), open.getComponent().getClassName());

        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, open).setup().get();
        SwitchView on = privacy.findViewById(R.id.privacy_set_switch);
        // The switch state comes from an asynchronous cloud reply, so the test waits for it to
        // open instead of asserting right after setup.
        waitFor(on::isOpened);
        on.performClick();
        // The toast confirms the save finished before the value is read back from the cloud.
        waitFor(() -> "不允许编辑".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // ask turns the callback-style call into the reply as a string, which is then parsed as
        // JSON.
        String kept = ask(callback -> CloudApi.getAcpEditAllowState(privacy.deviceToken, callback));
        assertEquals("unallow", new JSONObject(kept).getString("permission"));
    }
}
