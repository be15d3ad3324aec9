package com.example.zhouwei.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Stand-in for zhouwei's CustomPopWindow (not served here), under the names the code calls: a
 * PopupWindow around a content view, shown below an anchor and closed on an outside tap.
 */
public class b_2 {
    private final PopupWindow popupWindow;

    private b_2(View contentView) {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    /** showAsDropDown */
    public b_2 a(View anchor, int xOff, int yOff) {
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    /** dismiss */
    public void c() {
        popupWindow.dismiss();
    }

    /** Stand-in for CustomPopWindow.PopupWindowBuilder. */
    public static class a_2 {
        private View contentView;

        public a_2(Context context) {
        }

        /** setView */
        public a_2 a(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /** create */
        public b_2 a() {
            return new b_2(contentView);
        }
    }
}
