/*
 * Shows three pop-up pickers for cooking modes, each built the same way: inflate a layout into an
 * AlertDialog, show it, make the window transparent and 4/7 of the screen wide, then attach one
 * click handler per option. Choosing an option copies the option's own text into the caller's
 * titleTv and closes the dialog; the Cancel button only closes it. The device-type picker also
 * overwrites three more caller-supplied TextViews, so it resets the mode labels that depend on the
 * chosen device. The methods are static and keep no state between calls; each call builds a new
 * dialog, and results reach the caller only through the TextViews it passes in.
 */
package com.dalrafen.daogrskitchen.activity.addacp.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.utils.ScreenUtils;

public class ModeDialogs {
    /**
     * The caller's titleTv and mode1..mode3 are written from inside the click handlers after this
     * method has returned, so they must still be attached to a live screen when the user picks an
     * option.
     */
    public static void showDeviceTypeDialog(Context context, TextView titleTv, TextView mode1, TextView mode2, TextView mode3) {
        // A new dialog is created on every call, so calling twice before the first is dismissed
        // stacks two pickers on screen.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_mt_devicetype, null);
        dialog.setView(view);
        // show() comes before the window changes below, so they apply to the window the dialog has
        // already set up and shown; later setup by the dialog does not replace them.
        dialog.show();
        // Tapping outside closes the dialog without touching titleTv, just like Cancel.
        dialog.setCanceledOnTouchOutside(true);
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background is
        // drawn and the default dialog frame does not show around it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Multiplying before dividing keeps more of the width under integer division: a 1080 px
        // screen gives 1080*4/7 = 4320/7 = 617 px, while 1080/7*4 would give 616; the height
        // follows the content.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(context) * 4 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button cancel = view.findViewById(R.id.btn_dialogdevice_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The first option copies its own label into titleTv and sets all three mode TextViews to
        // one fixed label.
        TextView mode0 = view.findViewById(R.id.device_mode_0);
        mode0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // titleTv gets the option's displayed text, so changing the option's text in the
                // layout also changes what the caller receives.
                titleTv.setText(mode0.getText().toString());
                mode1.setText("快热");
                mode2.setText("快热");
                mode3.setText("快热");
                dialog.dismiss();
            }
        });

        // The second and third options write the same second fixed label to all three mode
        // TextViews; only the title text they copy differs.
        TextView mode5 = view.findViewById(R.id.device_mode_1);
        mode5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleTv.setText(mode5.getText().toString());
                mode1.setText("普通蒸");
                mode2.setText("普通蒸");
                mode3.setText("普通蒸");
                dialog.dismiss();
            }
        });
        // The variable names mode5 and mode6 here are local to this method and are unrelated to
        // the mode1..mode3 parameters.
        TextView mode6 = view.findViewById(R.id.device_mode_2);
        mode6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleTv.setText(mode6.getText().toString());
                mode1.setText("普通蒸");
                mode2.setText("普通蒸");
                mode3.setText("普通蒸");
                dialog.dismiss();
            }
        });
    }

    /**
     * Unlike the device-type picker, this picker changes only titleTv. It has eight options,
     * oven_mode_0 to oven_mode_7, and each handler copies its own text before dismissing.
     */
    public static void showOvenModeDialog(Context context, TextView titleTv) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ovenmode, null);
        dialog.setView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(context) * 4 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button cancel = view.findViewById(R.id.btn_dialogoven_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The local mode1..mode8 views are numbered one higher than their layout ids (mode1 is
        // oven_mode_0).
        TextView mode1 = view.findViewById(R.id.oven_mode_0);
        mode1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleTv.setText(mode1.getText().toString());
                dialog.dismiss();
            }
        });

        TextView mode2 = view.findViewById(R.id.oven_mode_1);
        mode2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleTv.setText(mode2.getText().toString());
                dialog.dismiss();
            }
        });
        TextView mode3 = view.findViewById(R.id.oven_mode_2);
        mode3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleTv.setText(mode3.getText().toString());
                dialog.dismiss();
            }
        });
        TextView mode4 = view.findViewById(R.id.oven_mode_3);
        mode4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleTv.setText(mode4.getText().toString());
                dialog.dismiss();
            }
        });

        // A missing id in dialog_ovenmode would make findViewById return null and the
        // setOnClickListener call fail, so the layout must contain all eight oven_mode ids.
        TextView mode5 = view.findViewById(R.id.oven_mode_4);
        mode5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleTv.setText(mode5.getText().toString());
                dialog.dismiss();
            }
        });
        TextView mode6 = view.findViewById(R.id.oven_mode_5);
        mode6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleTv.setText(mode6.getText().toString());
                dialog.dismiss();
            }
        });
        TextView mode7 = view.findViewById(R.id.oven_mode_6);
        mode7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleTv.setText(mode7.getText().toString());
                dialog.dismiss();
            }
        });
        TextView mode8 = view.findViewById(R.id.oven_mode_7);
        mode8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleTv.setText(mode8.getText().toString());
                dialog.dismiss();
            }
        });
    }
    /**
     * Same flow as the oven picker but with its own layout, its own cancel id and the eight
     * steamoven_mode ids; only titleTv is updated.
     */
    public static void showSteamOvenModeDialog(Context context, TextView titleTv) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_steamovenmode, null);
        dialog.setView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(context) * 4 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button cancel = view.findViewById(R.id.btn_dialogsteamoven_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Each handler reads the text when it is clicked, not when the dialog is built, so any
        // change made to the option views in the meantime is what gets copied.
        TextView mode1 = view.findViewById(R.id.steamoven_mode_0);
        mode1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleTv.setText(mode1.getText().toString());
                dialog.dismiss();
            }
        });

        TextView mode2 = view.findViewById(R.id.steamoven_mode_1);
        mode2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleTv.setText(mode2.getText().toString());
                dialog.dismiss();
            }
        });
        TextView mode3 = view.findViewById(R.id.steamoven_mode_2);
        mode3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleTv.setText(mode3.getText().toString());
                dialog.dismiss();
            }
        });
        TextView mode4 = view.findViewById(R.id.steamoven_mode_3);
        mode4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleTv.setText(mode4.getText().toString());
                dialog.dismiss();
            }
        });
        TextView mode5 = view.findViewById(R.id.steamoven_mode_4);
        mode5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleTv.setText(mode5.getText().toString());
                dialog.dismiss();
            }
        });
        TextView mode6 = view.findViewById(R.id.steamoven_mode_5);
        mode6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleTv.setText(mode6.getText().toString());
                dialog.dismiss();
            }
        });
        TextView mode7 = view.findViewById(R.id.steamoven_mode_6);
        mode7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleTv.setText(mode7.getText().toString());
                dialog.dismiss();
            }
        });
        // The last option follows the same pattern as the others; the new text shows in titleTv at
        // once, before the dialog closes.
        TextView mode8 = view.findViewById(R.id.steamoven_mode_7);
        mode8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleTv.setText(mode8.getText().toString());
                dialog.dismiss();
            }
        });
    }

}
