/*
 * Handshake message read from MQTT; it has only one nested Data object.
 */
package com.dalrafen.daogrskitchen.bean.mqttmessage;

/**
 * 新配网设备通过 MQTT 发来的握手消息
 */
public class MqttMessageShakeHands {

    private Data data;

    public Data getData() {
        return data;
    }
}
