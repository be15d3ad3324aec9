package io.fogcloud.sdk.easylink.b;

/**
 * Stand-in for EasyLink's parameters (MXCHIP FogCloud SDK, not served here): a SSID, b password,
 * d how long to send in ms, e pause between packets in ms (the stand-in sends once a second).
 */
public class f {
    public String a;
    public String b;
    public int d;
    public int e;
}
