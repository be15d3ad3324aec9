/*
 * Pairs a Bluetooth scale through BTActivity's scan list and checks the pairedBtDeviceList
 * preference, a JSON array of addresses. ScaleHost supplies the bonded device and the wait loop.
 * discover feeds the device in as a discovery broadcast, and pair taps its row and waits for a
 * connected socket. BTActivity keeps a static read flag and a static instance, so each test clears
 * both afterwards.
 */
package com.dalrafen.daogrskitchen.activity.addacp.masteracp;

import com.dalrafen.daogrskitchen.CloudAppTest;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;


import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.service.btdevice.ScaleHost;
import com.dalrafen.daogrskitchen.utils.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BTActivityTest extends CloudAppTest {

    @After
    public void stopReading() {
        // Cleared after each test so the next one starts without this screen or its read state.
        BTActivity.read = false;
        BTActivity.sBtActivity = null;
    }

    /**
     * Discovery lists the scale; a tap connects, keeps its address and binds it in the cloud.
     */
    private BTActivity pair(BluetoothDevice scale) throws Exception {
        BTActivity screen = Robolectric.buildActivity(BTActivity.class).setup().get();
        RecyclerView found = discover(screen, scale);
        // Tapping the only row starts the link; the wait ends once the socket is connected and the
        // address is in the saved list.
        found.getChildAt(0).performClick();
        ScaleHost.await(() -> screen.socket != null && screen.socket.isConnected()
                && ((String) SpUtils.get(screen, "pairedBtDeviceList", "")).contains(scale.getAddress()));
        return screen;
    }

    /**
     * The scan of the screen finds the scale, which its list shows.
     */
    private RecyclerView discover(BTActivity screen, BluetoothDevice scale) throws Exception {
        // An ACTION_FOUND broadcast with the device as EXTRA_DEVICE is what the scan hears.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, scale));
        RecyclerView found = screen.findViewById(R.id.bt_recyclerview);
        ScaleHost.await(() -> {
            // Measured and laid out on every poll, since rows become children only after layout;
            // exactly one row is expected.
            found.measure(0, 0);
            found.layout(0, 0, 1080, 1920);
            return found.getChildCount() == 1;
        });
        return found;
    }

    @Test
    public void pairingKeepsTheScaleAndTellsTheCloud() throws Exception {
        signIn("scale-owner");
        BluetoothDevice scale = ScaleHost.bondScale(ScaleHost.MAC);
        Context app = RuntimeEnvironment.getApplication();
        pair(scale);
        // The saved list holds just this address.
        assertEquals("[\"" + ScaleHost.MAC + "\"]", SpUtils.get(app, "pairedBtDeviceList", ""));
        // The cloud bind is seen only through the screen's "bind success" log under tag
        // BTActivity.
        ScaleHost.await(() -> ShadowLog.getLogsForTag("BTActivity").stream()
                .anyMatch(log -> log.msg.contains("bind success")));
    }

    @Test
    public void aSecondScaleIsKeptBesideTheFirst() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // An address is already saved; the new one is appended after it, in order.
        SpUtils.put(app, "pairedBtDeviceList", "[\"00:11:22:33:44:55\"]");
        pair(ScaleHost.bondScale(ScaleHost.MAC));
        assertEquals("[\"00:11:22:33:44:55\",\"" + ScaleHost.MAC + "\"]", SpUtils.get(app, "pairedBtDeviceList", ""));
    }

    /**
     * A saved scale tapped in the scan list, and the scan refreshed before the link is up (the list
     * empties): the link is made all the same, and the scale stays saved once.
     */
    @Test
    public void refreshingTheScanWhileConnectingKeepsTheScaleOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String saved = "[\"" + ScaleHost.MAC + "\"]";
        SpUtils.put(app, "pairedBtDeviceList", saved);
        BluetoothDevice scale = ScaleHost.bondScale(ScaleHost.MAC);
        BTActivity screen = Robolectric.buildActivity(BTActivity.class).setup().get();
        discover(screen, scale).getChildAt(0).performClick();
        // bt_change_canlink refreshes the scan while the link is still being made.
        screen.findViewById(R.id.bt_change_canlink).performClick();
        TextView linked = screen.findViewById(R.id.bt_linked_tv);
        // The linked label shows HC-06 once the link is up, and the saved list is unchanged, with
        // no second copy.
        ScaleHost.await(() -> "HC-06".equals(linked.getText().toString()));
        assertEquals(saved, SpUtils.get(app, "pairedBtDeviceList", ""));
    }
}
