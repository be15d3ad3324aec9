/*
 * Shows a wait message with an optional progress area and a countdown that closes the dialog when
 * time runs out. The constructor inflates the layout once and caches the message, progress bar,
 * progress container and time views. The setters change those cached views and return the dialog,
 * so calls can be chained. startCountDown replaces any running timer, shows the remaining whole
 * seconds on each tick while the progress area is on screen, and dismisses the dialog when time is
 * up. cancelCountDown stops the timer without dismissing.
 */
package com.dalrafen.daogrskitchen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalrafen.daogrskitchen.R;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 等待对话框
 */
public class WaitDialog extends Dialog {

    private TextView contentText;
    private ProgressBar progressBar;

    private AutoRelativeLayout progressLayout;

    private TextView timeText;
    private CountDownTimer countDownTimer;

    /**
     * Falls back to the TransparentDialog style when no theme is given.
     */
    public WaitDialog(Context context) {
        this(context, R.style.TransparentDialog);
    }

    public WaitDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_device_waiting, null);


        contentText = contentView.findViewById(R.id.id_tv_wait_content);
        progressBar = contentView.findViewById(R.id.progressBar2);

        progressLayout = contentView.findViewById(R.id.layout_progress);

        timeText = contentView.findViewById(R.id.tv_wait_time);

        setContentView(contentView);


        // An outside tap dismisses the dialog but leaves any countdown running; stop it separately
        // with cancelCountDown.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    public WaitDialog setProgressVisible(boolean isVisible) {
        if (progressLayout != null) {
            progressLayout.setVisibility(isVisible?View.VISIBLE:View.GONE);

            // Clears the seconds left by an earlier countdown, so the area starts blank until the
            // next tick writes a value.
            if(isVisible) timeText.setText("");
        }
        return this;
    }

    /**
     * millis is the total duration, with a tick each 1000 ms; a tick with 4999 ms left shows "4s"
     * because integer division drops the fraction.
     */
    public WaitDialog startCountDown(int millis) {

        // Stops any earlier timer first, so two timers never write the text or dismiss the dialog
        // at the same time.
        cancelCountDown();

        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d("DeviceWaitDialog", "onTick: "+ millisUntilFinished );

                // isShown is false while the progress layout or any of its parents is hidden, so
                // the text changes only while the area is on screen.
                if(progressLayout!=null && progressLayout.isShown())
                    timeText.setText(String.format("%ds", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                Log.d("DeviceWaitDialog", "onFinish: ");

                if(progressLayout!=null && progressLayout.isShown()) {
                    timeText.setText("0s");
                }
                // Dismisses whether or not the progress area is visible.
                dismiss();
            }
        };
        countDownTimer.start();

        return this;
    }

    public WaitDialog cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        return this;
    }

    public WaitDialog setContent(String content) {
        if (contentText != null) {
            contentText.setText(content);
        }

        return this;
    }

    public WaitDialog setContentRes(int contentRes) {
        if (contentText != null) {
            // Resolves the string through the dialog's own context resources.
            contentText.setText(getContext().getResources().getString(contentRes));
        }

        return this;
    }
}
