/*
 * Receives each incoming MQTT message payload as text.
 */
package com.dalrafen.daogrskitchen.service.mqtt;

public interface MessageListener {
    void setMessage(String msg);
}
