package com.dalrafen.daogrskitchen.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.openjs.JsApi;
import com.dalrafen.daogrskitchen.openjs.OnJsCallBack;
import com.dalrafen.daogrskitchen.openjs.OnJsOpen;
import com.dalrafen.daogrskitchen.openjs.OnJsOpenNewPage;
import com.dalrafen.daogrskitchen.utils.LanguageUtils;
import com.dalrafen.daogrskitchen.utils.NetworkUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 各网页界面共用的 WebView（腾讯 X5）。
 * 网页脚本通过 "JsApi" 调用 {@link JsApi}；链接由 {@link DsViewClient} 处理；没有网络时显示 assets 里的错误页。
 * 进度、标题和开始/结束加载通过监听回调给界面；选择文件的回调保存在这里，由 Activity 的 onActivityResult(0) 交回网页。
 */
public class CommunityWebView extends WebView {

    /** 网页脚本里 JsApi 的名字 */
    public static final String JS_NAME = "JsApi";

    public interface OnProgressChangedListener {
        void onProgressChanged(CommunityWebView webView, int progress);
    }

    public interface LoadStateListener {
        void onLoadStart(CommunityWebView webView);

        void onLoadFinish(CommunityWebView webView);
    }

    public interface TitleShowListener {
        void showTitle(String title);
    }

    private final DsViewClient viewClient;
    private JsApi jsApi;
    private OnJsOpen onJsOpen;
    private OnJsOpenNewPage onJsOpenNewPage;
    private OnJsCallBack onJsCallBack;
    private OnProgressChangedListener onProgressChanged;
    private LoadStateListener loadState;
    private TitleShowListener titleShowListener;
    private RefreshLayout refreshLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadCallbackAboveL;
    private String currentUrl;
    private String firstUrl;
    private boolean isShowProgressBar = true;

    public CommunityWebView(Context context) {
        this(context, null);
    }

    public CommunityWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommunityWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        jsApi = new JsApi(new WeakReference<>(this));
        addJavascriptInterface(jsApi, JS_NAME);
        viewClient = new DsViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                currentUrl = url;
                if (loadState != null) {
                    loadState.onLoadStart(CommunityWebView.this);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadState != null) {
                    loadState.onLoadFinish(CommunityWebView.this);
                }
            }
        };
        setWebViewClient(viewClient);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (onProgressChanged != null) {
                    onProgressChanged.onProgressChanged(CommunityWebView.this, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (titleShowListener != null && title != null) {
                    titleShowListener.showTitle(title);
                }
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                pickImage();
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                uploadCallbackAboveL = filePathCallback;
                return pickImage();
            }
        });
    }

    /**
     * 打开系统的图片选择，结果回到宿主 Activity 的 onActivityResult，请求码 0
     */
    private boolean pickImage() {
        if (!(getContext() instanceof Activity)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        ((Activity) getContext()).startActivityForResult(
                Intent.createChooser(intent, LanguageUtils.getInstance().getString(R.string.web_file_chooser)), 0);
        return true;
    }

    /**
     * 记下当前地址；没有网络时 http(s) 地址换成错误页
     */
    @Override
    public void loadUrl(String url) {
        if (isOfflinePage(url)) {
            viewClient.showErrorPage(this);
            return;
        }
        trackUrl(url);
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (isOfflinePage(url)) {
            viewClient.showErrorPage(this);
            return;
        }
        trackUrl(url);
        super.loadUrl(url, additionalHttpHeaders);
    }

    private boolean isOfflinePage(String url) {
        return url != null && url.startsWith("http") && !NetworkUtils.isNetworkAvailable(getContext());
    }

    private void trackUrl(String url) {
        if (url != null && !url.startsWith("javascript:")) {
            currentUrl = url;
        }
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public String getFirstUrl() {
        return firstUrl;
    }

    public void setFirstUrl(String firstUrl) {
        this.firstUrl = firstUrl;
    }

    public JsApi getJsApi() {
        return jsApi;
    }

    public OnJsOpen getOnJsOpen() {
        return onJsOpen;
    }

    public void setOnJsOpen(OnJsOpen onJsOpen) {
        this.onJsOpen = onJsOpen;
    }

    public OnJsOpenNewPage getOnJsOpenNewPage() {
        return onJsOpenNewPage;
    }

    public void setOnJsOpenNewPage(OnJsOpenNewPage onJsOpenNewPage) {
        this.onJsOpenNewPage = onJsOpenNewPage;
    }

    public OnJsCallBack getOnJsCallBack() {
        return onJsCallBack;
    }

    public void setOnJsCallBack(OnJsCallBack onJsCallBack) {
        this.onJsCallBack = onJsCallBack;
    }

    public void setOnProgressChanged(OnProgressChangedListener onProgressChanged) {
        this.onProgressChanged = onProgressChanged;
    }

    public void setLoadState(LoadStateListener loadState) {
        this.loadState = loadState;
    }

    public void setTitleShowListener(TitleShowListener titleShowListener) {
        this.titleShowListener = titleShowListener;
    }

    public void setRefreshLayout(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * 网页决定能否下拉刷新
     */
    public void setRefreshEnable(boolean enable) {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(enable);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(enable);
        }
    }

    public boolean getIsShowProgressBar() {
        return isShowProgressBar;
    }

    public void setIsShowProgressBar(boolean isShowProgressBar) {
        this.isShowProgressBar = isShowProgressBar;
    }

    /**
     * 网页加载完后由界面设为显示
     */
    public void setIsShow(boolean isShow) {
        setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    public ValueCallback<Uri> getUploadMessage() {
        return uploadMessage;
    }

    public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
        this.uploadMessage = uploadMessage;
    }

    public ValueCallback<Uri[]> getUploadCallbackAboveL() {
        return uploadCallbackAboveL;
    }

    public void setUploadCallbackAboveL(ValueCallback<Uri[]> uploadCallbackAboveL) {
        this.uploadCallbackAboveL = uploadCallbackAboveL;
    }
}
