package com.umeng.socialize;

/**
 * Stand-in for Umeng Share's settings (the Umeng SDK is not served here).
 */
public class Config {
    public static boolean DEBUG = false;
    public static String REDIRECT_URL = "";
}
