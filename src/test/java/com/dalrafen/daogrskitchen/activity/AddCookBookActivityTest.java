/*
 * Drives AddCookBookActivity through Robolectric against the local CloudServer that CloudAppTest
 * starts: each test signs in under its own open id, fills the form as a user would, presses
 * publish or draft, waits for the screen to finish, and reads the outcome back with CloudApi calls
 * of its own. Replies are awaited by polling, idling the main looper and sleeping until a
 * condition holds, while CloudApi callbacks write their answer into a one-element array. Programs
 * are linked by building the AddCBBindAcpActivity picker and passing its result into
 * onActivityResult by hand.
 */
package com.dalrafen.daogrskitchen.activity;

import com.dalrafen.daogrskitchen.CloudAppTest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.cookbook.AddCBBindAcpActivity;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.utils.SpUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static com.dalrafen.daogrskitchen.activity.addacp.AddCookingProcessActivityTest.awaitFinish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Writing a cookbook on AddCookBookActivity, as the home screen's add button opens it, against the
 * cloud stand-in: publish, save as draft and reopen from the draft box, link a program.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCookBookActivityTest extends CloudAppTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 250 rounds of 20 ms, about 5 s, idling the main looper each time so posted
        // callbacks run; the last idle and the assert turn a timeout into a failure instead of a
        // silent pass.
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.call());
    }

    /** Answer of a CloudApi call the test makes itself. */
    private static String call(final Object[] box) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // box[0] stays null until the callback from into() fills it.
                return box[0] != null;
            }
        });
        return (String) box[0];
    }

    private static CloudApi.ResultCallback<String> into(final Object[] box) {
        return new CloudApi.ResultCallback<String>() {
            public void result(String s) {
                box[0] = s;
            }

            public void onError() {
                // An error still ends the wait in call(), but callers that parse the answer as
                // JSON then throw, failing the test.
                box[0] = "error";
            }
        };
    }

    private static String picture(String name) throws Exception {
        File file = File.createTempFile(name, ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A temp file with eight fixed bytes; callers only use its path, handed over as if
            // chosen in a picture picker.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9});
        }
        return file.getAbsolutePath();
    }

    private static Intent picked(String path) {
        // A picker-style result: a string array list under "result" holding the one path.
        return new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(path)));
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView makes no view holders until laid out, so it is measured 1080 px wide with
        // unbounded height and laid out at full height, which lets
        // findViewHolderForAdapterPosition find the row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling right after the click runs whatever it posted, such as a dialog or a list change,
        // before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Title, description, two ingredients with amounts and one step, as a user types them. */
    private static void write(AddCookBookActivity activity, String title) throws Exception {
        ((EditText) activity.findViewById(R.id.name)).setText(title);
        ((EditText) activity.findViewById(R.id.et_desc)).setText("家常做法");
        // Two clicks add two ingredient rows, which the loop fills by position.
        click(activity, R.id.add_ingredients);
        click(activity, R.id.add_ingredients);
        String[][] ingredients = {{"鸡蛋", "3个"}, {"番茄", "2个"}};
        for (int i = 0; i < 2; i++) {
            View row = row(activity.ingredients_listview, i);
            ((EditText) row.findViewById(R.id.name)).setText(ingredients[i][0]);
            ((EditText) row.findViewById(R.id.amount)).setText(ingredients[i][1]);
        }
        // The result for request code 100 carries the step picture, before row 0 of the step list
        // gets its text.
        activity.onActivityResult(100, Activity.RESULT_OK, picked(picture("step")));
        ((EditText) row(activity.steps_listview, 0).findViewById(R.id.step_desc)).setText("炒熟出锅");
        ((EditText) activity.findViewById(R.id.add_cp_weight)).setText("500");
        ((EditText) activity.findViewById(R.id.add_cb_temperature)).setText("180");
        ((EditText) activity.findViewById(R.id.add_cb_time)).setText("20");
    }

    /**
     * Links the one program the picker lists: the picker answers 123 and the screen takes it.
     */
    private static void linkTheOnlyProgram(AddCookBookActivity activity) throws Exception {
        click(activity, R.id.acp_tv_link);
        // The link button starts the picker for a result; Robolectric only records the intent, so
        // the test builds that activity from it.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        final AddCBBindAcpActivity picker = Robolectric.buildActivity(AddCBBindAcpActivity.class, pick).setup().get();
        final RecyclerView programs = picker.findViewById(R.id.bindacp_recyclerview);
        // The picker fills its list asynchronously, so this waits until exactly one row is listed
        // before clicking it.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return programs.getAdapter().getItemCount() == 1;
            }
        });
        row(programs, 0).performClick();
        click(picker, R.id.bindacp_confirm);
        assertEquals(123, shadowOf(picker).getResultCode());
        // The picker's result intent is passed back by hand, with 123 as both request and result
        // code.
        activity.onActivityResult(123, 123, shadowOf(picker).getResultIntent());
    }

    private static JSONObject programNamed(String name, String token) throws Exception {
        Object[] box = new Object[1];
        CloudApi.searchAcp(into(box), name, token);
        // Exactly one match is expected, so each test uses its own program name.
        JSONArray found = new JSONObject(call(box)).getJSONArray("data");
        assertEquals(1, found.length());
        return found.getJSONObject(0);
    }

    private static JSONObject cookbook(String id) throws Exception {
        Object[] box = new Object[1];
        CloudApi.getCookbookById(into(box), id);
        return new JSONObject(call(box)).getJSONObject("data");
    }

    @Test
    public void aWrittenCookbookIsPublishedToTheCloud() throws Exception {
        // A separate open id per test keeps each test's programs and drafts apart on the cloud the
        // test class shares.
        String token = signIn("cook-publish");
        final AddCookBookActivity activity = Robolectric.buildActivity(AddCookBookActivity.class).setup().get();
        // Request code 1 delivers the cover picture.
        activity.onActivityResult(1, Activity.RESULT_OK, picked(picture("cover")));
        write(activity, "番茄炒蛋");
        // the device chosen by its label
        click(activity, R.id.add_cp_devicetype_layout);
        // device_mode_2 is the dialog option whose chosen label reads 蒸烤箱, as the next assert
        // checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.device_mode_2).performClick();
        assertEquals("蒸烤箱", ((TextView) activity.findViewById(R.id.add_cp_devicetype_deviceonshow)).getText().toString());

        click(activity, R.id.add_cookbook_btn_public);
        awaitFinish(activity);

        // the program written with it is published and points at the new cookbook
        JSONObject program = programNamed("番茄炒蛋", token);
        // The cookbook is reached through the program found by its name, whose cookbook_id must
        // point at the new cookbook.
        JSONObject cookbook = cookbook(program.getString("cookbook_id"));
        assertEquals("番茄炒蛋", cookbook.getString("title"));
        assertEquals("publish", cookbook.getString("state"));
        assertEquals(2, cookbook.getJSONArray("ingredients").length());
        assertEquals("番茄", cookbook.getJSONArray("ingredients").getJSONObject(1).getString("name"));
        assertEquals("炒熟出锅", cookbook.getJSONArray("steps").getJSONObject(0).getString("desc"));
        // Both pictures must have been uploaded and replaced by URLs under the server's /image/
        // path rather than left as local paths.
        assertTrue(cookbook.getString("albums").startsWith(CloudApi.server() + "/image/"));
        assertTrue(cookbook.getJSONArray("steps").getJSONObject(0).getString("image").startsWith(CloudApi.server() + "/image/"));
        // The form's 180 ends up as SetTemp of the first command, and this device choice must give
        // device_type 21.
        assertEquals(180, program.getJSONArray("command").getJSONObject(0).getInt("SetTemp"));
        assertEquals(21, program.getInt("device_type"));
    }

    @Test
    public void aMicrowaveProgramIsTimedByItsOwnTimeField() throws Exception {
        String token = signIn("cook-microwave");
        final AddCookBookActivity activity = Robolectric.buildActivity(AddCookBookActivity.class).setup().get();
        activity.onActivityResult(1, Activity.RESULT_OK, picked(picture("cover")));
        write(activity, "微波蛋羹");
        // 微蒸烤一体机 in mode 微波: the single-mode time field is hidden and stays empty
        click(activity, R.id.add_cp_devicetype_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.device_mode_3).performClick();
        click(activity, R.id.add_cp_devicemode_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.mwsteamoven_mode_10).performClick();
        assertEquals("微波", ((TextView) activity.findViewById(R.id.add_cp_deviceMode_modeonshow)).getText().toString());
        ((EditText) activity.findViewById(R.id.add_cb_time)).setText("");
        ((EditText) activity.findViewById(R.id.add_cb_time_mwmw)).setText("10");
        // The click adds a timeline row whose text is set next; the single-mode time was emptied,
        // so the publish relies on the 10 in the microwave field.
        click(activity, R.id.add_cookbook_acp_add);
        ((EditText) row(activity.cp_rv_timeline, 0).findViewById(R.id.acp_timeline_item_edittext)).setText("搅匀蛋液");

        click(activity, R.id.add_cookbook_btn_public);
        awaitFinish(activity);
        JSONObject program = programNamed("微波蛋羹", token);
        // This device and mode must give device_type 30, unlike the 21 of the first test.
        assertEquals(30, program.getInt("device_type"));
        assertEquals("微波蛋羹", cookbook(program.getString("cookbook_id")).getString("title"));
    }

    @Test
    public void aSavedDraftIsListedReopensWithItsFieldsAndIsPublished() throws Exception {
        String token = signIn("cook-draft");
        final AddCookBookActivity activity = Robolectric.buildActivity(AddCookBookActivity.class).setup().get();
        activity.onActivityResult(1, Activity.RESULT_OK, picked(picture("cover")));
        write(activity, "红烧肉");
        // Saving a draft also finishes the screen, so the same wait serves both buttons.
        click(activity, R.id.add_cookbook_btn_draft);
        awaitFinish(activity);

        // a new screen's header opens the draft box, which lists the draft
        AddCookBookActivity next = Robolectric.buildActivity(AddCookBookActivity.class).setup().get();
        // The header's draft link starts CookBookDraftActivity; the test captures that intent and
        // builds the screen itself.
        click(next, R.id.header_tv_draft);
        Intent box = shadowOf(next).getNextStartedActivity();
        final CookBookDraftActivity drafts = Robolectric.buildActivity(CookBookDraftActivity.class, box).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The draft box loads asynchronously; one row is expected because this open id
                // saved one draft.
                return drafts.rv.getAdapter().getItemCount() == 1;
            }
        });
        View draftRow = row(drafts.rv, 0);
        assertEquals("红烧肉", ((TextView) draftRow.findViewById(R.id.cb_name)).getText().toString());

        // Clicking the row starts a new AddCookBookActivity from the draft, and the asserts check
        // the typed title, description, ingredient and step came back.
        draftRow.performClick();
        Intent reopen = shadowOf(drafts).getNextStartedActivity();
        final AddCookBookActivity again = Robolectric.buildActivity(AddCookBookActivity.class, reopen).setup().get();
        assertEquals("红烧肉", again.name.getText().toString());
        assertEquals("家常做法", again.et_desc.getText().toString());
        View ingredient = row(again.ingredients_listview, 1);
        assertEquals("番茄", ((EditText) ingredient.findViewById(R.id.name)).getText().toString());
        assertEquals("炒熟出锅", ((EditText) row(again.steps_listview, 0).findViewById(R.id.step_desc)).getText().toString());

        // linked to a program, the reopened draft is updated and published
        Object[] created = new Object[1];
        // The program is created straight through CloudApi so the picker has one to offer; its id
        // is kept to check that publishing reused it rather than making another.
        CloudApi.createAcp(token, "红烧肉程序", "20", "1", "蒸箱", "[{\"Model\":1,\"SetTemp\":100,\"SetTime\":3600}]",
                "[]", "五花肉", "500", "", "", "", "", "", into(created));
        String programId = new JSONObject(call(created)).getJSONObject("data").getString("id");
        linkTheOnlyProgram(again);
        click(again, R.id.add_cookbook_btn_public);
        awaitFinish(again);
        JSONObject program = programNamed("红烧肉程序", token);
        assertEquals(programId, program.getString("id"));
        // A state of publish shows the reopened draft became a published cookbook.
        assertEquals("publish", cookbook(program.getString("cookbook_id")).getString("state"));
    }

    @Test
    public void aLinkedProgramGoesWithTheCookbook() throws Exception {
        String token = signIn("cook-link");
        Object[] created = new Object[1];
        CloudApi.createAcp(token, "烤鸡翅程序", "11", "1", "烤箱", "[{\"Model\":1,\"SetTemp\":200,\"SetTime\":1200}]",
                "[]", "鸡翅", "500", "", "", "", "", "", into(created));
        String programId = new JSONObject(call(created)).getJSONObject("data").getString("id");

        final AddCookBookActivity activity = Robolectric.buildActivity(AddCookBookActivity.class).setup().get();
        // Linking is done before any typing; the link button's text then switches to 取消关联.
        linkTheOnlyProgram(activity);
        assertEquals("取消关联", ((TextView) activity.findViewById(R.id.acp_tv_link)).getText().toString());

        write(activity, "烤鸡翅");
        click(activity, R.id.add_cookbook_btn_public);
        awaitFinish(activity);

        JSONObject program = programNamed("烤鸡翅程序", token);
        assertEquals(programId, program.getString("id"));
        assertEquals("烤鸡翅", cookbook(program.getString("cookbook_id")).getString("title"));
        // only the linked program is sent, not the form's own
        Object[] box = new Object[1];
        CloudApi.searchAcp(into(box), "烤鸡翅", token);
        assertEquals(1, new JSONObject(call(box)).getJSONArray("data").length());
    }

    @Test
    public void anEmptyTitleIsRefused() throws Exception {
        signIn("cook-untitled");
        AddCookBookActivity activity = Robolectric.buildActivity(AddCookBookActivity.class).setup().get();
        // Cover and weight are filled but the title is not.
        activity.onActivityResult(1, Activity.RESULT_OK, picked(picture("cover")));
        ((EditText) activity.findViewById(R.id.add_cp_weight)).setText("500");

        click(activity, R.id.add_cookbook_btn_public);
        assertEquals("请输入菜谱名称", ShadowToast.getTextOfLatestToast());
        // The draft check needs both cover and title, so the cover alone still fails, with its own
        // message, and the screen stays open.
        click(activity, R.id.add_cookbook_btn_draft);
        assertEquals("保存草稿必须包含封面图和菜谱名", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
