package com.dalrafen.daogrskitchen.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dalrafen.daogrskitchen.R;

/**
 * 登录页（微信登录的回调页也是它）。从主页打开时带 "showBackImageView" 显示返回键。
 */
public class WXEntryActivity extends AppCompatActivity {

    /**
     * 登录后主页用它关掉登录页
     */
    public static Activity wxEntryActivityToKill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_entry);
        wxEntryActivityToKill = this;
        View back = findViewById(R.id.iv_login_back);
        back.setVisibility(getIntent().hasExtra("showBackImageView") ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (wxEntryActivityToKill == this) {
            wxEntryActivityToKill = null;
        }
        super.onDestroy();
    }
}
