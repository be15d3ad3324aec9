package com.yw.game.floatmenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for FloatMenu's FloatMenuView (not served here): the opened menu, one tappable row per
 * item (icon and title), reporting the tapped position and title.
 */
public class FloatMenuView extends LinearLayout {

    /** Stand-in for OnMenuClickListener. */
    public interface c_2 {
        /** onItemClick */
        void a(int position, String title);

        /** dismiss */
        void a();
    }

    FloatMenuView(Context context, List<b_2> items, final c_2 listener) {
        super(context);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < items.size(); i++) {
            final b_2 item = items.get(i);
            final int position = i;
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(VERTICAL);
            row.setGravity(Gravity.CENTER);
            row.setPadding(12, 12, 12, 12);
            row.setBackgroundColor(item.bgColor);
            ImageView icon = new ImageView(context);
            icon.setImageBitmap(item.icon);
            row.addView(icon, new LayoutParams(96, 96));
            TextView title = new TextView(context);
            title.setText(item.title);
            title.setTextColor(item.titleColor);
            row.addView(title);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.a(position, item.title);
                }
            });
            addView(row);
        }
    }
}
