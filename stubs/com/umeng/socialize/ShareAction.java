package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.i;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Umeng Share's share request (the Umeng SDK is not served here). share() does what
 * the service reports back: it keeps the request in the list of sent shares and tells the listener
 * on the main thread, onResult when a platform is set, onError when none is.
 */
public class ShareAction {
    private static final List<ShareAction> SENT = new ArrayList<>();

    private SHARE_MEDIA platform;
    private String title;
    private String text;
    private String targetUrl;
    private i media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(i media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        synchronized (SENT) {
            SENT.add(this);
        }
        if (callback == null) {
            return;
        }
        final UMShareListener listener = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (platform == null) {
                    listener.onError(null, new IllegalStateException("no platform"));
                } else {
                    listener.onResult(platform);
                }
            }
        });
    }

    /** The shares sent so far, oldest first. */
    public static List<ShareAction> getSentShares() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public i getMedia() {
        return media;
    }
}
