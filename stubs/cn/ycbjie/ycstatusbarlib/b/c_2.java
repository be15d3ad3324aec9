package cn.ycbjie.ycstatusbarlib.b;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Stand-in for the YC status-bar helper's font utility (not served here), under the names the code
 * calls.
 */
public class c_2 {
    /** Light mode: dark status-bar icons and text (Android 6 and later). */
    public static void b(Activity activity) {
        if (Build.VERSION.SDK_INT < 23) return;
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
