package com.dalrafen.daogrskitchen.service.mqtt;

import java.net.ServerSocket;
import java.util.Properties;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

/**
 * An MQTT broker (moquette) on this machine, for runs and tests: no persistence, no telemetry, and
 * MQTTService's setting pointed at it.
 */
public final class LocalBroker {

    private LocalBroker() {
    }

    public static Server start() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(port));
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        Server broker = new Server();
        broker.startServer(new MemoryConfig(config));
        System.setProperty("kitchen.mqtt.broker", "tcp://127.0.0.1:" + port);
        return broker;
    }
}
