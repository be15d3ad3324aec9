/*
 * Shares one static raw list; each new instance resets it to empty, and it is null before the
 * first.
 */
package com.dalrafen.daogrskitchen.activity.addacp.masteracp;

import java.util.ArrayList;
import java.util.List;

public class DeviceListHolder {
    public static  List devices;
    public DeviceListHolder() {
        devices=new ArrayList<>();
    }
}
