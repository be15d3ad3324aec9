/*
 * Passes a stored MessageListener to MQTTService once binding completes. The listener must be set
 * before the connection arrives, since onServiceConnected hands it over only then, and getService
 * returns null until that happens.
 */
package com.dalrafen.daogrskitchen.service.mqtt;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class MqttServiceConnection implements ServiceConnection{
    private MQTTService service;
    private MessageListener listener;
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.service = ((MQTTService.LocalBinder)service).getService();
        this.service.setListener(listener);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    public MQTTService getService() {
        return service;
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }
}
