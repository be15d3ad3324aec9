/*
 * Carries a device's product identity, its device credentials and its software version as plain
 * fields, with matching setters and getters that store and return the values unchanged.
 */
package com.dalrafen.daogrskitchen.bean.mqttmessage;

public class Data {
    private String ProductName;
    /**
     * ProductType reads as 0 when it was never set.
     */
    private int ProductType;
    private String ProductKey;
    /**
     * The secret fields are held as ordinary strings and handed back as they are by their getters,
     * so any holder of this object can read them.
     */
    private String ProductSecret;
    private String DeviceName;
    private String DeviceSecret;
    /**
     * The version is held twice, VersionCode as a long number and VersionName as text, and nothing
     * here keeps the two consistent.
     */
    private long VersionCode;
    private String VersionName;

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }
    public String getProductName() {
        return this.ProductName;
    }
    public void setProductType(int ProductType) {
        this.ProductType = ProductType;
    }
    public int getProductType() {
        return this.ProductType;
    }
    public void setProductKey(String ProductKey) {
        this.ProductKey = ProductKey;
    }
    public String getProductKey() {
        return this.ProductKey;
    }
    public void setProductSecret(String ProductSecret) {
        this.ProductSecret = ProductSecret;
    }
    public String getProductSecret() {
        return this.ProductSecret;
    }
    public void setDeviceName(String DeviceName) {
        this.DeviceName = DeviceName;
    }
    public String getDeviceName() {
        return this.DeviceName;
    }
    public void setDeviceSecret(String DeviceSecret) {
        this.DeviceSecret = DeviceSecret;
    }
    public String getDeviceSecret() {
        return this.DeviceSecret;
    }
    public void setVersionCode(long VersionCode) {
        this.VersionCode = VersionCode;
    }
    public long getVersionCode() {
        return this.VersionCode;
    }
    public void setVersionName(String VersionName) {
        this.VersionName = VersionName;
    }
    public String getVersionName() {
        return this.VersionName;
    }

}
