package com.dalrafen.daogrskitchen.service.btdevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.dalrafen.cloudstub.CloudServer;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.btscales.BtScalesActivity;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.scalestub.Hc06Scale;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BtIntentServiceTest {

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
        BtIntentService.read = false;
        BtIntentService.socket = null;
    }

    private BtScalesActivity scalesScreenWithKeptScale() {
        ScaleHost.bondScale(ScaleHost.MAC);
        SpUtils.put(RuntimeEnvironment.getApplication(), "pairedBtDeviceList", "[\"" + ScaleHost.MAC + "\"]");
        return Robolectric.buildActivity(BtScalesActivity.class).setup().get();
    }

    /**
     * The service the scale screen starts connects to the kept scale; a reading of ten unsteady
     * frames is dropped, ten identical ones reach the screen.
     */
    @Test
    public void onlyASteadyReadingReachesTheOpenScreen() throws Exception {
        BtScalesActivity screen = scalesScreenWithKeptScale();
        screen.findViewById(R.id.scales_at_link_state).performClick();
        ScaleHost.runStartedService();

        Hc06Scale scale = ScaleHost.scaleOn(BtIntentService.socket);
        TextView weight = screen.findViewById(R.id.scales_at_link_state_weight);
        for (int i = 0; i < Hc06Scale.FRAMES_PER_READING; i++) scale.send(100 + i, 1);
        ScaleHost.await(() -> true);
        assertEquals("0.0", weight.getText().toString());

        scale.weigh(250.5);
        ScaleHost.await(() -> weight.getText().toString().equals("250.5"));
    }

    /**
     * A scale that does not answer: the open screen is told on the main thread, reading stops, and
     * the connecting thread ends instead of looping forever.
     */
    @Test
    public void aFailedConnectTellsTheScreenAndEnds() throws Exception {
        BtScalesActivity screen = scalesScreenWithKeptScale();
        BluetoothDevice scale = BluetoothAdapter.getDefaultAdapter().getBondedDevices().iterator().next();
        scale.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")).close();
        BtIntentService.read = true;
        BtIntentService service = Robolectric.buildIntentService(BtIntentService.class,
                new Intent(screen, BtIntentService.class)).create().handleIntent().get();
        ScaleHost.await(() -> "连接超时 请检查设备蓝牙是否开启".equals(ShadowToast.getTextOfLatestToast()));
        service.connectThread.join(2000);
        assertFalse(service.connectThread.isAlive());
        assertFalse(BtIntentService.read);
    }
}
