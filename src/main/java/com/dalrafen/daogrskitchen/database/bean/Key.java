/*
 * Immutable holder for one saved search keyword, as read from the history table.
 */
package com.dalrafen.daogrskitchen.database.bean;

/**
 * 一条搜索历史
 */
public class Key {

    private final String key;

    public Key(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
