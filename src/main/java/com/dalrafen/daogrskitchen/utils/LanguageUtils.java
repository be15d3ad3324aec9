/*
 * A lazily created singleton that reads the default locale's language code at each call. Any
 * language other than "zh" counts as foreign and turns on limited mode. getString resolves
 * resources through the application instance.
 */
package com.dalrafen.daogrskitchen.utils;

import com.dalrafen.daogrskitchen.KitchenDiaryApplication;

import java.util.Locale;

/**
 * 当前语言；中文以外的语言下部分功能不开放（限制模式）
 */
public class LanguageUtils {

    private static LanguageUtils instance;

    public static synchronized LanguageUtils getInstance() {
        if (instance == null) {
            instance = new LanguageUtils();
        }
        return instance;
    }

    public String getString(int resId) {
        return KitchenDiaryApplication.getInstance().getString(resId);
    }

    /**
     * "zh"、"en" …
     */
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public boolean isChinese() {
        return "zh".equals(getLanguage());
    }

    public boolean isForeignLanguage() {
        return !isChinese();
    }

    public boolean isLimitedMode() {
        return isForeignLanguage();
    }
}
