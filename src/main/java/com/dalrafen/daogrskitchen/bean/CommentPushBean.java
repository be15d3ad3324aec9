/*
 * Read-only holder for a push message's type and the page url it carries, filled by a JSON parser.
 */
package com.dalrafen.daogrskitchen.bean;

/**
 * 邀请、评论推送的附加数据：点开后打开的页面地址（末尾接 token）
 */
public class CommentPushBean {

    private String msg_type;
    private String url;

    public String getMsg_type() {
        return msg_type;
    }

    public String getUrl() {
        return url;
    }
}
