/*
 * Read-only device description filled by a JSON parser: ids, type, model, key, alias and logo.
 */
package com.dalrafen.daogrskitchen.bean;

/**
 * 设备信息（getDeviceInfo 的应答，扫描到的设备）
 */
public class DeviceResponse {

    private String deviceId;
    private String deviceType;
    private String model;
    private String deviceKey;
    private String alias;
    private String logo;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getModel() {
        return model;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public String getAlias() {
        return alias;
    }

    public String getLogo() {
        return logo;
    }

    @Override
    public String toString() {
        // Prints all six fields, deviceKey included, so log output carries the key.
        return "DeviceResponse{deviceId='" + deviceId + "', deviceType='" + deviceType + "', model='" + model
                + "', deviceKey='" + deviceKey + "', alias='" + alias + "', logo='" + logo + "'}";
    }
}
