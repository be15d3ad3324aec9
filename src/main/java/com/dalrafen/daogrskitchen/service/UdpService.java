/*
 * Listens on UDP port 55555 on a background thread, joining a multicast group when the configured
 * address is one. From each received datagram it posts 12 bytes to EventBus under EVENT_UDP_MAC.
 * onCreate starts the thread; onDestroy clears the running flag and closes the socket, which
 * interrupts the blocked receive. The socket and the flag are volatile because the main thread and
 * the receive thread both write and read them.
 */
package com.dalrafen.daogrskitchen.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

import org.simple.eventbus.EventBus;

public class UdpService extends Service {
    private static final String multicastAddress = "239.255.255.255";
    private static final int multicastPort = 55555;
    private volatile MulticastSocket multicastSocket;
    private InetAddress groupAddress;
    private Thread receiveThread;
    /**
     * Cleared by onDestroy; the receive thread checks it after opening the socket and before each
     * read.
     */
    private volatile boolean running = true;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can be started but not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        receiveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d("UdpService", "run: " + multicastAddress);
                    // 组播地址是一个设置（系统属性 kitchen.udp.group）；不是组播地址时只在端口上收，不加入组
                    groupAddress = InetAddress.getByName(System.getProperty("kitchen.udp.group", multicastAddress));
                    multicastSocket = new MulticastSocket(multicastPort);
                    // Covers onDestroy running before the socket existed: its close call saw null,
                    // so the thread closes the socket here instead.
                    if (!running) {
                        multicastSocket.close();
                        return;
                    }
                    // 关闭多点广播的回馈  参数设置
                    multicastSocket.setLoopbackMode(true);
                    // The loopback call above passes true, which for MulticastSocket disables
                    // loopback, so this device's own sends are not received.
                    if (groupAddress.isMulticastAddress()) multicastSocket.joinGroup(groupAddress);
                    Log.d("UdpService", "run: connect");
                    receiveLoop();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        receiveThread.start();
    }

    private void receiveLoop() {
        while (running) {
            // A fresh 256-byte buffer per packet means bytes a short datagram does not fill stay
            // zero, and longer datagrams are cut to 256 bytes.
            byte[] receiveBytes = new byte[256];
            DatagramPacket receiveDatagramPacket = new DatagramPacket(receiveBytes,receiveBytes.length);
            Log.d("UdpService", "doReceive: 111111");
            if (multicastSocket == null || multicastSocket.isClosed()) {
                Log.d("UdpService", "doReceive: null or isClosed");
                break;
            } else {
                try {
                    Log.d("UdpService", "doReceive: try" + ":"+receiveBytes.length);
                    /**
                     * 接收 反馈
                     */
                    multicastSocket.receive(receiveDatagramPacket);
                    // Reads buffer offsets 61 through 72 with the platform charset, whatever the
                    // packet's actual length.
                    String macId = new String(receiveBytes, 61, 12);
                    //61,62,63,64,65,66,67,68,69,70,71,72
                    String receiveStr = new String(receiveDatagramPacket.getData(), 0, receiveDatagramPacket.getLength());

                    Log.d("UdpService", "doReceive: mac:" + macId);
                    Log.d("UdpService", "doReceive22: " + receiveStr);
                    Log.d("UdpService", "doReceive33: " + toCharCodes(receiveStr));
                    Log.d("UdpService", "doReceive44: " + toByteString(receiveBytes));
                    EventBus.getDefault().post(macId, "EVENT_UDP_MAC");
                } catch (IOException e) {
                    // Closing the socket in onDestroy surfaces here as an IOException; the loop
                    // then sees running is false and exits.
                    Log.d("UdpService", "doReceive: " + e);
                    e.printStackTrace();
                }
            }
        }
    }

    //字符串转换为Unicode码
    public static String toCharCodes(String gbString) {
        // Joins each char's decimal code with single spaces and no trailing space, so "AB" yields
        // "65 66" and an empty string yields "".
        char[] uhe = gbString.toCharArray();
        StringBuffer unicode = new StringBuffer();
        for (int i = 0; i < uhe.length; i++) {
            if (i != uhe.length - 1) {
                unicode.append((int) uhe[i]).append(" ");
            } else {
                unicode.append((int) uhe[i]);
            }
        }
        return unicode.toString();
    }

    public static String toByteString(byte[] bytes) {
        // Same layout for raw signed bytes, so {1, -1} yields "1 -1".
        StringBuffer str = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            if (i != bytes.length - 1) {
                str.append(bytes[i]).append(" ");
            } else {
                str.append(bytes[i]);
            }
        }
        return str.toString();
    }

    @Override
    public void onDestroy() {
        running = false;
        // 关闭 socket，接收线程从 receive() 中退出
        if (multicastSocket != null) multicastSocket.close();
        super.onDestroy();
    }
}
