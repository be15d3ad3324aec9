/*
 * Shows a web page in a CommunityWebView inside a pull-to-refresh layout, taking the page URL and
 * an index from the fragment arguments. onCreate reads the arguments before onCreateViewNext sets
 * up the web view, so the setup code already has the URL and index when it runs. Fresh loads go
 * through loadUrl, which adds a request header, while refreshes and event-bus messages reload the
 * current page. When there is no network, a bundled error page in the current language is shown,
 * and hiding or showing the fragment while it is up runs the setup again. The flag isLoadFinish is
 * shared by the progress listener and the loadHomePageMy handler, so that handler starts at most
 * one late load.
 */
package com.dalrafen.daogrskitchen.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.openjs.OnJsOpen;
import com.dalrafen.daogrskitchen.utils.NetworkUtils;
import com.dalrafen.daogrskitchen.utils.LanguageUtils;
import com.dalrafen.daogrskitchen.view.ClassicsHeader;
import com.dalrafen.daogrskitchen.view.CommunityWebView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class WxContentFragment extends BaseFragment {

    private static final String TAG = "WxContentFragment";
    /**
     * Comes from the "page_url" argument, or from the first refresh(url) call if it is still
     * empty; publishDiaryToTop and loadHomePageMy reload this address.
     */
    private String mUrl;
    @BindView(R.id.id_cw_community_fragment_webview)
    CommunityWebView mWebView;
    @BindView(R.id.id_srl_community_fragment_refresh)
    RefreshLayout mSwipeRefresh;
    private RefreshCallBack refreshCallBack;
    /**
     * Read from the "index" argument and used only to pick the web view's tag; getInt gives 0 when
     * the key is missing, which leaves the tag unset.
     */
    private int index;
    /**
     * Set to true when progress reaches 100, or when loadHomePageMy starts its own load; while it
     * is true, later "loadHomePageMy" events do nothing.
     */
    private boolean isLoadFinish = false;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_content;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate so that mUrl and index are set before onCreateViewNext calls initViews.
        initFields();
        Log.d(TAG, "onCreate: ");
    }

    @Override
    protected void onCreateViewNext(@Nullable Bundle savedInstanceState) {
        initViews();
        initViewConfig();
        // The header is attached after initViews, so an offline first pass shows the error page
        // before the header exists; the order does not affect loading.
        mSwipeRefresh.setRefreshHeader(new ClassicsHeader(getContext()));
        mSwipeRefresh.setHeaderHeight(60);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts an analytics page named "Community"; the onPageEnd in onPause must use the same
        // name to close it.
        MobclickAgent.onPageStart("Community");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Community");
    }

    private void initFields() {
        if (getArguments() != null) {
            mUrl = getArguments().getString("page_url");
            index = getArguments().getInt("index");

        }
    }

    private void initViews() {
        if (index == 1){
            mWebView.setTag(11);
        }else if (index == 2){
            mWebView.setTag(22);
        }else if (index == 3){
            mWebView.setTag(33);
        }
        // An empty URL leaves the first URL unset; the load check below then sends this case to
        // the error page.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.setFirstUrl(mUrl);
        }
        // 首页的标签页：网页里的 openVoice/openOwn/changeTab 交给 MainActivity 切换
        if (getActivity() instanceof OnJsOpen) {
            mWebView.setOnJsOpen((OnJsOpen) getActivity());
        }
        mWebView.setRefreshLayout(mSwipeRefresh);
        mWebView.setIsShowProgressBar(true);
        mWebView.setBackgroundColor(Color.WHITE);
        mWebView.setOnProgressChanged(new CommunityWebView.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(CommunityWebView cw, int progress) {
                // Reaching 100 has the same effect with the progress bar on or off: it ends the
                // refresh spinner, marks the view as shown and sets isLoadFinish.
                if (mWebView.getIsShowProgressBar()) {
                    if (progress == 100) {
                        mSwipeRefresh.finishRefresh();
                        mWebView.setIsShow(true);
                        isLoadFinish = true;
                    }
                } else {
                    if (progress == 100) {
                        mWebView.setIsShow(true);
                        mSwipeRefresh.finishRefresh();
                        isLoadFinish = true;
                    }
                }
            }
        });
        mWebView.setLoadState(new CommunityWebView.LoadStateListener() {
            @Override
            public void onLoadStart(CommunityWebView cw) {
                Log.d("WxContentFragment", "onStart: ");
            }

            @Override
            public void onLoadFinish(CommunityWebView cw) {
                Log.d("WxContentFragment", "onfinish: "+cw.getTitle());
                // The refresh spinner is ended here as well as at progress 100.
                mSwipeRefresh.finishRefresh();
            }
        });

        // Both conditions must hold for a load. For example, a non-empty URL while offline, or an
        // empty URL while online, both show the error page and call checkNet.
        if (!TextUtils.isEmpty(mUrl) && NetworkUtils.isNetworkAvailable(mContext)) {
            // Pages matching these prefixes stay unloaded here; a later "loadHomePageMy" event or
            // refresh(url) call loads them.
            if (mUrl.contains("https://app.example/static/list/index.html#/my?token=")
                    || mUrl.contains("https://app.example/static/list/index.html#/cookbook?token=")){
                // the "my" and cookbook pages are not loaded here
            }else {
                loadUrl(mUrl, true);
            }
        } else {
            loadErrorHtml(mWebView);
            checkNet();
        }
    }

    private void initViewConfig() {
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.d(TAG, "onRefresh: " + mWebView.getUrl());
                // When online, the current page reloads with the progress bar, and
                // onRefreshSuccess is called as soon as the reload starts, not when it finishes.
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    if (!TextUtils.isEmpty(mWebView.getUrl()) && mWebView.getUrl().contains("portal.example"))
                        reloadUrl(true);//重新请求
                    else
                        reloadUrl(true);//重新请求
                    if (null != refreshCallBack)
                        refreshCallBack.onRefreshSuccess();
                } else {
                    // When offline, the spinner has to be stopped by hand because no load will
                    // reach progress 100.
                    mSwipeRefresh.finishRefresh();
                    loadErrorHtml(mWebView);
                    checkNet();
                    if (null != refreshCallBack)
                        refreshCallBack.onRefreshFailure();
                }
            }
        });
    }


    /**
     * 重新刷新
     */
    private void reloadUrl(boolean isShowProgressBar) {

        // The flag is stored on the web view before reload, so the new load uses it.
        mWebView.setIsShowProgressBar(isShowProgressBar);
        mWebView.reload();
    }


    /**
     * Fills mUrl and the first URL only if mUrl is empty, but always loads the url it is given.
     * When offline it shows the error page without calling checkNet.
     */
    public void refresh(String url) {
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = url;
            mWebView.setFirstUrl(mUrl);
        }
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            loadUrl(url, true);
        } else {
            loadErrorHtml(mWebView);
        }
    }

    /**
     * Reloads the current page without the progress bar; if the view has no URL yet, it loads mUrl
     * instead. The null check covers calls made after onDestroy.
     */
    public void publishDiaryUpdate() {

        if (null != mWebView) {
            if (TextUtils.isEmpty(mWebView.getUrl())) {
                loadUrl(mUrl, false);
            } else {
                reloadUrl(false);//刷新
            }
        }

    }

    public void publishDiaryToTop() {
        if (null != mWebView) {
            // Loading mUrl again, rather than calling reload, puts the page back at the top.
            loadUrl(mUrl, false);//回到顶部
        }
    }


    /**
     * Sets the progress-bar flag, then loads with the "X-source: diary" header. Only this path
     * sends the header; reloadUrl and the event handlers call reload instead.
     */
    public void loadUrl(String url, boolean isShowProgressBar) {
        if (isShowProgressBar)
            mWebView.setIsShowProgressBar(true);
        else
            mWebView.setIsShowProgressBar(false);
        Map<String, String> headers = new HashMap<>();
        headers.put("X-source", "diary");
        mWebView.loadUrl(url, headers);
    }


    /**
     * There is one listener, set through setRefreshCallBack. Each call replaces it, and null turns
     * it off, since both call sites check for null.
     */
    public interface RefreshCallBack {
        void onRefreshSuccess();

        void onRefreshFailure();
    }

    public void setRefreshCallBack(RefreshCallBack callBack) {
        refreshCallBack = callBack;
    }

    /**
     * Event-bus message tagged "tab", handled on the main thread. It reloads without the progress
     * bar and does not use its argument.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "tab")
    public void update(String numberIndex) {
        mWebView.setIsShowProgressBar(false);
        mWebView.reload();
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "refreshMyPage")
    public void refreshMyPage(String ref) {
        mWebView.setIsShowProgressBar(false);
        mWebView.reload();
    }


    /**
     * Does nothing once a load has reached 100. It sets the flag right away, so repeated events do
     * not start more loads while this one is still running.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "loadHomePageMy")
    public void loadHomePageMy(String ref){
        if (!isLoadFinish){
            mWebView.setIsShowProgressBar(false);
            loadUrl(mUrl,true);
            isLoadFinish = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is taken out of its parent before removeAllViews and destroy. Setting the
        // field to null afterwards is what the null checks in the publish methods and
        // onHiddenChanged look for.
        ViewGroup parent = (ViewGroup) mWebView.getParent();
        if (parent != null) {
            parent.removeView(mWebView);
        }
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;

    }


    public void loadErrorHtml(WebView webView) {
        // The language "zh" picks the Chinese page and any other value picks the English one.
        // These two asset paths must match the ones checked in onHiddenChanged.
        if ("zh".equals(LanguageUtils.getInstance().getLanguage())){
            webView.loadUrl("file:///android_asset/web/app_net_error.html");
        }else {
            webView.loadUrl("file:///android_asset/web/en_app_net_error.html");
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.d("testneed", "WxContentFragment --------------- onHiddenChanged: ");
        // When either error page is showing, initViews runs again so the load is retried once
        // the network is back.
        if (mWebView != null && ("file:///android_asset/web/app_net_error.html".equals(mWebView.getCurrentUrl())
                || "file:///android_asset/web/en_app_net_error.html".equals(mWebView.getCurrentUrl()))){
            // This runs on both hide and show, and initViews repeats the whole setup, listeners
            // and tag included, before loading again.
            initViews();
        }
        super.onHiddenChanged(hidden);
    }
}
