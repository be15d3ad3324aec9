package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for QMUI 1.x's QMUIDialog and its message builder (QMUI is not served here), under the
 * names the app calls: new b_2.h(context).a(message).b(text, listener)….g() makes a dialog holding
 * the message over a row of buttons, one per action in the order added; a tap on one calls its
 * listener with the dialog and the action's index (the listener closes the dialog itself).
 * The view with id "dialog" holds the message (child 0) and the action row (child 1), whose child 0
 * is a spacer and the buttons follow.
 */
public class b_2 extends Dialog {

    public b_2(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class h {
        private final Context context;
        private CharSequence message;
        private final List<CharSequence> actionTexts = new ArrayList<>();
        private final List<QMUIDialogAction.a_2> listeners = new ArrayList<>();

        public h(Context context) {
            this.context = context;
        }

        public h a(CharSequence message) {
            this.message = message;
            return this;
        }

        public h b(CharSequence text, QMUIDialogAction.a_2 listener) {
            actionTexts.add(text);
            listeners.add(listener);
            return this;
        }

        public b_2 g() {
            final b_2 dialog = new b_2(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            int id = context.getResources().getIdentifier("dialog", "id", context.getPackageName());
            if (id != 0) {
                root.setId(id);
            }
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(dp(8));
            root.setBackground(background);
            root.setMinimumWidth(dp(280));

            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextColor(Color.parseColor("#333333"));
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            messageView.setPadding(dp(24), dp(24), dp(24), dp(16));
            root.addView(messageView);

            LinearLayout actions = new LinearLayout(context);
            actions.setOrientation(LinearLayout.HORIZONTAL);
            actions.setGravity(Gravity.CENTER_VERTICAL);
            actions.setPadding(dp(8), 0, dp(8), dp(8));
            actions.addView(new Space(context), new LinearLayout.LayoutParams(0, 0, 1));
            for (int i = 0; i < actionTexts.size(); i++) {
                final int index = i;
                Button button = new Button(context, null, android.R.attr.borderlessButtonStyle);
                button.setText(actionTexts.get(i));
                button.setTextColor(Color.parseColor("#333333"));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listeners.get(index).a(dialog, index);
                    }
                });
                actions.addView(button);
            }
            root.addView(actions);

            dialog.setContentView(root, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return dialog;
        }

        private int dp(int value) {
            return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
