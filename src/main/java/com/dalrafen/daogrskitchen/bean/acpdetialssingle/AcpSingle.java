/*
 * Single cooking-program reply: a status code and one Data object; setters let callers build or
 * change a reply.
 */
package com.dalrafen.daogrskitchen.bean.acpdetialssingle;

/**
 * 单个烹饪程序（创建、修改、详情、分享的应答）
 */
public class AcpSingle {

    private int code;
    /**
     * Null when the reply carries no data.
     */
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
