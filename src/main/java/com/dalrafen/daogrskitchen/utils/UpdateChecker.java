package com.dalrafen.daogrskitchen.utils;

import android.app.Activity;

/**
 * 网页里的“检查更新”：和 AppUpdater 同一件事，调用名是 checkUpdate
 */
public class UpdateChecker extends AppUpdater {

    public UpdateChecker(Activity activity, String url) {
        super(activity, url);
    }

    public void checkUpdate(boolean showTips, UpdateCallback callback) {
        check(showTips, callback);
    }
}
