/*
 * Collects share content and an ordered list of candidate platforms through chained setters, then
 * builds and fires one Umeng ShareAction for a single chosen platform. The builder keeps its
 * fields after sharing, so the same content can be shared again to another platform by calling
 * share with a different index.
 */
package com.dalrafen.daogrskitchen.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.i;

import java.util.ArrayList;
import java.util.List;

public class ShareBuilder {
    private List<com.umeng.socialize.bean.SHARE_MEDIA> platforms;

    private String title;
    private String text;
    private String targetUrl;
    private i media;
    private UMShareListener callback;

    public ShareBuilder() {
        platforms = new ArrayList<>();
    }

    /**
     * Appends in argument order, and repeated calls keep adding, duplicates included, so the index
     * later passed to share counts across every call made so far.
     */
    public ShareBuilder addPlatforms(com.umeng.socialize.bean.SHARE_MEDIA... platforms) {
        for (com.umeng.socialize.bean.SHARE_MEDIA platform : platforms) {
            this.platforms.add(platform);
        }
        return this;
    }

    public ShareBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public ShareBuilder setTargetUrl(String url) {
        this.targetUrl = url;
        return this;
    }

    public ShareBuilder setMedia(i media) {
        this.media = media;
        return this;
    }

    public ShareBuilder setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The index picks from platforms in the order they were added and must lie inside the list;
     * with two platforms added, index 2 makes get throw IndexOutOfBoundsException before any
     * action is configured.
     */
    public void share(Activity activity, int index) {
        ShareAction action = new ShareAction(activity);
        action.setPlatform(platforms.get(index));

        // Only non-empty strings and non-null objects are copied onto the action, so unset or
        // empty fields leave the action's own defaults in place.
        if (!TextUtils.isEmpty(title)) {
            action.withTitle(title);
        }

        if (!TextUtils.isEmpty(text)) {
            action.withText(text);
        }

        if (!TextUtils.isEmpty(targetUrl)) {
            action.withTargetUrl(targetUrl);
        }

        if (media != null) {
            action.withMedia(media);
        }

        if (callback != null) {
            action.setCallback(callback);
        }

        action.share();
    }
}
