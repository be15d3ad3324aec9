/*
 * Shared, mutable static slots for a share title, text, target link and image link.
 */
package com.dalrafen.daogrskitchen.common;

public class AppConstants {
    public static String shareTitle;
    public static String shareText;
    public static String shareTargetUrl;
    public static String shareImageUrl;
}
