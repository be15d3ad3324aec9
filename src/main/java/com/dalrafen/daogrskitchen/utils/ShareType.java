/*
 * Lists the share contexts that choose ShareHelper's dialog layout, items and actions.
 */
package com.dalrafen.daogrskitchen.utils;

public enum ShareType {
    SHARE_IMAGE,
    SHARE_DIARY,
    SHARE_PERSONAL_PAGE,
    PERSON_MAIN_PAGE,
    SHARE_ACP,
    SHARE_CB
}
