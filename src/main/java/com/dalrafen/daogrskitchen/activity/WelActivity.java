/*
 * Splash screen that moves on to MainActivity after WAIT_MILLIS or as soon as the skip text or ad
 * image is tapped, whichever comes first. goMain is the only way forward, and both goMain and
 * onDestroy cancel the pending timer task.
 */
package com.dalrafen.daogrskitchen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalrafen.daogrskitchen.R;

/**
 * 欢迎页：显示广告图和“跳过”，点击或等待片刻后进入主页
 */
public class WelActivity extends AppCompatActivity {

    private static final long WAIT_MILLIS = 3000;

    @BindView(R.id.tv_wel_skip)
    TextView tvWelSkip;
    @BindView(R.id.iv_wel_ad)
    ImageView ivWelAd;

    private Unbinder unbinder;
    private final Handler handler = new Handler();
    private final Runnable goMainTask = new Runnable() {
        @Override
        public void run() {
            goMain();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wel);
        unbinder = ButterKnife.bind(this);
        handler.postDelayed(goMainTask, WAIT_MILLIS);
    }

    @OnClick({R.id.tv_wel_skip, R.id.iv_wel_ad})
    public void onClick(View view) {
        goMain();
    }

    private void goMain() {
        // Removing the pending task first stops the timer from starting MainActivity a second time
        // after a tap.
        handler.removeCallbacks(goMainTask);
        // A second tap that arrives after finish() returns here, so only one MainActivity is
        // started.
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Without this, leaving the screen early (for example with Back) would still open
        // MainActivity when the 3000 ms timer fires.
        handler.removeCallbacks(goMainTask);
        unbinder.unbind();
        super.onDestroy();
    }
}
