/*
 * Single-method callback that hands one URL string to openUrl().
 */
package com.dalrafen.daogrskitchen.openjs;

public interface OnJsOpenNewPage {
    void openUrl(String url);
}
