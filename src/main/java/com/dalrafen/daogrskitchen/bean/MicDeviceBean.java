package com.dalrafen.daogrskitchen.bean;

/**
 * 配网后局域网里发现的设备
 */
public class MicDeviceBean {

    private String mac;

    public String getMac() {
        return mac;
    }
}
