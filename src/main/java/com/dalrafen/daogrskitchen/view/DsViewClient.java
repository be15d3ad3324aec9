package com.dalrafen.daogrskitchen.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.BaseActivity;
import com.dalrafen.daogrskitchen.activity.FunctionActivity;
import com.dalrafen.daogrskitchen.activity.PublishActvity;
import com.dalrafen.daogrskitchen.common.WechatAccountStore;
import com.dalrafen.daogrskitchen.utils.LanguageUtils;
import com.dalrafen.daogrskitchen.utils.NetworkUtils;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.simple.eventbus.EventBus;

/**
 * 自定义WebViewClient
 */
public class DsViewClient extends WebViewClient {
    private static final String TAG = "DsViewClient";
    /**
     * Read again from storage before each tmp_user replacement below.
     */
    private String deviceToken = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");//用于替换返回的url中的tmp_user
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d(TAG, "shouldOverrideUrlLoading url:" + url);
        //将tmp_user替换为用户的token
        try {
            // Re-reading the stored token on each call means a token saved after this client was
            // created is still used.
            deviceToken = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");
            url = (isAppHost(url) ? url.replace("tmp_user", deviceToken) : url).replace("&action=share", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //微信链接交给系统打开
        try {
            if (url.startsWith("weixin://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        // Any remaining scheme not starting with "http" is swallowed: true is returned and nothing
        // loads, so the current page stays.
        if (!url.startsWith("http")) {
            return true;
        }

        // A WeChat OAuth authorize link is not followed. Everything after the last
        // "redirect_uri=", to the end of the URL and including any later parameters, is appended
        // as-is to the app's user-info URL together with the stored public openid. For example,
        // ...authorize?appid=x&redirect_uri=https%3A%2F%2Fa&state=1 passes on
        // redirect_uri=https%3A%2F%2Fa&state=1.
        if(url.startsWith("https://open.weixin.qq.com/connect/oauth2/authorize") && url.contains("redirect_uri=")){
            String redirectUrl = url.substring(url.lastIndexOf("redirect_uri=")+"redirect_uri=".length());
            loadUrlIfOnline(view, String.format("https://wechat.kitchen.example/tmp/user/info?openid=%s&redirect_uri=%s", WechatAccountStore.getPublicOpenId(view.getContext()), redirectUrl));
            return true;
        }

        // Without a tag the link is simply loaded in the same view after the network check.
        if (view.getTag() == null) {
            loadUrlIfOnline(view, url);
            return true;
        }

        // A non-null tag must be an Integer or this cast throws. Tags 1 to 3 load in place, while
        // 4, 11, 22 and 33 have their own rules. Any other value reaches the final return true, so
        // the link is not loaded.
        int tag = (int) view.getTag();
        Log.d(TAG, "tag: " + tag);
        switch (tag) {
            case 1:
            case 2:
            case 3:
                Log.d(TAG, "shouldOverrideUrlLoading: " + view.getContext());
                openUrl(view, url);
                break;
            case 4:
                // For tag 4, the food-square link is checked against the last entry of the
                // back/forward list. If that entry is the user-tag page, a "tab" event is posted,
                // a success toast shown and a BaseActivity host finished instead of loading. With
                // an empty list nothing happens at all.
                if (url.startsWith("https://wechat.kitchen.example/tmp/static/html/newIndex/foodsquare.html?code=123")) {
                    WebBackForwardList webBackForwardList = view.copyBackForwardList();
                    if (webBackForwardList.getSize() > 0) {
                        String data = webBackForwardList.getItemAtIndex(webBackForwardList.getSize() - 1).getUrl();
                        if (!TextUtils.isEmpty(data) && data.startsWith("https://wechat.kitchen.example/tmp/kitchen/user/tag?code=123")) {
                            EventBus.getDefault().post("tab", "tab");
                            //提示操作成功
                            ToastUtils.makeText(KitchenDiaryApplication.getInstance(), R.string.tab_success, Toast.LENGTH_LONG).show();
                            if (view.getContext() instanceof BaseActivity) {
                                BaseActivity baseActivity = (BaseActivity) view.getContext();
                                baseActivity.finish();
                            }
                        } else {
                            openUrl(view, url);
                        }
                    }
                } else if (url.startsWith("https://wechat.kitchen.example/tmp/kitchen/publish/diary?v=wer&code=123")) {//广场上点击去发日记
                    if (view.getContext() instanceof BaseActivity) {
                        BaseActivity baseActivity = (BaseActivity) view.getContext();
                        Intent intent = new Intent(baseActivity, PublishActvity.class);
                        intent.putExtra("publish", 2);
                        baseActivity.startActivity(intent);
                    }
                } else if (url.startsWith("https://wechat.kitchen.example/tmp/kitchen/food/square")) {
                    BaseActivity baseActivity = (BaseActivity) view.getContext();
                    baseActivity.finish();
                } else {
                    openUrl(view, url);
                }
                return true;
            case 11:
                // Tag 11 keeps only the user-tag page in this view. Every other link opens a
                // FunctionActivity with flag 1 and tag 1, and for the relate/me page this view is
                // reloaded as well.
                if (url.startsWith("https://wechat.kitchen.example/tmp/kitchen/user/tag?code=123")) {
                    loadUrlIfOnline(view, url);
                    return true;
                }
                startFunctionActivity(view, url, 1, 1);
                if (url.startsWith("https://wechat.kitchen.example/tmp/kitchen/relate/me?code=123")) {
                    view.reload();
                }
                return true;
            case 22:
                // Tag 22 loads only the newIndex page and the search page in place; everything
                // else opens a FunctionActivity with flag 2 and tag 2. The search prefix is http,
                // so an https search link goes to FunctionActivity.
                if (!url.startsWith("https://wechat.kitchen.example/tmp/static/html/newIndex/newIndex.html?code=123") && !url.startsWith("http://wechat.kitchen.example/tmp/kitchen/search?code")) {
                    startFunctionActivity(view, url, 2, 2);
                    return true;
                }
                loadUrlIfOnline(view, url);
                return true;
            case 33:
                Log.d(TAG, "33  shouldOverrideUrlLoading: " + url);
                // Tag 33 keeps diary links that start with the v=wer prefix in this view; every
                // other link opens a FunctionActivity with flag 3 and tag 3.
                if (url.startsWith("https://wechat.kitchen.example/tmp/kitchen/food/diary?v=wer") && !url.equals("https://wechat.kitchen.example/tmp/kitchen/food/diary?types=collections&code=123")) {
                    loadUrlIfOnline(view, url);
                    return true;
                } else {
                    startFunctionActivity(view, url, 3, 3);
                }
                return true;

        }
        return true;
    }

    /**
     * Loads in place through the network check; used by tags 1 to 3 and by the fallbacks of tag 4.
     */
    private void openUrl(WebView view, String url) {
        loadUrlIfOnline(view, url);
    }

    private static boolean isAppHost(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
                && "wechat.kitchen.example".equalsIgnoreCase(uri.getHost());
    }

    /**
     * 打开二级界面
     */
    private void startFunctionActivity(WebView view, String url, int flag, int whichWeb) {
        // The url, flag and whichWeb values travel as extras named "url", "flag" and "tag". The
        // activity is started from the WebView's own context.
        Intent intent = new Intent(view.getContext(), FunctionActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("flag", flag);
        intent.putExtra("tag", whichWeb);
        view.getContext().startActivity(intent);
    }

    /**
     * 加载网站(check网络)
     */
    public void loadUrlIfOnline(WebView view, String str) {
        // With no network detected, the bundled error page is loaded instead of the requested URL,
        // so an offline tap never goes to the server.
        if (NetworkUtils.isNetworkAvailable(view.getContext())) {
            String deviceToken = (String) SpUtils.get(view.getContext(), "device_token", "");
            Log.d("我的界面", "load: " + str);
            view.loadUrl(str);
        } else {
            showErrorPage(view);
        }
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {

        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        int i = webResourceResponse.getStatusCode();
        Log.d(TAG, "onReceivedHttpError: " + i);
        // For the main frame, 401 and any status above 500 except 503 and 562 show the error page.
        // For example, 502 does, while 500, 404 and 503 do not.
        if (!webResourceRequest.isForMainFrame()) {
            return;
        }
        if (i == 401) {
            showErrorPage(webView);
        }

        if (i > 500) {
            if (i != 503 && i != 562) {
                showErrorPage(webView);
            }
        }

    }

    /**
     * cancel() is called for every SSL error, so the page does not load. Unlike the other error
     * callbacks, no error page is shown here.
     */
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        //证书无效时不继续加载
        sslErrorHandler.cancel();
    }


    /**
     * Every error reported through this older callback shows the error page; only the description
     * is logged.
     */
    @Override
    public void onReceivedError(WebView webView, int i, String str, String str2) {
        super.onReceivedError(webView, i, str, str2);
        Log.d(TAG, "onReceivedError: 1: " + str);
        showErrorPage(webView);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(webView, request, error);
        String reqUrl = request.getUrl().toString();
        String webviewUrl = webView.getUrl();

        Log.d(TAG, "onReceivedError: " + reqUrl + "," + webviewUrl);

        // Subresource failures are ignored unless the failing URL equals the current page URL.
        // TextUtils.equals also counts two nulls as equal.
        if (request.isForMainFrame() || TextUtils.equals(reqUrl, webviewUrl)) {
            showErrorPage(webView);
        }
    }

    /**
     * Only the exact language string "zh" picks the Chinese asset; any other value gets the
     * English one. Both pages come from the app's assets, so they load offline.
     */
    public void showErrorPage(WebView view) {
        if ("zh".equals(LanguageUtils.getInstance().getLanguage())) {

            view.loadUrl("file:///android_asset/web/app_net_error.html");
        } else {
            view.loadUrl("file:///android_asset/web/en_app_net_error.html");
        }
    }
}
