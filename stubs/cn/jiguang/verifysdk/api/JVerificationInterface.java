package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for JVerification, the one-click login service (the Jiguang SDK is not served here):
 * init answers success at once; loginAuth hands back a one-time loginToken for the device's own
 * phone number (the SIM's line number), which the cloud exchanges through phoneNumberOf.
 */
public class JVerificationInterface {
    private static boolean initialized;
    private static boolean debug;
    private static final Map<String, String> TOKENS = new HashMap<>();

    public static void init(Context context, RequestCallback<String> callback) {
        initialized = true;
        callback.onResult(8000, "init success");
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String number = null;
        try {
            number = telephony.getLine1Number();
        } catch (SecurityException e) {
            // no READ_PHONE_STATE: the number can't be read
        }
        if (!initialized || TextUtils.isEmpty(number)) {
            listener.onResult(6001, "no phone number", null);
            return;
        }
        String token = UUID.randomUUID().toString();
        synchronized (TOKENS) {
            TOKENS.put(token, number);
        }
        listener.onResult(6000, token, telephony.getNetworkOperatorName());
    }

    /**
     * What the verification server answers the app's cloud: the phone number behind a loginToken,
     * once; null for an unknown or used token.
     */
    public static String phoneNumberOf(String loginToken) {
        synchronized (TOKENS) {
            return TOKENS.remove(loginToken);
        }
    }
}
