/*
 * Holds a cooking-program list reply: a status code, a count and a list of AdaptAcpData items,
 * filled by a JSON parser because it has no setters.
 */
package com.dalrafen.daogrskitchen.bean;

import com.dalrafen.daogrskitchen.bean.acpsearchdata.AdaptAcpData;

import java.util.List;

/**
 * 烹饪程序列表（getTestAcp 的应答）
 */
public class ACPBean {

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

    @Override
    public String toString() {
        // Only code and count are printed; the data list is left out.
        return "ACPBean{code=" + code + ", count=" + count + "}";
    }
}
