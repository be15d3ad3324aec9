package com.dalrafen.daogrskitchen.service;

import android.os.Looper;

import com.dalrafen.ovenstub.OvenStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.net.BindException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UdpServiceTest {

    private final List<String> macs = new CopyOnWriteArrayList<>();

    @Subscriber(tag = "EVENT_UDP_MAC")
    public void udpMac(String mac) {
        macs.add(mac);
    }

    @Test
    public void ovenHandshakePostsItsMacAndDestroyFreesThePort() throws Exception {
        System.setProperty("kitchen.udp.group", "127.0.0.1");
        // screens that earlier test classes left open are still on the event bus and would take the
        // MAC post on the receiving thread first
        ((List<?>) ReflectionHelpers.getField(EventBus.getDefault(), "subscriptions")).clear();
        EventBus.getDefault().register(this);
        ServiceController<UdpService> controller = Robolectric.buildService(UdpService.class).create();
        OvenStandIn oven = new OvenStandIn("C89346A1B2C3", "11", "KD-O1");
        for (int i = 0; i < 50 && macs.isEmpty(); i++) {
            oven.sendUdpHandshake();
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        EventBus.getDefault().unregister(this);
        assertTrue(!macs.isEmpty());
        assertEquals("C89346A1B2C3", macs.get(0));

        // the service closes its socket: the port can be bound again (the JDK frees it once the
        // receiving thread has left receive(), a moment after close)
        controller.destroy();
        for (int i = 0; ; i++) {
            try {
                new DatagramSocket(55555, InetAddress.getLoopbackAddress()).close();
                break;
            } catch (BindException stillBound) {
                if (i == 100) throw stillBound;
                Thread.sleep(20);
            }
        }
    }
}
