/*
 * Carries only the integer status code of a reply to a profile or device change.
 */
package com.dalrafen.daogrskitchen.bean;

/**
 * 修改资料、设备名称、设备图片的应答
 */
public class ChangUserBackBean {

    private int code;

    public int getCode() {
        return code;
    }
}
