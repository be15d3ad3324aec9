package com.dalrafen.ovenstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the oven device (a device is not rebuilt here): it plays the oven's side of each Wi-Fi
 * set-up, on this machine only.
 * - Hotspot set-up: an HTTP server on the loopback address answers POST /device/ap/config
 *   (form ssid, password, shake_hands_code) with the oven's 12-character MAC, as the oven's hotspot
 *   would; api.CloudApi reaches it through the setting "kitchen.oven.ap" (the base URL hotspot() returns).
 * - Smart-config set-up: a UDP port on the loopback address (setting "kitchen.smartconfig", host:port,
 *   default 127.0.0.1:18266) takes the SSID and password the smart-config SDK stand-ins send
 *   ("CONFIG\nssid\npassword", answered "LINKED\nMAC\nIP") and, once on the Wi-Fi, answers mDNS-style
 *   queries ("MDNS\n_easylink._tcp.local.") with [{"Name","IP","Port","MAC"}].
 * - Once on the home Wi-Fi it tells the cloud stand-in (setting "kitchen.cloud": POST /device/online with
 *   mac, shake_hands_code, ssid, device_type, model) and repeats its hand-shakes every second for a minute:
 *   a UDP datagram (its MAC at byte 61) to "kitchen.udp.group" (default 127.0.0.1) port 55555, and the
 *   MQTT hand-shake {"data":{"DeviceName":MAC,...}} on device/&lt;pk&gt;/&lt;dn&gt;/&lt;MAC&gt; to the broker
 *   "kitchen.mqtt.broker" (none without it).
 */
public class OvenStandIn {

    public static final int UDP_PORT = 55555;
    private static final String SERVICE = "_easylink._tcp.local.";

    private final String mac;
    private final String deviceType;
    private final String model;
    private HttpServer hotspot;
    private DatagramSocket smartConfig;
    private Thread announcer;
    private volatile boolean running;
    private volatile String ssid;
    private volatile String password;
    private volatile String shakeHandsCode = "";

    /**
     * @param mac 12 hex characters, no separators (e.g. "C89346A1B2C3")
     */
    public OvenStandIn(String mac, String deviceType, String model) {
        this.mac = mac;
        this.deviceType = deviceType;
        this.model = model;
    }

    public String mac() {
        return mac;
    }

    /** The name of the oven's own hotspot, which the app lists (it starts with "napa"). */
    public String hotspotSsid() {
        return "napa_" + mac.substring(8);
    }

    /** The home Wi-Fi the oven was given, null before a set-up. */
    public String ssid() {
        return ssid;
    }

    public String password() {
        return password;
    }

    public String shakeHandsCode() {
        return shakeHandsCode;
    }

