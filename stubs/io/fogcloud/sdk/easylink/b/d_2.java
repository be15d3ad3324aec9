package io.fogcloud.sdk.easylink.b;

/**
 * Stand-in for EasyLink's callback (MXCHIP FogCloud SDK, not served here): a success, b failure.
 */
public interface d_2 {
    void a(int code, String message);

    void b(int code, String message);
}
