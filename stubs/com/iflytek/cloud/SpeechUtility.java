package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for iFlytek MSC's engine set-up (the speech service is not served here): once created,
 * understanders can be made; the parameters (e.g. "appid=...") have no account to check here.
 */
public class SpeechUtility {
    private static SpeechUtility utility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }
}
