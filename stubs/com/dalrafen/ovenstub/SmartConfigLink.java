package com.dalrafen.ovenstub;

import android.os.Handler;
import android.os.Looper;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/**
 * Stand-in for the radio side of the smart-config SDKs (EspTouch, EasyLink with mDNS, HF SmartLink; not
 * served here): instead of coding the Wi-Fi into broadcast or multicast packets it sends a request to the
 * oven stand-in's smart-config port on this machine (setting "kitchen.smartconfig") once a second, until
 * the oven answers, the search is cancelled or its time runs out. Answers go to the SDK's callbacks on
 * the main thread, as the SDKs deliver them.
 */
public abstract class SmartConfigLink extends Thread {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String request;
    private final long duration;
    private volatile boolean cancelled;

    protected SmartConfigLink(String request, long duration) {
        super("smartconfig");
        setDaemon(true);
        this.request = request;
        this.duration = duration;
    }

    /** Takes the oven's answer; true when the search is done. Runs on this thread. */
    protected abstract boolean answered(String answer);

    /** The time ran out without a final answer. Runs on this thread. */
    protected void timedOut() {
    }

    public void cancel() {
        cancelled = true;
        interrupt();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public static void onMain(Runnable runnable) {
        MAIN.post(runnable);
    }

    @Override
    public void run() {
        long deadline = System.currentTimeMillis() + duration;
        String[] address = OvenStandIn.smartConfigAddress();
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            socket.setSoTimeout(1000);
            byte[] bytes = request.getBytes("UTF-8");
            byte[] buffer = new byte[1024];
            while (!cancelled && System.currentTimeMillis() < deadline) {
                socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName(address[0]), Integer.parseInt(address[1])));
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                if (!cancelled && answered(new String(packet.getData(), 0, packet.getLength(), "UTF-8"))) {
                    return;
                }
                Thread.sleep(1000);
            }
        } catch (InterruptedException e) {
            return;
        } catch (java.io.IOException e) {
            System.out.println("smart-config: " + e);
        }
        if (!cancelled) timedOut();
    }
}
