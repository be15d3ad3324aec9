/*
 * Immutable pair of an int picture id and a display name, built in code through the constructor.
 */
package com.dalrafen.daogrskitchen.bean;

/**
 * 分享面板的一项：图标和名称
 */
public class ShareBean {

    /**
     * Set once in the constructor and never changed; there are no setters.
     */
    private int pictureId;
    private String name;

    public ShareBean(int pictureId, String name) {
        this.pictureId = pictureId;
        this.name = name;
    }

    public int getPictureId() {
        return pictureId;
    }

    public String getName() {
        return name;
    }
}
