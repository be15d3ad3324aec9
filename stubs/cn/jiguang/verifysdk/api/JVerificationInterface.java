package cn.jiguang.verifysdk.api;

import android.content.Context;

/**
 * Stand-in for JVerification, the one-click login service (the Jiguang SDK is not served here):
 * init answers success at once.
 */
public class JVerificationInterface {
    private static boolean initialized;
    private static boolean debug;

    public static void init(Context context, RequestCallback<String> callback) {
        initialized = true;
        callback.onResult(8000, "init success");
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }
}
