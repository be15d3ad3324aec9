/*
 * Drives the cooking-program form through its own screens under Robolectric and checks what the
 * cloud then holds. It uses small static helpers that the other test classes import. await spins
 * the main looper until a condition holds, and call, into and search turn an asynchronous CloudApi
 * request into a blocking JSON answer. openFromHome leaves the home activity in the static home
 * field, and the edit step later uses it to run the program page's edit call. Two tests sign in
 * first; the other two rely on the start-up visitor token or make no cloud call at all.
 */
package com.dalrafen.daogrskitchen.activity.addacp;

import com.dalrafen.daogrskitchen.CloudAppTest;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.DeviceControlActivity;
import com.dalrafen.daogrskitchen.activity.MainActivity;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.utils.ClickThrottle;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.view.CommunityWebView;

import butterknife.internal.DebouncingOnClickListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Writing a cooking program on AddCookingProcessActivity as the home screen's add button opens it,
 * against the cloud stand-in: publish, find it by the search, open it in edit, adapt from it.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCookingProcessActivityTest extends CloudAppTest {

    /**
     * The application Robolectric built for the current test; the helpers use it for files and
     * preferences.
     */
    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Polls done up to 250 times, idling the main looper and sleeping 20 ms each round, so it
     * gives up after about 250 × 20 ms = 5 s; a condition still false then fails the test through
     * the final assertTrue.
     */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs work posted during the final sleep, so a condition met at the very
        // end still counts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.call());
    }

    /**
     * Used after a push or start button to wait until the screen has called finish().
     */
    public static void awaitFinish(final Activity activity) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** The cloud's answer to a call the test makes itself. */
    public static JSONObject call(Callable<Void> request, final String[] box) throws Exception {
        // The box must be null on entry, or the wait ends at once and an old answer is parsed; so
        // each request needs a fresh box.
        request.call();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return box[0] != null;
            }
        });
        // An errored call leaves "{}", so the parse still succeeds and gives an object with no
        // keys.
        return new JSONObject(box[0]);
    }

    /**
     * onError writes "{}" rather than leaving null, so call stops waiting at once instead of
     * running out its 5 seconds and failing.
     */
    public static CloudApi.ResultCallback<String> into(final String[] box) {
        return new CloudApi.ResultCallback<String>() {
            public void result(String s) {
                box[0] = s;
            }

            public void onError() {
                box[0] = "{}";
            }
        };
    }

    /**
     * Returns the data array of the search answer; an errored call has no data key, so
     * getJSONArray throws JSONException.
     */
    public static JSONArray search(final String key, final String token) throws Exception {
        final String[] box = new String[1];
        return call(new Callable<Void>() {
            public Void call() {
                CloudApi.searchAcp(into(box), key, token);
                return null;
            }
        }, box).getJSONArray("data");
    }

    /** A picture as the picker hands it over, under the device's shared storage ("emulated"). */
    public static String picture(String name) throws Exception {
        // The file lives in the app's cache dir, but its path contains storage/emulated/0/DCIM as
        // a picker result would.
        File file = new File(app().getCacheDir(), "storage/emulated/0/DCIM/" + name + ".jpg");
        // Creates the directories first so the JPEG write has somewhere to go.
        file.getParentFile().mkdirs();
        // A blank 64×48 RGB image is enough for a readable JPEG.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getAbsolutePath();
    }

    public static void click(Activity activity, int id) {
        // ButterKnife's click guard turns itself back on by a post, which an earlier test class may have left unrun
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted, such as a dialog being shown, before the caller
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Listeners on the field still see the change, which the temperature range test relies on.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a row of the dialog shown last. */
    public static void choose(int id) {
        // getLatestDialog gives null if no dialog was shown yet, and the lookup then throws; so a
        // click that opens a dialog must come first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Set by openFromHome and read later in the same test as the activity the edit call starts
     * from.
     */
    static MainActivity home;

    /** The form as the home screen's add button opens it. */
    public static AddCookingProcessActivity openFromHome() {
        SpUtils.put(app(), "AGREEN_PRIVACY", true);
        // The home screen is fully set up only after the AGREEN_PRIVACY preference is stored as
        // true, and its own add button then starts the form.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the click guard remembers a click of an earlier test, whose clock started over
        ReflectionHelpers.setStaticField(ClickThrottle.class, "lastClickTime", 0L);
        home.findViewById(R.id.id_device_add).performClick();
        // The form is built from the exact intent the add button started, so it gets whatever
        // extras the home screen puts in.
        Intent form = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(AddCookingProcessActivity.class, form).setup().get();
    }

    /**
     * Fills the form with an oven program in mode 风焙烤 at 200 degrees.
     */
    private static void fillOvenProgram(Activity form, String title, String ingredients, String weight, String minutes) {
        type(form, R.id.add_cp_edittitle, title);
        type(form, R.id.add_cp_editfoodmaterial, ingredients);
        type(form, R.id.add_cp_weight, weight);
        // device_mode_0 picks 烤箱, as the edit screen later shows; oven_mode_1 is then the second
        // oven mode, 风焙烤.
        click(form, R.id.add_cp_devicetype_layout);
        choose(R.id.device_mode_0);
        click(form, R.id.add_cp_devicemode_layout);
        choose(R.id.oven_mode_1);
        type(form, R.id.add_cp_temperature, "200");
        // Minutes are typed as minutes, and the cloud stores them as seconds: 40 becomes SetTime
        // 2400.
        type(form, R.id.add_cp_time, minutes);
    }

    @Test
    public void aProgramCreatedIsFoundBySearchAndOpensInEdit() throws Exception {
        // The token signIn returns is the one search uses below.
        String token = signIn("acp-create");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final AddCookingProcessActivity form = openFromHome();
        fillOvenProgram(form, "脆皮烤鸡", "鸡 1只", "1200", "40");
        assertEquals("风焙烤", text(form, R.id.add_cp_deviceMode_modeonshow));
        // a timeline step with a picture
        click(form, R.id.add_cp_timelinelayout);
        // Opening the timeline section and adding an item puts the first step row at child 0 of
        // acpTimelineParentlayout.
        click(form, R.id.acp_timeline_additem);
        View step = form.acpTimelineParentlayout.getChildAt(0);
        ((EditText) step.findViewById(R.id.acp_timeline_item_edittext)).setText("刷一层蜂蜜");
        step.findViewById(R.id.acp_timeline_item_imagepick).performClick();
        // The picture pick starts for a result, and onActivityResult is then called with this same
        // request code, 178.
        assertEquals(178, shadowOf(form).getNextStartedActivityForResult().requestCode);
        // The picker's answer is handed to the form directly: a select_result list holding one
        // local JPEG path.
        form.onActivityResult(178, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Arrays.asList(picture("honey")))));

        click(form, R.id.add_cp_pushbutton);
        awaitFinish(form);
        // Publishing closes the form and starts DeviceControlActivity with the new program's id in
        // the acpid extra.
        Intent detail = shadowOf(form).getNextStartedActivity();
        assertEquals(DeviceControlActivity.class.getName(), detail.getComponent().getClassName());

        JSONArray found = search("烤鸡", token);
        assertEquals(1, found.length());
        JSONObject program = found.getJSONObject(0);
        // The id the form passes on is the id the search returns, which ties the found program to
        // this form.
        assertEquals(detail.getStringExtra("acpid"), program.getString("id"));
        assertEquals("2", program.getString("device_model"));
        // 40 minutes typed is 40 × 60 = 2400 seconds in the first command.
        assertEquals(2400, program.getJSONArray("command").getJSONObject(0).getInt("SetTime"));
        // The local file path is not what is kept: the tip's path lies under the server's /image/.
        assertTrue(program.getJSONArray("tips").getJSONObject(0).getString("path").startsWith(CloudApi.server() + "/image/"));

        // the program page's edit call opens it in edit, with its fields
        new CommunityWebView(home).getJsApi().goToEditAcp(program.getString("id"));
        Intent edit = shadowOf(home).getNextStartedActivity();
        final AddCookingProcessActivity again = Robolectric.buildActivity(AddCookingProcessActivity.class, edit).setup().get();
        // The form fills its fields after setup, so the title is awaited before the other fields
        // are read.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(again, R.id.add_cp_edittitle).equals("脆皮烤鸡");
            }
        });
        // In edit the push button reads 保存, and the time comes back as 40 minutes again.
        assertEquals("保存", text(again, R.id.add_cp_pushbutton));
        assertEquals("1200", text(again, R.id.add_cp_weight));
        assertEquals("烤箱", text(again, R.id.add_cp_devicetype_deviceonshow));
        assertEquals("风焙烤", text(again, R.id.add_cp_deviceMode_modeonshow));
        assertEquals("200", text(again, R.id.add_cp_temperature));
        assertEquals("40", text(again, R.id.add_cp_time));
        assertEquals("刷一层蜂蜜", ((EditText) again.acpTimelineParentlayout.getChildAt(0)
                .findViewById(R.id.acp_timeline_item_edittext)).getText().toString());

        // saved in edit: the same program is changed, not copied
        type(again, R.id.add_cp_edittitle, "蜂蜜烤鸡");
        click(again, R.id.add_cp_pushbutton);
        awaitFinish(again);
        // Both titles contain 烤鸡, so a single result with the same id shows the save changed the
        // program in place.
        found = search("烤鸡", token);
        assertEquals(1, found.length());
        assertEquals(program.getString("id"), found.getJSONObject(0).getString("id"));
        assertEquals("蜂蜜烤鸡", found.getJSONObject(0).getString("name"));
    }

    @Test
    public void adaptingFillsTheFormFromTheChosenProgram() throws Exception {
        final String token = signIn("acp-adapt");
        final String[] box = new String[1];
        // Creates a steam-oven program directly through CloudApi; waiting on the box makes sure it
        // exists before the search below.
        call(new Callable<Void>() {
            public Void call() {
                CloudApi.createAcp(token, "戚风蛋糕", "21", "7", "蒸烤箱", "[{\"Model\":7,\"SetTemp\":150,\"SetTime\":3000}]",
                        "[]", "低筋面粉 鸡蛋", "400", "提前预热", "", "", "", "", into(box));
                return null;
            }
        }, box);

        AddCookingProcessActivity form = openFromHome();
        // The adapt button starts AcpSearchActivity for a result, and the test builds that screen
        // from the started intent.
        click(form, R.id.add_cp_adapt);
        Intent open = shadowOf(form).getNextStartedActivityForResult().intent;
        final AcpSearchActivity search = Robolectric.buildActivity(AcpSearchActivity.class, open).setup().get();
        type(search, R.id.as_edit_key, "戚风");
        click(search, R.id.as_button_search);
        final RecyclerView found = search.findViewById(R.id.as_recyclerview);
        // Waits until the search answer has filled the list with exactly the one program.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return found.getAdapter() != null && found.getAdapter().getItemCount() == 1;
            }
        });
        // RecyclerView makes view holders only on layout, so the list is measured 1080 wide and
        // laid out before row 0 is looked up.
        found.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        found.layout(0, 0, 1080, found.getMeasuredHeight());
        found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.acpadapt_item_layout).performClick();
        // Tapping the row finishes the search screen with the chosen program as its result.
        assertTrue(search.isFinishing());

        // The search's result is passed back by hand under request code 111, the code this form's
        // adapt handling is called with.
        form.onActivityResult(111, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("戚风蛋糕", text(form, R.id.add_cp_edittitle));
        assertEquals("低筋面粉 鸡蛋", text(form, R.id.add_cp_editfoodmaterial));
        assertEquals("蒸烤箱", text(form, R.id.add_cp_devicetype_deviceonshow));
        // Model 7 on the steam oven shows as 烘焙烤, the seventh steam-oven mode, and SetTime 3000
        // shows as 3000 / 60 = 50 minutes.
        assertEquals("烘焙烤", text(form, R.id.add_cp_deviceMode_modeonshow));
        assertEquals("150", text(form, R.id.add_cp_temperature));
        assertEquals("50", text(form, R.id.add_cp_time));
        assertEquals("400", text(form, R.id.add_cp_weight));
        assertEquals("提前预热", text(form, R.id.add_cp_tips));
    }

    @Test
    public void aRefusedPublishKeepsTheFormOpenWithTheRetryToast() throws Exception {
        // a visitor: the start-up call's token, for which the cloud answers code 121 and no data
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "visitor_user".equals(SpUtils.get(app(), "device_token", ""));
            }
        });
        // No signIn here, so the publish below goes out under the visitor token.
        final AddCookingProcessActivity form = openFromHome();
        fillOvenProgram(form, "香烤鸡翅", "鸡翅 10个", "500", "20");

        click(form, R.id.add_cp_pushbutton);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "发布失败 请重试".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the refusal the form neither finishes nor clears the typed title.
        assertFalse(form.isFinishing());
        assertEquals("香烤鸡翅", text(form, R.id.add_cp_edittitle));
    }

    @Test
    public void anOutOfRangeTemperatureIsRefused() throws Exception {
        // Built straight from an action=create intent, with no home screen and no cloud call.
        AddCookingProcessActivity form = Robolectric.buildActivity(AddCookingProcessActivity.class,
                new Intent().putExtra("action", "create")).setup().get();
        EditText temperature = form.findViewById(R.id.add_cp_temperature);
        // A value above 260 is cleared as soon as it is set, with a toast.
        temperature.setText("300");
        assertEquals("", temperature.getText().toString());
        assertEquals("请输入范围在50-260之间的整数", ShadowToast.getTextOfLatestToast());

        // reset drops the first toast so the next check sees only the one the focus loss shows.
        ShadowToast.reset();
        // 40 is not cleared when set; the check runs for it only when the field loses focus, which
        // the test calls directly.
        temperature.setText("40");
        temperature.getOnFocusChangeListener().onFocusChange(temperature, false);
        assertEquals("", temperature.getText().toString());
        assertEquals("请输入范围在50-260之间的整数", ShadowToast.getTextOfLatestToast());
    }
}
