/*
 * Publishes a two-step master program from AddMasterAcpActivity, reusing the helpers of
 * AddCookingProcessActivityTest, and checks through the cloud search what was stored. The program
 * form is built from an action=create intent. Its master switch starts the master screen, which
 * the test builds from the started intent. The mode rows used here map to device codes one above
 * their row numbers, and minutes are stored as seconds.
 */
package com.dalrafen.daogrskitchen.activity.addacp.masteracp;

import com.dalrafen.daogrskitchen.CloudAppTest;
import android.content.Intent;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.addacp.AddCookingProcessActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.dalrafen.daogrskitchen.activity.addacp.AddCookingProcessActivityTest.awaitFinish;
import static com.dalrafen.daogrskitchen.activity.addacp.AddCookingProcessActivityTest.choose;
import static com.dalrafen.daogrskitchen.activity.addacp.AddCookingProcessActivityTest.click;
import static com.dalrafen.daogrskitchen.activity.addacp.AddCookingProcessActivityTest.search;
import static com.dalrafen.daogrskitchen.activity.addacp.AddCookingProcessActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A master program written on AddMasterAcpActivity, as the program form's switch opens it, and
 * published to the cloud stand-in with two steps and a preheat note.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMasterAcpActivityTest extends CloudAppTest {

    @Test
    public void aMasterProgramIsPublished() throws Exception {
        String token = signIn("acp-master");
        AddCookingProcessActivity form = Robolectric.buildActivity(AddCookingProcessActivity.class,
                new Intent().putExtra("action", "create")).setup().get();
        // The master switch starts AddMasterAcpActivity; the next started intent carries whatever
        // the form passes on.
        click(form, R.id.tv_master_acpcreate);
        Intent open = shadowOf(form).getNextStartedActivity();
        AddMasterAcpActivity master = Robolectric.buildActivity(AddMasterAcpActivity.class, open).setup().get();

        type(master, R.id.add_mtacp_title, "大师烤牛排");
        type(master, R.id.add_mtacp_material, "牛排 2块");
        type(master, R.id.add_mtacp_weight, "600");
        click(master, R.id.add_mtacp_devicetype_layout);
        choose(R.id.device_mode_0);
        click(master, R.id.add_mt_devicemode_layout);
        // oven_mode_5 is the sixth oven mode and is stored as Model 6.
        choose(R.id.oven_mode_5);
        type(master, R.id.add_mtacp_temperature, "230");
        type(master, R.id.add_mtacp_time, "8");
        // After a command is added, the second step is filled through the fields whose ids end in
        // 1.
        click(master, R.id.add_mtacp_addcommand);
        click(master, R.id.add_mt_devicemode1_layout);
        choose(R.id.oven_mode_1);
        type(master, R.id.add_mtacp_temperature1, "180");
        type(master, R.id.add_mtacp_time1, "5");
        // The preheat note typed after ticking comes back as the content of the first tip.
        click(master, R.id.checkBox_preheat);
        type(master, R.id.add_mtacp_preheat_edittext, "预热10分钟");

        click(master, R.id.add_mtacp_pushbutton);
        awaitFinish(master);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        JSONArray found = search("牛排", token);
        assertEquals(1, found.length());
        JSONObject program = found.getJSONObject(0);
        assertEquals("600", program.getString("weight"));
        JSONArray command = program.getJSONArray("command");
        assertEquals(2, command.length());
        assertEquals(6, command.getJSONObject(0).getInt("Model"));
        // 8 minutes × 60 = 480 seconds.
        assertEquals(480, command.getJSONObject(0).getInt("SetTime"));
        // oven_mode_1 is stored as Model 2.
        assertEquals(2, command.getJSONObject(1).getInt("Model"));
        assertEquals(180, command.getJSONObject(1).getInt("SetTemp"));
        assertEquals("预热10分钟", program.getJSONArray("tips").getJSONObject(0).getString("content"));
    }
}
