package com.trycatch.mysnackbar;

import android.graphics.Color;

/**
 * Stand-in for TSnackbar's Prompt (not served here): the look of a snackbar, a background colour and
 * an icon for success and error.
 */
public enum Prompt {
    SUCCESS(Color.parseColor("#2E7D32"), android.R.drawable.ic_dialog_info),
    ERROR(Color.parseColor("#C62828"), android.R.drawable.ic_dialog_alert);

    final int backgroundColor;
    final int icon;

    Prompt(int backgroundColor, int icon) {
        this.backgroundColor = backgroundColor;
        this.icon = icon;
    }
}
