package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;

import com.yuyh.library.imgsel.c.c_2;
import com.yuyh.library.imgsel.ui.ISListActivity;

import java.util.ArrayList;

/**
 * Stand-in for yuyh ImageSelector's ISNav (not served here), under the names the code calls: keeps
 * the app's image loader and the last selection, and starts the picker for a result (the chosen
 * paths come back as the "result" string list).
 */
public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    c_2 loader;
    final ArrayList<String> lastSelected = new ArrayList<>();

    /** getInstance */
    public static b_2 a() {
        return INSTANCE;
    }

    /** init */
    public void a(c_2 loader) {
        this.loader = loader;
    }

    /** toListActivity */
    public void a(Activity activity, com.yuyh.library.imgsel.d.b_2 config, int requestCode) {
        Intent intent = new Intent(activity, ISListActivity.class);
        intent.putExtra(ISListActivity.EXTRA_CONFIG, config);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The app's loader, or null before init. */
    public c_2 loader() {
        return loader;
    }

    /** What was picked last time, kept for pickers that remember it. */
    public ArrayList<String> lastSelected() {
        return lastSelected;
    }
}
