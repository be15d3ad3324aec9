package com.dalrafen.daogrskitchen.utils;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.TimePicker;

/**
 * 时间选择对话框：选定后回调时、分，取消时回调 onCancel
 */
public class TimePickerUtils {

    public interface OnTimeSetListener {
        void onTimeSet(int hourOfDay, int minute);

        void onCancel();
    }

    /**
     * @param cancelable   能否点外面或返回键取消
     * @param is24HourView 是否 24 小时制
     */
    public static void show(Activity activity, boolean cancelable, String title, int hourOfDay, int minute,
                            boolean is24HourView, final OnTimeSetListener listener) {
        TimePickerDialog dialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                listener.onTimeSet(hourOfDay, minute);
            }
        }, hourOfDay, minute, is24HourView);
        dialog.setTitle(title);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });
        dialog.show();
    }

    public static void showDialog(Activity activity, boolean cancelable, String title, int hourOfDay, int minute,
                                  boolean is24HourView, OnTimeSetListener listener) {
        show(activity, cancelable, title, hourOfDay, minute, is24HourView, listener);
    }
}
