package io.fogcloud.sdk.mdns.b;

import org.json.JSONArray;

/**
 * Stand-in for the FogCloud mDNS search callback (not served here): a(code, message) success,
 * b(code, message) failure, a(code, devices) the devices found ([{"Name","IP","Port","MAC"}]).
 */
public class c_2 {
    public void a(int code, String message) {
    }

    public void b(int code, String message) {
    }

    public void a(int code, JSONArray devices) {
    }
}
