/*
 * Drives the recipe preparation screen with a cookbook JSON of three ingredients and checks two
 * flows. One flow weighs ingredients on a Bluetooth scale that is bonded and remembered before the
 * weighing switch is pressed. The other is quick start, which picks a cloud program and hands its
 * start request to the cookbook page. Each test opens the screen through an intent extra, then
 * waits on the scale, dialogs or the log before asserting. Bluetooth state lives in static fields
 * of BtIntentService, so it is reset after every test.
 */
package com.dalrafen.daogrskitchen.activity.prepare;

import com.dalrafen.daogrskitchen.CloudAppTest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.FullWebActivity;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.service.btdevice.BtIntentService;
import com.dalrafen.daogrskitchen.service.btdevice.ScaleHost;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.scalestub.Hc06Scale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrepareActivityTest extends CloudAppTest {

    /** What FullWebActivity hands over from the cloud's cookbook answer. */
    private static final String COOKBOOK = "{\"code\":0,\"data\":{\"cookbook_id\":77,\"title\":\"馒头\","
            + "\"ingredients\":[{\"name\":\"糖\",\"amount\":\"50g\"},{\"name\":\"面粉\",\"amount\":\"200g\"},"
            + "{\"name\":\"盐\",\"amount\":\"少许\"}],\"steps\":[{\"image\":\"http://127.0.0.1/1.png\",\"desc\":\"和面\"}]}}";

    /**
     * BtIntentService keeps its reading flag and socket in static fields that outlive the
     * activity, so a later test would otherwise start with the previous scale still connected.
     */
    @After
    public void stopReading() {
        BtIntentService.read = false;
        BtIntentService.socket = null;
    }

    private PrepareActivity open() {
        return open(COOKBOOK);
    }

    private PrepareActivity open(String cookbook) {
        // The screen reads the recipe only from the "cookbookdata" extra, so every test must go
        // through this intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrepareActivity.class).putExtra("cookbookdata", cookbook);
        return Robolectric.buildActivity(PrepareActivity.class, intent).setup().get();
    }

    /**
     * The weighing switch connects to the kept scale and returns the scale stand-in.
     */
    private Hc06Scale startWeighing(PrepareActivity screen) throws Exception {
        // The scale must be bonded and also listed as a paired device in preferences before the
        // switch is clicked, because the switch connects to the kept device.
        ScaleHost.bondScale(ScaleHost.MAC);
        SpUtils.put(screen, "pairedBtDeviceList", "[\"" + ScaleHost.MAC + "\"]");
        screen.findViewById(R.id.qs_dialog_bt_switch).performClick();
        ScaleHost.await(() -> true);
        // The click only requests the service, so it is run here by hand; the socket it opens is
        // then used to reach the scale that sends readings.
        ScaleHost.runStartedService();
        return ScaleHost.scaleOn(BtIntentService.socket);
    }

    private static String amountAt(PrepareActivity screen, int row) {
        // Rows in this layout follow weighing order (heaviest first), so index 0 is the 200g flour
        // and index 1 the 50g sugar.
        LinearLayout rows = screen.findViewById(R.id.pre_a_layout_can_weigh);
        return ((TextView) rows.getChildAt(row).findViewById(R.id.pre_wbt_item_des)).getText().toString();
    }

    /**
     * The heaviest ingredient is weighed first; a reading fills a row only when it is the next
     * row's and within 5 % of it.
     */
    @Test
    public void weighingTicksTheIngredientsInOrder() throws Exception {
        PrepareActivity screen = open();
        Hc06Scale scale = startWeighing(screen);
        // The recipe lists sugar before flour, so these two checks prove the rows are sorted by
        // weight, not by recipe order.
        assertEquals("200g", amountAt(screen, 0));
        assertEquals("50g", amountAt(screen, 1));

        // 50 matches the second row, but the first row (200g) is due, so nothing changes.
        scale.weigh(50);
        ScaleHost.await(() -> true);
        assertEquals("200g", amountAt(screen, 0));
        assertEquals("50g", amountAt(screen, 1));

        // too much first: the rescale dialog, closed with Back, keeps the amounts and lets the scale on
        scale.weigh(260);
        ScaleHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().cancel();

        // 198 lies within 190–210 (5% of 200) and 51 within 47.5–52.5, so each fills its row with
        // the measured value.
        scale.weigh(198);
        ScaleHost.await(() -> amountAt(screen, 0).equals("198.0g"));
        scale.weigh(51);
        ScaleHost.await(() -> amountAt(screen, 1).equals("51.0g"));
        // The third ingredient's amount has no gram figure, so it is the single entry of the
        // non-weighable list.
        assertEquals(1, ((LinearLayout) screen.findViewById(R.id.pre_a_layout_cannot_weigh)).getChildCount());
    }

    /**
     * Too much of the first ingredient: confirming rescales every weighable amount by the same
     * factor, and quick start then starts the program for the rescaled weight.
     */
    @Test
    public void overweightFirstIngredientRescalesAndQuickStartUsesIt() throws Exception {
        String token = signIn("prepare-cook");
        // A program for cookbook 77 with weight 350 is created so that quick start has exactly one
        // program to offer.
        CloudApi.createAcp(token, "蒸馒头", "1", "2", "蒸烤箱", "[{\"Model\":2,\"SetTemp\":100,\"SetTime\":1200}]",
                "", "", "350", "", "77", "馒头", "", "", new CloudApi.ResultCallback<String>() {
                    public void result(String s) { }
                    public void onError() { }
                });
        PrepareActivity screen = open();
        Hc06Scale scale = startWeighing(screen);

        scale.weigh(260);
        ScaleHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog rescale = ShadowDialog.getLatestDialog();
        // Confirming sets the factor to 260 / 200 = 1.3, so the 50g row becomes 50 × 1.3 = 65.0g.
        rescale.findViewById(R.id.dialog_change_by_max_confirm).performClick();
        assertEquals("260.0g", amountAt(screen, 0));
        assertEquals("65.0g", amountAt(screen, 1));
        scale.weigh(260);
        // indexOUT moving to 1 shows the first row was accepted and the second is now due.
        ScaleHost.await(() -> amountAt(screen, 0).equals("260.0g") && screen.indexOUT == 1);

        // the cookbook page that opened this screen starts the device
        FullWebActivity.sFullWebActivity = Robolectric.buildActivity(FullWebActivity.class).get();
        screen.findViewById(R.id.pre_a_layout_quickstart).performClick();
        // Waiting for a dialog other than the rescale dialog, one that holds a program row, skips
        // the dialog that is still cached as the latest.
        ScaleHost.await(() -> ShadowDialog.getLatestDialog() != rescale && ShadowDialog.getLatestDialog().findViewById(R.id.item_acp_image) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.item_acp_image).performClick();
        ScaleHost.await(screen::isFinishing);
        // The last message logged under the "FullWebActivity" tag is the start request, and it
        // carries the weight sent to the device.
        String started = ShadowLog.getLogsForTag("FullWebActivity").get(ShadowLog.getLogsForTag("FullWebActivity").size() - 1).msg;
        // The stored weight of 350 is multiplied by the factor: 350 × 1.3 = 455.0.
        assertTrue(started, started.contains("\"weight\":455.0"));
    }

    /**
     * A cookbook with two programs: quick start without a factor starts the chosen row's program
     * with that row's own weight.
     */
    @Test
    public void quickStartStartsTheChosenProgramWithItsOwnWeight() throws Exception {
        String token = signIn("prepare-two");
        for (String weight : new String[]{"350", "500"}) {
            // A one-element array lets the anonymous callback set the flag, and waiting on it
            // creates 350 before 500 so row order is known.
            boolean[] made = {false};
            CloudApi.createAcp(token, "蒸馒头" + weight, "1", "2", "蒸烤箱", "[{\"Model\":2,\"SetTemp\":100,\"SetTime\":1200}]",
                    "", "", weight, "", "78", "馒头", "", "", new CloudApi.ResultCallback<String>() {
                        public void result(String s) { made[0] = true; }
                        public void onError() { }
                    });
            ScaleHost.await(() -> made[0]);
        }
        // Only the id changes, so the recipe is unchanged but quick start looks up the two
        // programs stored under 78.
        PrepareActivity screen = open(COOKBOOK.replace("\"cookbook_id\":77", "\"cookbook_id\":78"));

        FullWebActivity.sFullWebActivity = Robolectric.buildActivity(FullWebActivity.class).get();
        screen.findViewById(R.id.pre_a_layout_quickstart).performClick();
        ScaleHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.item_acp_image) != null);
        LinearLayout rows = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_acps_layout);
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(0).findViewById(R.id.item_acp_image).performClick();
        ScaleHost.await(screen::isFinishing);
        String started = ShadowLog.getLogsForTag("FullWebActivity").get(ShadowLog.getLogsForTag("FullWebActivity").size() - 1).msg;
        // No weighing happened, so no factor applies and row 0's stored 350 is sent unchanged.
        assertTrue(started, started.contains("\"weight\":350.0"));
    }
}
