/*
 * Weighs through BtScalesActivity with a scale served by ScaleHost, then records the weighed food
 * through MaterialsInputActivity into the history list and its preference. The scale is bonded and
 * saved as paired before the screen opens. The link-state tap starts BtIntentService, and
 * ScaleHost runs that service and sends a weight on its static socket. The input screen's result
 * is handed back by hand, a ticked row is confirmed with the done button, and the history is
 * checked on screen and in scalesBtDeviceWeightHistory.
 */
package com.dalrafen.daogrskitchen.activity.btscales;

import com.dalrafen.daogrskitchen.CloudAppTest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.service.btdevice.BtIntentService;
import com.dalrafen.daogrskitchen.service.btdevice.ScaleHost;
import com.dalrafen.daogrskitchen.utils.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BtScalesActivityTest extends CloudAppTest {

    @After
    public void stopReading() {
        // Cleared so the next test does not pick up this test's socket or read flag.
        BtIntentService.read = false;
        BtIntentService.socket = null;
    }

    @Test
    public void framesGiveTheWeightOnScreenAndInTheHistory() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ScaleHost.bondScale(ScaleHost.MAC);
        // Saved as paired before the screen opens, so the screen has the scale's address to link
        // to.
        SpUtils.put(app, "pairedBtDeviceList", "[\"" + ScaleHost.MAC + "\"]");
        BtScalesActivity screen = Robolectric.buildActivity(BtScalesActivity.class).setup().get();

        screen.findViewById(R.id.scales_at_link_state).performClick();
        // The tap starts BtIntentService; running it here makes its static socket exist before the
        // scale is driven on it.
        ScaleHost.runStartedService();
        // 123.45 sent over the socket shows on screen as the text 123.45.
        ScaleHost.scaleOn(BtIntentService.socket).weigh(123.45);
        TextView weight = screen.findViewById(R.id.scales_at_link_state_weight);
        ScaleHost.await(() -> weight.getText().toString().equals("123.45"));
        assertEquals("已连接：小厨蓝牙秤", ((TextView) screen.findViewById(R.id.scales_at_link_state)).getText().toString());

        // the food weighed is typed in, ticked and kept
        screen.findViewById(R.id.scales_at_goto_input_tv).performClick();
        // The input screen is built from the intent started for a result, so its answer can be
        // routed back with that same intent.
        ShadowActivity.IntentForResult toInput = shadowOf(screen).getNextStartedActivityForResult();
        MaterialsInputActivity input = Robolectric.buildActivity(MaterialsInputActivity.class, toInput.intent).setup().get();
        input.findViewById(R.id.mi_at_text_add_item).performClick();
        ScaleHost.await(() -> true);
        View row = ((LinearLayout) input.findViewById(R.id.mi_at_text_item_out_layout)).getChildAt(0);
        ((EditText) row.findViewById(R.id.item_materials_input_dialog_food)).setText("面粉");
        ((EditText) row.findViewById(R.id.item_materials_input_dialog_weight)).setText("123.45g");
        input.findViewById(R.id.mi_at_text_add_confirm).performClick();
        // Confirm finishes the input with RESULT_OK, and receiveResult then delivers its intent to
        // the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        shadowOf(screen).receiveResult(toInput.intent, Activity.RESULT_OK, shadowOf(input).getResultIntent());

        // The returned food shows as a pending row; its checkbox is ticked before the done button.
        View pending = ((LinearLayout) screen.findViewById(R.id.scales_at_fm_weight_input_layout)).getChildAt(0);
        ((CheckBox) pending.findViewById(R.id.item_fm_input_checkbox)).setChecked(true);
        ScaleHost.await(() -> true);
        screen.findViewById(R.id.scales_at_weight_input_done).performClick();
        ScaleHost.await(() -> true);
        RecyclerView history = screen.findViewById(R.id.scales_at_rv_history);
        // The history list is laid out so its first row exists as a child to read.
        history.measure(0, 0);
        history.layout(0, 0, 1080, 1920);
        View entry = history.getChildAt(0);
        assertEquals("面粉", ((TextView) entry.findViewById(R.id.item_bt_scales_history_food)).getText().toString());
        assertEquals("123.45g", ((TextView) entry.findViewById(R.id.item_bt_scales_history_weight)).getText().toString());
        // The entry is also kept in the scalesBtDeviceWeightHistory preference.
        assertTrue(((String) SpUtils.get(app, "scalesBtDeviceWeightHistory", "")).contains("面粉"));
    }
}
