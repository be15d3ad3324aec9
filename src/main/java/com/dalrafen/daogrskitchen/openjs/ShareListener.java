package com.dalrafen.daogrskitchen.openjs;

import android.util.Log;
import android.widget.Toast;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.dalrafen.daogrskitchen.view.CommunityWebView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;

/**
 * Result of a share started from a web page: success is only logged, a failure shows a toast while
 * the page is still there, cancel does nothing.
 */
public class ShareListener implements UMShareListener {
    private static final String TAG = "ShareListener";

    private WeakReference<CommunityWebView> webView;

    public ShareListener(WeakReference<CommunityWebView> webView) {
        this.webView = webView;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Log.d(TAG, "onResult: 分享成功 " + platform);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        Log.d(TAG, "onError: " + platform, t);
        if (webView != null && webView.get() != null) {
            ToastUtils.makeText(webView.get().getContext(), R.string.share_failed, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }
}
