/*
 * Checks that the profile screen loads a user's data from the cloud and writes edits back. Each
 * test signs up a fresh phone number and sets a nickname through CloudApi.changeUserData, using
 * the token a first PersonalDataActivity holds. It then opens another screen and waits for that
 * nickname, so the form is known to be filled before any edits. Saving goes through the save
 * button and its confirm dialog. The saved data is read back both on a new screen and straight
 * from the cloud with getUserInfoNew2.
 */
package com.dalrafen.daogrskitchen.activity;

import com.dalrafen.daogrskitchen.CloudAppTest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;


import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.common.WechatAccountStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static com.dalrafen.daogrskitchen.wxapi.WXEntryActivityTest.ask;
import static com.dalrafen.daogrskitchen.wxapi.WXEntryActivityTest.signUp;
import static com.dalrafen.daogrskitchen.wxapi.WXEntryActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PersonalDataActivityTest extends CloudAppTest {

    /**
     * EditText extends TextView, so this reads the editable form fields as well as plain labels.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The profile from the cloud fills the form; the edits and a new avatar are saved and shown again.
     */
    @Test
    public void profileSavedAndShownAgain() throws Exception {
        signUp("13800000051", "secret51");
        final PersonalDataActivity first = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        // The first screen is used only for its userToken; the nickname change goes straight to
        // the cloud.
        ask(callback -> CloudApi.changeUserData(first.userToken, "老王", "", "", "", "", "", callback));
        PersonalDataActivity screen = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        waitFor(() -> "老王".equals(text(screen, R.id.ps_data_edit_username)));

        ((EditText) screen.findViewById(R.id.ps_data_edit_username)).setText("小李");
        ((EditText) screen.findViewById(R.id.ps_data_edit_profession)).setText("厨师");
        ((EditText) screen.findViewById(R.id.ps_data_edit_Profile)).setText("爱做饭");
        screen.findViewById(R.id.ps_data_tv_chosesex).performClick();
        // The gender click opens a dialog, and its woman button is pressed; idling lets the choice
        // reach the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialogcheck_woman).performClick();
        shadowOf(getMainLooper()).idle();
        // the avatar picker hands back a picture
        screen.findViewById(R.id.ps_data__image_usericon).performClick();
        // The file holds a few text bytes rather than image data; its path is what the picker
        // result hands back.
        File picture = new File(screen.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write("avatar".getBytes());
        }
        // The avatar click started an activity for result, which is answered with RESULT_OK and a
        // "result" list holding the picture path.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(picture.getPath()))));
        shadowOf(getMainLooper()).idle();
        screen.findViewById(R.id.ps_data_bt_save).performClick();
        // Save asks for confirmation first; once confirmed, the screen finishes after the cloud
        // accepts the changes.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_savechange_confirm).performClick();
        waitFor(screen::isFinishing);
        assertEquals("保存成功", String.valueOf(ShadowToast.getTextOfLatestToast()));

        PersonalDataActivity again = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        waitFor(() -> "小李".equals(text(again, R.id.ps_data_edit_username)));
        assertEquals("女", text(again, R.id.ps_data_tv_chosesex));
        assertEquals("厨师", text(again, R.id.ps_data_edit_profession));
        assertEquals("爱做饭", text(again, R.id.ps_data_edit_Profile));
        String info = ask(callback -> CloudApi.getUserInfoNew2(WechatAccountStore.getOpenId(again), again.userToken, callback));
        String avatar = new JSONObject(info).getJSONObject("data").getString("headimgurl");
        // The saved avatar must point under the server's image path, not at the local file that
        // was picked.
        assertTrue(avatar, avatar.startsWith(CloudApi.server() + "/image/"));
    }

    /**
     * A user who never chose a gender changes only the nickname; the saved profile keeps gender unset (0).
     */
    @Test
    public void unsetGenderStaysUnsetWhenAnotherFieldIsSaved() throws Exception {
        signUp("13800000052", "secret52");
        final PersonalDataActivity first = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        ask(callback -> CloudApi.changeUserData(first.userToken, "老张", "", "", "", "", "", callback));
        PersonalDataActivity screen = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        waitFor(() -> "老张".equals(text(screen, R.id.ps_data_edit_username)));

        ((EditText) screen.findViewById(R.id.ps_data_edit_username)).setText("小张");
        // Only the nickname changes; the gender dialog is never opened.
        screen.findViewById(R.id.ps_data_bt_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_savechange_confirm).performClick();
        waitFor(screen::isFinishing);

        String info = ask(callback -> CloudApi.getUserInfoNew2(WechatAccountStore.getOpenId(screen), screen.userToken, callback));
        JSONObject data = new JSONObject(info).getJSONObject("data");
        assertEquals("小张", data.getString("nickname"));
        assertEquals(0, data.getInt("gender"));
    }
}
