/*
 * Runs BtIntentService, the service the scales screen starts, against a simulated HC-06 scale on
 * Robolectric's Bluetooth adapter. Each test opens BtScalesActivity with the scale bonded and its
 * address stored as paired. One test connects and feeds readings through the socket; the other
 * makes the connect fail. BtIntentService's read flag and socket are static, so stopReading resets
 * both after each test.
 */
package com.dalrafen.daogrskitchen.service.btdevice;

import com.dalrafen.daogrskitchen.CloudAppTest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.TextView;


import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.btscales.BtScalesActivity;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.scalestub.Hc06Scale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BtIntentServiceTest extends CloudAppTest {

    @After
    public void stopReading() {
        // Resetting these keeps a later test from starting with reading switched on or with this
        // test's socket.
        BtIntentService.read = false;
        BtIntentService.socket = null;
    }

    private BtScalesActivity scalesScreenWithKeptScale() {
        ScaleHost.bondScale(ScaleHost.MAC);
        // The paired list is stored as a JSON array of addresses, here with one entry.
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
        // The click on the link state view starts the service, which runStartedService then finds
        // and runs until it is connected.
        screen.findViewById(R.id.scales_at_link_state).performClick();
        ScaleHost.runStartedService();

        Hc06Scale scale = ScaleHost.scaleOn(BtIntentService.socket);
        TextView weight = screen.findViewById(R.id.scales_at_link_state_weight);
        // The FRAMES_PER_READING frames carry weights 100, 101 and so on, each different, so
        // together they form no steady reading.
        for (int i = 0; i < Hc06Scale.FRAMES_PER_READING; i++) scale.send(100 + i, 1);
        // An always-true condition idles the looper once, giving any posted update its chance
        // before the weight is checked to still read 0.0.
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
        // The socket for the serial-port UUID is created and closed before the service runs; the
        // test then waits for the connect-failed toast.
        scale.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")).close();
        // read is set to true beforehand, so the final assertion shows that the failure turned it
        // off.
        BtIntentService.read = true;
        BtIntentService service = Robolectric.buildIntentService(BtIntentService.class,
                new Intent(screen, BtIntentService.class)).create().handleIntent().get();
        ScaleHost.await(() -> "连接超时 请检查设备蓝牙是否开启".equals(ShadowToast.getTextOfLatestToast()));
        // Waits at most 2 s for the connecting thread, which must have ended by then.
        service.connectThread.join(2000);
        assertFalse(service.connectThread.isAlive());
        assertFalse(BtIntentService.read);
    }
}
