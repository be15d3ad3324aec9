/*
 * Maps integer result codes to localized messages for the user. One instance, built on first use
 * through the holder class, fills a SparseArray with code-to-string pairs. getMessage looks a code
 * up and falls back to a generic unknown-error text when there is no entry. isSuccess and
 * isQrError3006 are plain equality checks against 0 and 3006 and never touch the map.
 */
package com.dalrafen.daogrskitchen.common;

import android.text.TextUtils;
import android.util.SparseArray;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.utils.LanguageUtils;

public class QrErrorMessages {

    /**
     * Keyed by the int result code; SparseArray avoids boxing the keys and returns null for a code
     * that was never put.
     */
    private SparseArray<String> messages = new SparseArray<>();

    /**
     * Each message is resolved once here, so the strings keep the language that was active when
     * the instance was first created, and a later language switch does not change them.
     */
    private QrErrorMessages() {
        this.messages.put(-1, LanguageUtils.getInstance().getString(R.string.qr_error_system));
        this.messages.put(-2, LanguageUtils.getInstance().getString(R.string.register_exist)); //此手机号已注册
        this.messages.put(-3, LanguageUtils.getInstance().getString(R.string.password_error)); //密码错误
        this.messages.put(-4, LanguageUtils.getInstance().getString(R.string.account_error));

        // 0 also has a message, so getMessage(0) returns the success text rather than the unknown
        // one.
        this.messages.put(0, LanguageUtils.getInstance().getString(R.string.qr_error_success));

        // 1000~1099
        this.messages.put(1001, LanguageUtils.getInstance().getString(R.string.qr_error_1001));
        this.messages.put(1002, LanguageUtils.getInstance().getString(R.string.qr_error_1002));
        this.messages.put(1003, LanguageUtils.getInstance().getString(R.string.qr_error_1003));
        this.messages.put(1004, LanguageUtils.getInstance().getString(R.string.qr_error_1004));
        this.messages.put(1005, LanguageUtils.getInstance().getString(R.string.qr_error_1005));
        this.messages.put(1006, LanguageUtils.getInstance().getString(R.string.qr_error_1006));
        this.messages.put(1007, LanguageUtils.getInstance().getString(R.string.qr_error_1007));
        this.messages.put(1008, LanguageUtils.getInstance().getString(R.string.qr_error_1008));
        this.messages.put(1009, LanguageUtils.getInstance().getString(R.string.qr_error_1009));
        this.messages.put(1010, LanguageUtils.getInstance().getString(R.string.qr_error_1010));

        // 2000~2099
        this.messages.put(2001, LanguageUtils.getInstance().getString(R.string.qr_error_2001));
        this.messages.put(2002, LanguageUtils.getInstance().getString(R.string.qr_error_2002));
        this.messages.put(2003, LanguageUtils.getInstance().getString(R.string.qr_error_2003));
        this.messages.put(2004, LanguageUtils.getInstance().getString(R.string.qr_error_2004));
        this.messages.put(2005, LanguageUtils.getInstance().getString(R.string.qr_error_2005));
        this.messages.put(2006, LanguageUtils.getInstance().getString(R.string.qr_error_2006));
        this.messages.put(2007, LanguageUtils.getInstance().getString(R.string.qr_error_2007));
        this.messages.put(2008, LanguageUtils.getInstance().getString(R.string.qr_error_2008));
        this.messages.put(2009, LanguageUtils.getInstance().getString(R.string.qr_error_2009));
        this.messages.put(2010, LanguageUtils.getInstance().getString(R.string.qr_error_2010));
        this.messages.put(2011, LanguageUtils.getInstance().getString(R.string.qr_error_2011));
        this.messages.put(2012, LanguageUtils.getInstance().getString(R.string.qr_error_2012));
        this.messages.put(2013, LanguageUtils.getInstance().getString(R.string.qr_error_2013));
        this.messages.put(2014, LanguageUtils.getInstance().getString(R.string.qr_error_2014));
        this.messages.put(2015, LanguageUtils.getInstance().getString(R.string.qr_error_2015));
        this.messages.put(2016, LanguageUtils.getInstance().getString(R.string.qr_error_2016));
        this.messages.put(2017, LanguageUtils.getInstance().getString(R.string.qr_error_2017));

        // 3000~3099
        this.messages.put(3001, LanguageUtils.getInstance().getString(R.string.qr_error_3001));
        this.messages.put(3002, LanguageUtils.getInstance().getString(R.string.qr_error_3002));
        this.messages.put(3003, LanguageUtils.getInstance().getString(R.string.qr_error_3003));
        this.messages.put(3004, LanguageUtils.getInstance().getString(R.string.qr_error_3004));
        this.messages.put(3005, LanguageUtils.getInstance().getString(R.string.qr_error_3005));
        this.messages.put(3006, LanguageUtils.getInstance().getString(R.string.qr_error_3006));

        // 4000~4099
        this.messages.put(4009, LanguageUtils.getInstance().getString(R.string.check_fail));//校验失败

        // token错误码
        this.messages.put(121, LanguageUtils.getInstance().getString(R.string.token_failure));

    }

    /**
     * A code with no entry gives null, and an entry whose resource text is empty is treated the
     * same way; both return the unknown-error string, which is read fresh on each call. Past 3006,
     * only 4009 and 121 are registered. For example, 1011 and 4001 yield the unknown text, while
     * 1010 and 4009 yield their own.
     */
    private String lookupMessage(int code) {
        String message = this.messages.get(code);
        return TextUtils.isEmpty(message) ? LanguageUtils.getInstance().getString(R.string.qr_error_unknown) : message;
    }

    /**
     * Each call goes through the single shared instance, so the first call is the one that builds
     * the whole map.
     */
    public static String getMessage(int code) {
        return InstanceHolder.instance.lookupMessage(code);
    }

    public static boolean isQrError3006(int code) {
        return code == 3006;
    }

    public static boolean isSuccess(int code) {
        return code == 0;
    }

    /**
     * The instance field is set when this nested class is first loaded, and JVM class
     * initialization makes that happen exactly once, even with concurrent callers.
     */
    private static class InstanceHolder {
        public static QrErrorMessages instance = new QrErrorMessages();
    }

}
