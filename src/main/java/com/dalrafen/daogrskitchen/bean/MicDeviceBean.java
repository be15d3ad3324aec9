package com.dalrafen.daogrskitchen.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 配网后局域网里发现的设备
 */
public class MicDeviceBean {

    // 配网 SDK 的 mDNS 应答里 MAC 的键是 "MAC"
    @SerializedName("MAC")
    private String mac;

    public String getMac() {
        return mac;
    }
}
