package com.yw.game.floatmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for FloatMenu (not served here), under the names the code calls: a floating logo at the
 * left (0) or right (1) edge of the screen; a tap opens or closes the item menu beside it, an item
 * tap reports the item and closes the menu.
 */
public class c_2 {
    private final LinearLayout root;
    private final FloatMenuView menu;
    private final FloatMenuView.c_2 listener;

    private c_2(final a_2 b) {
        Context context = b.context;
        listener = b.listener;
        root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER_VERTICAL);
        ImageView logo = new ImageView(context);
        logo.setImageBitmap(b.logo);
        if (b.circleBg) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(b.menuColor);
            logo.setBackground(circle);
        }
        menu = new FloatMenuView(context, b.items, new FloatMenuView.c_2() {
            @Override
            public void a(int position, String title) {
                close();
                listener.a(position, title);
            }

            @Override
            public void a() {
                close();
            }
        });
        if (b.bg != null) menu.setBackground(b.bg);
        menu.setVisibility(View.GONE);
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu.getVisibility() == View.VISIBLE) close();
                else menu.setVisibility(View.VISIBLE);
            }
        });
        boolean right = b.location == 1;
        root.addView(right ? menu : logo);
        root.addView(right ? logo : menu);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.type = context instanceof Activity ? WindowManager.LayoutParams.TYPE_APPLICATION
                : Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        lp.format = PixelFormat.RGBA_8888;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        lp.gravity = (right ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(root, lp);
    }

    private void close() {
        if (menu.getVisibility() != View.VISIBLE) return;
        menu.setVisibility(View.GONE);
        listener.a();
    }

    /** Stand-in for FloatMenu.Builder. */
    public static class a_2 {
        Context context;
        Bitmap logo;
        boolean circleBg;
        int menuColor;
        Drawable bg;
        List<b_2> items = new ArrayList<>();
        int location;
        FloatMenuView.c_2 listener;

        /** withActivity / withContext */
        public a_2 a(Context context) {
            this.context = context;
            return this;
        }

        /** logo */
        public a_2 a(Bitmap logo) {
            this.logo = logo;
            return this;
        }

        /** drawCircleMenuBg */
        public a_2 b(boolean circleBg) {
            this.circleBg = circleBg;
            return this;
        }

        /** backMenuColor */
        public a_2 a(int color) {
            menuColor = color;
            return this;
        }

        /** setBgDrawable */
        public a_2 a(Drawable bg) {
            this.bg = bg;
            return this;
        }

        /** setFloatItems */
        public a_2 a(List<b_2> items) {
            this.items = items;
            return this;
        }

        /** defaultLocation: 0 left, 1 right */
        public a_2 b(int location) {
            this.location = location;
            return this;
        }

        /** drawRedPointNum: no badge is drawn here */
        public a_2 a(boolean redPoint) {
            return this;
        }

        /** showWithListener */
        public c_2 b(FloatMenuView.c_2 listener) {
            this.listener = listener;
            return new c_2(this);
        }
    }
}
