/*
 * Keeps the logged-in account's open ids, nickname and avatar URL in a private SharedPreferences
 * file. Each getter rereads the file and returns an empty string for a key that was never written.
 * saveOpenId writes both open ids together, and clearAll wipes this file plus the device_token
 * entry held through SpUtils, so logging out leaves neither behind.
 */
package com.dalrafen.daogrskitchen.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrafen.daogrskitchen.utils.SpUtils;

/**
 * 登录账号（微信 open id、公众号 open id、昵称、头像）的本地存储
 */
public class WechatAccountStore {

    private static final String FILE_NAME = "wechat_account";
    private static final String KEY_OPEN_ID = "openid";
    private static final String KEY_PUBLIC_OPEN_ID = "public_openid";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_HEAD_URL = "headimgurl";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getOpenId(Context context) {
        return sp(context).getString(KEY_OPEN_ID, "");
    }

    public static String getPublicOpenId(Context context) {
        return sp(context).getString(KEY_PUBLIC_OPEN_ID, "");
    }

    public static String getNickname(Context context) {
        return sp(context).getString(KEY_NICKNAME, "");
    }

    public static String getHeadUrl(Context context) {
        return sp(context).getString(KEY_HEAD_URL, "");
    }

    /**
     * 登录成功后保存。云端只给一个 open id，公众号 open id 也用它
     */
    public static void saveOpenId(Context context, String openId) {
        // Both keys get the same value in one apply(), so getOpenId and getPublicOpenId can't
        // disagree after a save.
        sp(context).edit().putString(KEY_OPEN_ID, openId).putString(KEY_PUBLIC_OPEN_ID, openId).apply();
    }

    public static void clear(Context context) {
        sp(context).edit().clear().apply();
    }

    /**
     * 退出登录：账号和登录凭证 "device_token" 一起清掉（同设置页的退出）
     */
    public static void clearAll(Context context) {
        clear(context);
        // The token lives in a different store, so clear() alone would leave it in place.
        SpUtils.remove(context, "device_token");
    }
}
