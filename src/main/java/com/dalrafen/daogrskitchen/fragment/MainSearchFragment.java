package com.dalrafen.daogrskitchen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.CameraActivity;
import com.dalrafen.daogrskitchen.activity.FullActivity;
import com.dalrafen.daogrskitchen.utils.LanguageUtils;
import com.dalrafen.daogrskitchen.utils.NetworkUtils;
import com.dalrafen.daogrskitchen.view.ClassicsHeader;
import com.dalrafen.daogrskitchen.view.CommunityWebView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Hosts the page from the page_url argument with pull-to-refresh, a search entry and a scan
 * button.
 */
public class MainSearchFragment extends BaseFragment {
    private static final String TAG = MainSearchFragment.class.getSimpleName();
    @BindView(R.id.id_srl_community_fragment_refresh)
    RefreshLayout mSwipeRefresh;
    @BindView(R.id.id_cw_community_fragment_webview)
    CommunityWebView mWebView;
    @BindView(R.id.tv_main_title)
    TextView tvMainTitle;
    private String mUrl;
    private HashMap<String, String> header;
    /**
     * Points to the most recently created instance. Nothing here ever clears it.
     */
    public static MainSearchFragment sMainSearchFragment;
    private Boolean webLoadSuccees = false;
    private boolean isShowTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_list;
    }

    public static MainSearchFragment newInstance(String url, boolean isShow) {
        Bundle args = new Bundle();
        args.putString("page_url", url);
        args.putBoolean("is_show",isShow);
        MainSearchFragment fragment = new MainSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Arguments are read here, before the view exists, so mUrl and isShowTitle are ready when
     * onCreateViewNext loads the page.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        sMainSearchFragment = this;
        super.onCreate(savedInstanceState);
        initFields();
    }

    @Override
    protected void onCreateViewNext(@Nullable Bundle savedInstanceState) {
        initViews();
        initViewConfig();
    }

    private void initViewConfig() {
        mSwipeRefresh.setRefreshHeader(new RefreshHeaderWrapper(new ClassicsHeader(getContext())));
        mSwipeRefresh.setHeaderHeight(60);
        mSwipeRefresh.setEnableHeaderTranslationContent(true);
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    try {
                        if (! TextUtils.isEmpty(mWebView.getUrl())
                                && ! mWebView.getCurrentUrl().startsWith("file")) {
                            mWebView.reload();
                        } else {
                            loadUrl(mUrl);
                        }
                    } catch (Exception e) {
                        mSwipeRefresh.finishRefresh();
                        loadErrorHtml(mWebView);
                        checkNet();
                        e.printStackTrace();
                    }
                } else {
                    mSwipeRefresh.finishRefresh();
                    loadErrorHtml(mWebView);
                    checkNet();
                }
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initFields() {
        if (getArguments() != null) {
            mUrl = getArguments().getString("page_url");
            isShowTitle = getArguments().getBoolean("is_show");
        }
        // Every load made through loadUrl sends this SOURCE header.
        header=new HashMap<>();
        header.put("SOURCE","kitchendiary");
    }

    /**
     * Does nothing when the view is gone, the URL is null or empty, or there is no network.
     * Callers show the error page themselves.
     */
    public void loadUrl(final String pid) {
        Log.d("DeviceFragment", "loadUrl: " + pid);
        if (mWebView != null && !TextUtils.isEmpty(pid)) {
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                mWebView.loadUrl(pid, header);
            }
        }
    }


    private void initViews() {
        mWebView.setTag(22);
        tvMainTitle.setVisibility(isShowTitle ? View.VISIBLE:View.GONE);
        mWebView.setRefreshLayout(mSwipeRefresh);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                Log.d(TAG, "onProgressChanged: progress = "+i);
                // In both branches, progress 100 marks the page shown and ends the pull refresh.
                // The "dismissWebLoadDialog" event is posted only when the progress bar mode is
                // on.
                if(mWebView.getIsShowProgressBar()){
                    if (i == 100) {
                        EventBus.getDefault().post("", "dismissWebLoadDialog");
                        Log.d(TAG, "onProgressChanged: dismissdialog1");
                        mWebView.setIsShow(true);
                        mSwipeRefresh.finishRefresh();
                    }
                }else {
                    if (i == 100) {
                        mWebView.setIsShow(true);
                        mSwipeRefresh.finishRefresh();
                    }
                }
            }
        });
        // The first URL is recorded even when offline.
        if (! TextUtils.isEmpty(mUrl)) {
            mWebView.setFirstUrl(mUrl);
        }
        // A missing URL or no network shows the error page instead of loading.
        if (! TextUtils.isEmpty(mUrl) && NetworkUtils.isNetworkAvailable(mContext)) {
            loadUrl(mUrl);
        } else {
            checkNet();
            loadErrorHtml(mWebView);
        }
    }

    /**
     * Search opens FullActivity with 108, and scan opens CameraActivity.
     */
    @OnClick({ R.id.et_device_search, R.id.iv_device_scan })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_device_search:
                FullActivity.openActivity(mContext,108);
                break;
            case R.id.iv_device_scan:
                Intent intent = new Intent(getContext(),CameraActivity.class);
                startActivity(intent);
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is detached from its parent before it is destroyed. The field is then
        // nulled, which is why onHiddenChanged checks for null.
        ViewGroup parent = (ViewGroup) mWebView.getParent();
        if (parent != null) {
            parent.removeView(mWebView);
        }
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
    }

    /**
     * Runs on both hide and show, but only while the page title equals the fixed string below. It
     * reloads the page, or loads mUrl when a file page is showing. Offline, it only runs the
     * network check.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (mWebView != null) {
            if (mWebView.getTitle() != null) {
                if ("智能厨房".equals(mWebView.getTitle())) {
                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        if (! TextUtils.isEmpty(mWebView.getUrl())
                                && ! mWebView.getCurrentUrl().startsWith("file")) {
                            mWebView.reload();
                        } else {
                            loadUrl(mUrl);
                        }
                    } else {
                        checkNet();
                    }
                }
            }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Delivered on the main thread for the "refreshHomePage" tag. Progress bar mode is turned off
     * first, so the reload does not post the dismiss event. pid is ignored.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "refreshHomePage")
    public void refreshHomePage(String pid) {
            mWebView.setIsShowProgressBar(false);
            mWebView.reload();

    }
    /**
     * Uses the bundled Chinese error page when the language is "zh" and the English one otherwise.
     * Both are file URLs, which the refresh and hidden-change checks treat as needing a fresh load
     * of mUrl.
     */
    public void loadErrorHtml(WebView webView) {
        if("zh".equals(LanguageUtils.getInstance().getLanguage())){
            webView.loadUrl("file:///android_asset/web/app_net_error.html");
        }else {
            webView.loadUrl("file:///android_asset/web/en_app_net_error.html");
        }
    }
}
