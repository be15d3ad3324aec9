/*
 * Subclasses JPush's common service without adding or overriding anything.
 */
package com.dalrafen.daogrskitchen.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
