/*
 * Checks that MQTTService, bound with an oven's MAC, passes that oven's MQTT handshake to the
 * listener of an MqttServiceConnection. Each test gets its own broker from LocalBroker before it
 * runs and stops it afterwards. Paho's MqttService and each MQTTService are created by hand, and
 * their binders are registered with the shadow application so that bindService reaches them. The
 * two MACs run in turn; each is bound and waited on, then unbound and destroyed before the next
 * one starts.
 */
package com.dalrafen.daogrskitchen.service.mqtt;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalrafen.ovenstub.OvenStandIn;

import org.eclipse.paho.android.service.MqttService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.moquette.broker.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MQTTServiceTest {

    /**
     * Set by startBroker before each test and stopped by stopBroker after it.
     */
    private Server broker;

    @Before
    public void startBroker() throws Exception {
        broker = LocalBroker.start();
    }

    @After
    public void stopBroker() {
        broker.stopServer();
    }

    @Test
    public void eachBindHearsTheHandshakeOfItsOven() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // paho's Android client binds to paho's MqttService (declared in the manifest); Robolectric runs
        // no service by itself, so the binder is handed over as the system would
        MqttService paho = Robolectric.buildService(MqttService.class).create().get();
        Intent pahoIntent = new Intent().setClassName(app, MqttService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(pahoIntent, pahoIntent.getComponent(), paho.onBind(pahoIntent));

        // a second bind, after the first service is gone, subscribes to the second oven's topic alone
        for (String mac : new String[]{"C89346A1B2C3", "C89346D4E5F6"}) {
            // The mac extra selects which oven the service listens for.
            Intent intent = new Intent(app, MQTTService.class).putExtra("mac", mac);
            ServiceController<MQTTService> controller = Robolectric.buildService(MQTTService.class, intent).create();
            // Registering this service's binder for the intent lets the bindService below deliver
            // it to the connection.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), controller.get().onBind(intent));
            final List<String> messages = new CopyOnWriteArrayList<>();
            MqttServiceConnection connection = new MqttServiceConnection();
            connection.setListener(new MessageListener() {
                @Override
                public void setMessage(String msg) {
                    messages.add(msg);
                }
            });
            app.bindService(intent, connection, Context.BIND_AUTO_CREATE);

            OvenStandIn oven = new OvenStandIn(mac, "11", "KD-O1");
            // Up to 40 rounds of 250 ms, about 10 s; the handshake is only published once the
            // service reports that it is connected.
            for (int i = 0; i < 40 && messages.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (controller.get().isConnected()) oven.publishMqttHandshake();
                Thread.sleep(250);
            }
            // A final idle delivers any message that arrived during the last sleep.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(mac, !messages.isEmpty());
            // The first message must carry this round's MAC as DeviceName, so the second round
            // shows it heard the second oven and not the first.
            assertTrue(messages.get(0).contains("\"DeviceName\":\"" + mac + "\""));
            app.unbindService(connection);
            // Unbinding and destroying here leaves only the next round's service bound.
            controller.destroy();
        }
    }
}
