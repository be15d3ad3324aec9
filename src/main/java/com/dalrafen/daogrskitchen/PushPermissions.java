/*
 * Holds one permission-name string constant inside a nested class, for use elsewhere.
 */
package com.dalrafen.daogrskitchen;

public final class PushPermissions {

    public static final class Permission {
        public static final String JPUSH_MESSAGE = "com.dalrafen.daogrskitchen.permission.JPUSH_MESSAGE";
    }
}