    /**
     * Starts the hotspot's configuration server and the smart-config port; returns the hotspot's base URL
     * (what "kitchen.oven.ap" is set to).
     */
    public synchronized String start() throws java.io.IOException {
        running = true;
        hotspot = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        hotspot.createContext("/device/ap/config", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                Map<String, String> form = form(read(exchange.getRequestBody()));
                byte[] answer = mac.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
                join(form.get("ssid"), form.get("password"), form.get("shake_hands_code"));
            }
        });
        hotspot.start();
        String[] address = smartConfigAddress();
        smartConfig = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(address[0]), Integer.parseInt(address[1])));
        Thread listener = new Thread(new Runnable() {
            @Override
            public void run() {
                listenSmartConfig();
            }
        }, "oven-smartconfig");
        listener.setDaemon(true);
        listener.start();
        return "http://" + hotspot.getAddress().getAddress().getHostAddress() + ":" + hotspot.getAddress().getPort();
    }

    public synchronized void stop() {
        running = false;
        if (hotspot != null) hotspot.stop(0);
        if (smartConfig != null) smartConfig.close();
        if (announcer != null) announcer.interrupt();
        hotspot = null;
        smartConfig = null;
    }

    /** host and port of the smart-config exchange (setting "kitchen.smartconfig") */
    public static String[] smartConfigAddress() {
        String value = System.getProperty("kitchen.smartconfig", "127.0.0.1:18266");
        int colon = value.lastIndexOf(':');
        return new String[]{value.substring(0, colon), value.substring(colon + 1)};
    }

    private void listenSmartConfig() {
        byte[] buffer = new byte[1024];
        while (running) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                smartConfig.receive(packet);
                String[] lines = new String(packet.getData(), 0, packet.getLength(), "UTF-8").split("\n", -1);
                String answer = null;
                if (lines[0].equals("CONFIG") && lines.length >= 3) {
                    join(lines[1], lines[2], "");
                    answer = "LINKED\n" + mac + "\n" + ip();
                } else if (lines[0].equals("MDNS") && lines.length >= 2 && SERVICE.equals(lines[1]) && ssid != null) {
                    answer = "[{\"Name\":\"" + model + "(" + mac.substring(8) + ")\",\"IP\":\"" + ip()
                            + "\",\"Port\":8000,\"MAC\":\"" + colons(mac) + "\"}]";
                }
                if (answer != null) {
                    byte[] bytes = answer.getBytes("UTF-8");
                    smartConfig.send(new DatagramPacket(bytes, bytes.length, packet.getSocketAddress()));
                }
            } catch (java.io.IOException e) {
                // closed by stop()
            }
        }
    }

    /** The oven joins the home Wi-Fi it was given: it tells the cloud, then repeats its hand-shakes. */
    private synchronized void join(String ssid, String password, String shakeHandsCode) {
        if (ssid == null || ssid.isEmpty()) return;
        this.ssid = ssid;
        this.password = password;
        this.shakeHandsCode = shakeHandsCode == null ? "" : shakeHandsCode;
        if (announcer != null) announcer.interrupt();
        announcer = new Thread(new Runnable() {
            @Override
            public void run() {
                reportToCloud();
                for (int i = 0; i < 60 && running && !Thread.currentThread().isInterrupted(); i++) {
                    sendUdpHandshake();
                    publishMqttHandshake();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "oven-handshake");
        announcer.setDaemon(true);
        announcer.start();
    }

    /** 73 bytes: a header, then the MAC in ASCII at bytes 61..72. */
    public void sendUdpHandshake() {
        byte[] datagram = new byte[73];
        byte[] header = ("OVEN " + model + " " + deviceType).getBytes();
        System.arraycopy(header, 0, datagram, 0, Math.min(header.length, 61));
        System.arraycopy(mac.getBytes(), 0, datagram, 61, 12);
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            InetAddress target = InetAddress.getByName(System.getProperty("kitchen.udp.group", "127.0.0.1"));
            socket.send(new DatagramPacket(datagram, datagram.length, target, UDP_PORT));
        } catch (java.io.IOException e) {
            System.out.println("oven: UDP hand-shake not sent: " + e);
        }
    }

    public void publishMqttHandshake() {
        String broker = System.getProperty("kitchen.mqtt.broker");
        if (broker == null) return;
        String payload = "{\"data\":{\"ProductName\":\"" + model + "\",\"ProductType\":" + deviceType
                + ",\"ProductKey\":\"pk" + deviceType + "\",\"DeviceName\":\"" + mac + "\",\"VersionCode\":1,\"VersionName\":\"1.0\"}}";
        try {
            MqttClient client = new MqttClient(broker, "oven-" + mac, new MemoryPersistence());
            MqttConnectOptions options = new MqttConnectOptions();
            options.setConnectionTimeout(5);
            client.connect(options);
            client.publish("device/pk" + deviceType + "/" + mac + "/" + mac, payload.getBytes("UTF-8"), 1, false);
            client.disconnect();
            client.close();
        } catch (Exception e) {
            System.out.println("oven: MQTT hand-shake not sent: " + e);
        }
    }

    private void reportToCloud() {
        String cloud = System.getProperty("kitchen.cloud");
        if (cloud == null) return;
        try {
            String body = "mac=" + enc(mac) + "&shake_hands_code=" + enc(shakeHandsCode) + "&ssid=" + enc(ssid)
                    + "&device_type=" + enc(deviceType) + "&model=" + enc(model);
            HttpURLConnection connection = (HttpURLConnection) new URL(cloud + "/device/online").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.getOutputStream().write(body.getBytes("UTF-8"));
            connection.getResponseCode();
            connection.disconnect();
        } catch (java.io.IOException e) {
            System.out.println("oven: cloud not reached: " + e);
        }
    }

    private static String ip() {
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    private static String colons(String mac) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < mac.length(); i += 2) {
            if (i > 0) out.append(':');
            out.append(mac, i, i + 2);
        }
        return out.toString();
    }

    private static String enc(String value) throws java.io.UnsupportedEncodingException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    private static Map<String, String> form(String body) throws java.io.UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }
}
