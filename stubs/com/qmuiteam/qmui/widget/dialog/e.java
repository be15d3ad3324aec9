package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUILoadingView;

/**
 * Stand-in for QMUI 1.x's QMUITipDialog and its builder (QMUI is not served here), under the names
 * the app calls: new e.a_2(context).a(iconType).a(tip).a() makes a small dark panel with a turning
 * loading view (icon type 1, the only one the app asks for) above the tip text.
 */
public class e extends Dialog {
    public static final int ICON_TYPE_LOADING = 1;

    public e(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class a_2 {
        private final Context context;
        private int iconType;
        private CharSequence tip;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(int iconType) {
            this.iconType = iconType;
            return this;
        }

        public a_2 a(CharSequence tip) {
            this.tip = tip;
            return this;
        }

        public e a() {
            e dialog = new e(context);
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout panel = new LinearLayout(context);
            panel.setOrientation(LinearLayout.VERTICAL);
            panel.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = (int) (20 * density);
            panel.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#CC000000"));
            background.setCornerRadius(12 * density);
            panel.setBackground(background);
            // This stub adds nothing for icon types other than 1 (loading). QMUI's builder shows a
            // success, failure or info icon for those types.
            if (iconType == ICON_TYPE_LOADING) {
                QMUILoadingView loading = new QMUILoadingView(context);
                panel.addView(loading);
                loading.start();
            }
            if (!TextUtils.isEmpty(tip)) {
                TextView text = new TextView(context);
                text.setText(tip);
                text.setTextColor(Color.WHITE);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                text.setPadding(0, (int) (12 * density), 0, 0);
                panel.addView(text);
            }
            dialog.setContentView(panel);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return dialog;
        }
    }
}
