package ren.perry.perry;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for a small loading-dialog library (ren.perry, not served here), under the names the code
 * calls: a spinner with a message, which the user can't cancel.
 */
public class b_2 extends Dialog {
    private final TextView message;

    public b_2(Context context) {
        super(context);
        setCancelable(false);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(48, 48, 48, 48);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(24);
        box.setBackground(bg);
        box.addView(new ProgressBar(context));
        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setPadding(0, 24, 0, 0);
        box.addView(message);
        setContentView(box);
    }

    /** setMessage */
    public b_2 a(String text) {
        message.setText(text);
        return this;
    }
}
