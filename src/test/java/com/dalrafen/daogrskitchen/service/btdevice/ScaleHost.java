package com.dalrafen.daogrskitchen.service.btdevice;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.utils.SpUtils;

import com.dalrafen.scalestub.Hc06Scale;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Bluetooth host of the scale tests: Robolectric's adapter with the stand-in scale bonded, and
 * waiting for what the app's threads do.
 */
public class ScaleHost {
    public static final String MAC = "98:D3:31:F0:12:34";

    /**
     * Bluetooth on and permitted, and an HC-06 scale with this address bonded.
     */
    public static BluetoothDevice bondScale(String mac) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice scale = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(scale).setName("HC-06");
        shadowOf(scale).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(scale)));
        return scale;
    }

    /**
     * Runs the BtIntentService the screen started (the start-up's own services are passed over)
     * and waits until it has connected.
     */
    public static void runStartedService() throws Exception {
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !BtIntentService.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
        Robolectric.buildIntentService(BtIntentService.class, started).create().handleIntent();
        await(() -> BtIntentService.socket != null && BtIntentService.socket.isConnected());
    }

    /**
     * The stand-in scale on the far end of the app's socket.
     */
    public static Hc06Scale scaleOn(BluetoothSocket socket) throws Exception {
        return new Hc06Scale(shadowOf(socket).getInputStreamFeeder(), socket.getInputStream());
    }

    /**
     * Runs the main looper until the condition holds (10 s at most).
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("condition not met in 10 s");
    }
}
