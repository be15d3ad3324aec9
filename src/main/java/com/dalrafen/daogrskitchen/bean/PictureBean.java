/*
 * Holds the url of an uploaded picture; the setter lets callers fill it by hand.
 */
package com.dalrafen.daogrskitchen.bean;

/**
 * 上传图片后云端返回的图片地址
 */
public class PictureBean {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
