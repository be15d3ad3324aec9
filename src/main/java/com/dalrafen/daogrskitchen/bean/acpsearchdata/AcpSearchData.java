/*
 * Cooking-program list reply with a status code, a count and AdaptAcpData items; read-only.
 */
package com.dalrafen.daogrskitchen.bean.acpsearchdata;

import java.util.List;

/**
 * 烹饪程序列表（搜索、推荐、最近使用的应答）
 */
public class AcpSearchData {

    private int code;
    private int count;
    private List<AdaptAcpData> data;

    public int getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public List<AdaptAcpData> getData() {
        return data;
    }
}
