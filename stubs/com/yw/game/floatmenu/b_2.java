package com.yw.game.floatmenu;

import android.graphics.Bitmap;

/**
 * Stand-in for FloatMenu's FloatItem (not served here), under the name the code calls: one menu
 * entry, its title, title and background colours and icon.
 */
public class b_2 {
    final String title;
    final int titleColor;
    final int bgColor;
    final Bitmap icon;

    public b_2(String title, int titleColor, int bgColor, Bitmap icon) {
        this.title = title;
        this.titleColor = titleColor;
        this.bgColor = bgColor;
        this.icon = icon;
    }
}
