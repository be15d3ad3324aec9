package com.umeng.socialize.media;

import android.app.Activity;

/**
 * Stand-in for Umeng Share's Weibo callback screen (the Umeng SDK is not served here). Field a is the
 * Weibo handler under the name the app's code calls; i() releases it.
 */
public class WBShareCallBackActivity extends Activity {
    protected Handler a = new Handler();

    public static class Handler {
        private boolean released;

        public void i() {
            released = true;
        }
    }
}
