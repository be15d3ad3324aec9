package com.dalrafen.daogrskitchen.activity.addacp.masteracp;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.dalrafen.cloudstub.CloudServer;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.service.btdevice.ScaleHost;
import com.dalrafen.daogrskitchen.utils.SpUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BTActivityTest {

    @Before
    public void enableButterKnifeClicks() {
        // ButterKnife passes one click until its re-enable post runs on the main looper; a click at
        // the end of an earlier test leaves that post unrun, and every later bound click is dropped
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @BeforeClass
    public static void startCloud() throws Exception {
        System.setProperty("kitchen.cloud", CloudServer.start(0));
    }

    @AfterClass
    public static void stopCloud() {
        // the next test class starts a cloud of its own, with none of this class's users and data
        CloudServer.stop();
    }

    @After
    public void stopReading() {
        BTActivity.read = false;
        BTActivity.sBtActivity = null;
    }

    /**
     * Discovery lists the scale; a tap connects, keeps its address and binds it in the cloud.
     */
    private BTActivity pair(BluetoothDevice scale) throws Exception {
        BTActivity screen = Robolectric.buildActivity(BTActivity.class).setup().get();
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, scale));
        RecyclerView found = screen.findViewById(R.id.bt_recyclerview);
        ScaleHost.await(() -> {
            found.measure(0, 0);
            found.layout(0, 0, 1080, 1920);
            return found.getChildCount() == 1;
        });
        found.getChildAt(0).performClick();
        ScaleHost.await(() -> screen.socket != null && screen.socket.isConnected()
                && ((String) SpUtils.get(screen, "pairedBtDeviceList", "")).contains(scale.getAddress()));
        return screen;
    }

    @Test
    public void pairingKeepsTheScaleAndTellsTheCloud() throws Exception {
        ScaleHost.signIn("scale-owner");
        BluetoothDevice scale = ScaleHost.bondScale(ScaleHost.MAC);
        Context app = RuntimeEnvironment.getApplication();
        pair(scale);
        assertEquals("[\"" + ScaleHost.MAC + "\"]", SpUtils.get(app, "pairedBtDeviceList", ""));
        ScaleHost.await(() -> ShadowLog.getLogsForTag("BTActivity").stream()
                .anyMatch(log -> log.msg.contains("bind success")));
    }

    @Test
    public void aSecondScaleIsKeptBesideTheFirst() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SpUtils.put(app, "pairedBtDeviceList", "[\"00:11:22:33:44:55\"]");
        pair(ScaleHost.bondScale(ScaleHost.MAC));
        assertEquals("[\"00:11:22:33:44:55\",\"" + ScaleHost.MAC + "\"]", SpUtils.get(app, "pairedBtDeviceList", ""));
    }
}
