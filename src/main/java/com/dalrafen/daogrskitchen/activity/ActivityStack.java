/*
 * Keeps a process-wide list of activities in the order they were added, with no duplicates. The
 * most recently added one can be fetched, and all of them can be finished at once.
 */
package com.dalrafen.daogrskitchen.activity;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

public class ActivityStack {

    private static ArrayList<FragmentActivity> activities = new ArrayList<>();

    // 添加activity
    public static void addActivity(FragmentActivity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    // 从列表删除activity
    public static void removeActivity(FragmentActivity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    // 获取当前Activity
    public static FragmentActivity currentActivity() {
        // Returns the last-added activity still in the list, or null when the list is empty.
        return activities.size() > 0 ? activities.get(activities.size() - 1) : null;
    }

    // 关闭所有Activity
    public static void finishAll() {
        for (FragmentActivity activity : activities) {
            if (activity != null)
                activity.finish();
        }
        activities.clear();
        // Finishing and clearing come first because this call ends the whole process, so no code
        // after it runs.
        System.exit(0);
    }
}
