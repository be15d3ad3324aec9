/*
 * Timeline entry that inherits every field and printing it gives its JSON form, so it can be
 * joined into a timeline array.
 */
package com.dalrafen.daogrskitchen.bean.acpsearchdata;

/**
 * 烹饪程序时间线的一条（字段同 acpdetialssingle.Tips），以 JSON 对象的形式给出，拼成时间线数组提交
 */
public class Tips extends com.dalrafen.daogrskitchen.bean.acpdetialssingle.Tips {

    @Override
    public String toString() {
        // Gson also serializes inherited fields and leaves out null ones; a new Gson is built on
        // each call.
        return new com.google.gson.Gson().toJson(this);
    }
}
