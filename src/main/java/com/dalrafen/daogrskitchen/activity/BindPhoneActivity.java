/*
 * Shows a phone-binding web page in a CommunityWebView inside a pull-to-refresh layout, and closes
 * itself when an EventBus event reports success. initData links the refresh layout and the web
 * view, drives the progress bar from page progress and loads the page from the "url" extra. The
 * EventBus registration lasts from initData to onDestroy.
 */
package com.dalrafen.daogrskitchen.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.view.CommunityWebView;
import com.dalrafen.daogrskitchen.view.ScrollSwipeRefreshLayout;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 绑定手机号：在 CommunityWebView 里打开 "url" 给出的网页，可下拉刷新。
 * 网页绑定成功后调用 JsApi.loadIndex()，收到 "BindPhoneSuccecss" 后关闭本界面。
 */
public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.id_img_title_back)
    ImageView backImg;
    @BindView(R.id.id_tv_title_name)
    TextView titleTv;
    @BindView(R.id.id_img_title_setting)
    ImageView setImg;
    @BindView(R.id.id_pb_bind_phone)
    ProgressBar bindPhoneProgressBar;
    @BindView(R.id.id_ssrl_bind_phone)
    ScrollSwipeRefreshLayout refreshLayout;
    @BindView(R.id.id_cw_bind_phone_activity)
    CommunityWebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        titleTv.setText(R.string.web_bind_phone);
        // The link goes both ways: the web view gets the layout to control, and the layout gets
        // the web view for its scroll handling.
        webView.setSwipeRefreshLayout(refreshLayout);
        refreshLayout.setViewGroup(webView);//滑动处理
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
            }
        });
        webView.setOnProgressChanged(new CommunityWebView.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(CommunityWebView view, int progress) {
                bindPhoneProgressBar.setProgress(progress);
                // Only the final value 100 hides the bar and stops the spinner started by a pull;
                // any lower value shows the bar again, so a reload after a pull brings it back.
                if (progress == 100) {
                    bindPhoneProgressBar.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                } else {
                    bindPhoneProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        webView.setFirstUrl(url);
        webView.loadUrl(url);
    }

    public void onClick(View view) {
        // 返回键先退网页历史，再关闭界面
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        finish();
    }

    /**
     * The tag must match the poster's tag string exactly, spelling included, or this method is
     * never called; the boolean is not read, so any post with this tag closes the page.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "BindPhoneSuccecss")
    public void bindPhoneSuccess(boolean success) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops the event from reaching a finished activity; the web view is
        // destroyed before the base class unbinds the views.
        EventBus.getDefault().unregister(this);
        webView.destroy();
        super.onDestroy();
    }
}
