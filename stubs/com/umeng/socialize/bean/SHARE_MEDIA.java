package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng Share's platform list (the Umeng SDK is not served here): the platforms the
 * app shares to.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    QQ,
    QZONE
}
