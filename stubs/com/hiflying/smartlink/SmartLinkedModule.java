package com.hiflying.smartlink;

/**
 * Stand-in for HF SmartLink's linked module (not served here): a() its MAC, d() its IP, e() its module id.
 */
public class SmartLinkedModule {
    private final String mac;
    private final String ip;
    private final String id;

    public SmartLinkedModule(String mac, String ip, String id) {
        this.mac = mac;
        this.ip = ip;
        this.id = id;
    }

    public String a() {
        return mac;
    }

    public String d() {
        return ip;
    }

    public String e() {
        return id;
    }
}
