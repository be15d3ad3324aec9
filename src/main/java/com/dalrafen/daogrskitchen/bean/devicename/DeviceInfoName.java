/*
 * Device name reply: a status code and a nested Data holding the name.
 */
package com.dalrafen.daogrskitchen.bean.devicename;

/**
 * 设备名称（getDeviceName 的应答）
 */
public class DeviceInfoName {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    /**
     * Null when the reply has no data object.
     */
    public static class Data {
        private String name;

        public String getName() {
            return name;
        }
    }
}
