package com.yuyh.library.imgsel.d;

import android.graphics.Color;

import java.io.Serializable;

/**
 * Stand-in for yuyh ImageSelector's ISListConfig (not served here), under the names the code calls:
 * the picker's options, made by its builder a_2.
 */
public class b_2 implements Serializable {
    public boolean multiSelect = true;
    public boolean rememberSelected = true;
    public boolean needCrop;
    public boolean needCamera = true;
    public int maxNum = 9;
    public String title = "图片";
    public int titleColor = Color.WHITE;
    public int titleBgColor = Color.parseColor("#3F51B5");
    public int statusBarColor = Color.parseColor("#3F51B5");
    public int btnBgColor = Color.TRANSPARENT;
    public int btnTextColor = Color.WHITE;
    public int aspectX = 1, aspectY = 1, outputX = 400, outputY = 400;

    /** Stand-in for ISListConfig.Builder; each setter is named as the code calls it. */
    public static class a_2 {
        private final b_2 config = new b_2();

        /** multiSelect */
        public a_2 b(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        /** rememberSelected */
        public a_2 c(boolean remember) {
            config.rememberSelected = remember;
            return this;
        }

        /** btnBgColor */
        public a_2 g(int color) {
            config.btnBgColor = color;
            return this;
        }

        /** btnTextColor */
        public a_2 f(int color) {
            config.btnTextColor = color;
            return this;
        }

        /** statusBarColor */
        public a_2 b(int color) {
            config.statusBarColor = color;
            return this;
        }

        /** title */
        public a_2 a(String title) {
            config.title = title;
            return this;
        }

        /** titleColor */
        public a_2 d(int color) {
            config.titleColor = color;
            return this;
        }

        /** titleBgColor */
        public a_2 e(int color) {
            config.titleBgColor = color;
            return this;
        }

        /** cropSize: aspect ratio and output size in pixels */
        public a_2 a(int aspectX, int aspectY, int outputX, int outputY) {
            config.aspectX = aspectX;
            config.aspectY = aspectY;
            config.outputX = outputX;
            config.outputY = outputY;
            return this;
        }

        /** needCrop (single selection only) */
        public a_2 a(boolean needCrop) {
            config.needCrop = needCrop;
            return this;
        }

        /** needCamera */
        public a_2 d(boolean needCamera) {
            config.needCamera = needCamera;
            return this;
        }

        /** maxNum */
        public a_2 a(int maxNum) {
            config.maxNum = maxNum;
            return this;
        }

        /** build */
        public b_2 a() {
            return config;
        }
    }
}
