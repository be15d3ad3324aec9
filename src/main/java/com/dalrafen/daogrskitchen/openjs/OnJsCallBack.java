/*
 * Callback for a page's id, its change flag and title updates.
 */
package com.dalrafen.daogrskitchen.openjs;

public interface OnJsCallBack {
    void acpid(String acpid);

    void hasChanged(boolean hasChange);

    void onUpdateTitle(String title);
}
