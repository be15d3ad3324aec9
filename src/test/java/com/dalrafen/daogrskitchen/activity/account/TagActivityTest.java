/*
 * Tests saving tags from the new-user screen and from the my-tags screen, each time reading them
 * back by reopening my-tags. openTags waits until the bottom label shows the expected count, which
 * is how the tests know the saved tags have loaded. Alpha then tells a checked tag, at 1, from an
 * unchecked one, at 0.4.
 */
package com.dalrafen.daogrskitchen.activity.account;

import com.dalrafen.daogrskitchen.CloudAppTest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;


import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.dalrafen.daogrskitchen.wxapi.WXEntryActivityTest.signUp;
import static com.dalrafen.daogrskitchen.wxapi.WXEntryActivityTest.waitFor;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class TagActivityTest extends CloudAppTest {

    /**
     * "My tags" from the settings, after the load: the count of the user's tags shown.
     */
    private static TagActivity openTags(String count) throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.id_tv_setting_activity_mytag).performClick();
        Intent open = shadowOf(setting).getNextStartedActivity();
        TagActivity tags = Robolectric.buildActivity(TagActivity.class, open).setup().get();
        TextView checked = tags.findViewById(R.id.tag_textView_bottom);
        // The count is parsed and formatted through the tag_checked_count resource, so the label
        // must match the localized wording exactly; openTags("2") waits for that format filled
        // with 2.
        waitFor(() -> tags.getString(R.string.tag_checked_count, Integer.parseInt(count)).equals(checked.getText().toString()));
        return tags;
    }

    /**
     * The new user's screen saves the nickname and the tags picked; "my tags" shows them.
     */
    @Test
    public void newUserTagsSavedAndShown() throws Exception {
        signUp("13800000041", "secret41");
        NewUserTagActivity first = Robolectric.buildActivity(NewUserTagActivity.class).setup().get();
        RecyclerView grid = first.findViewById(R.id.at_nut_rv_tag_recyclerview);
        // Grid items appear only after the tag list loads, so the test waits until at least three
        // exist before tapping the first and the third.
        waitFor(() -> grid.getChildCount() > 2);
        grid.getChildAt(0).findViewById(R.id.item_tag_background_image).performClick();
        grid.getChildAt(2).findViewById(R.id.item_tag_background_image).performClick();
        ((EditText) first.findViewById(R.id.at_nut_et_your_nickname)).setText("老王");
        first.findViewById(R.id.at_nut_bt_tag_start).performClick();
        // Saving finishes the screen, and the toast is checked only after that so it is the save's
        // result.
        waitFor(first::isFinishing);
        assertEquals("保存成功", String.valueOf(ShadowToast.getTextOfLatestToast()));

        TagActivity tags = openTags("2");
        // The tags picked in the grid show on my-tags at full alpha, here tag_imageView2, while
        // tag_imageView1 stays at 0.4.
        assertEquals(1f, tags.findViewById(R.id.tag_imageView2).getAlpha(), 0f);
        assertEquals(0.4f, tags.findViewById(R.id.tag_imageView1).getAlpha(), 0f);
    }

    /**
     * "My tags": a tap checks or unchecks a tag, the choice is saved and shown again.
     */
    @Test
    public void tagsSavedAndShownAgain() throws Exception {
        signUp("13800000042", "secret42");
        TagActivity tags = openTags("0");
        // Tag 3 is tapped twice, checking then unchecking it, so together with tags 1 and 5 the
        // saved count is 2; the last id is the save button.
        for (int id : new int[]{R.id.tag_imageView1, R.id.tag_imageView3, R.id.tag_imageView3, R.id.tag_imageView5, R.id.tag_button}) {
            // ButterKnife takes one click a frame
            shadowOf(getMainLooper()).idle();
            tags.findViewById(id).performClick();
        }
        waitFor(tags::isFinishing);
        assertEquals(tags.getString(R.string.tag_saved), String.valueOf(ShadowToast.getTextOfLatestToast()));

        // Tag 5 is checked, while tag 3, tapped twice, is back to unchecked.
        TagActivity again = openTags("2");
        assertEquals(1f, again.findViewById(R.id.tag_imageView5).getAlpha(), 0f);
        assertEquals(0.4f, again.findViewById(R.id.tag_imageView3).getAlpha(), 0f);
    }
}
