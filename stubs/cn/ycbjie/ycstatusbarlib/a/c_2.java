package cn.ycbjie.ycstatusbarlib.a;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Stand-in for the YC status-bar helper's colour utility (not served here), under the names the
 * code calls.
 */
public class c_2 {
    /** Sets the status bar's colour (Android 5 and later). */
    public static void a(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < 21) return;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(color);
    }
}
