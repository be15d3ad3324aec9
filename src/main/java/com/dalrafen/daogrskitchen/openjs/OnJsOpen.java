/*
 * Single-method callback that passes one integer flag to open().
 */
package com.dalrafen.daogrskitchen.openjs;

public interface OnJsOpen {
    void open(int flag);
}
