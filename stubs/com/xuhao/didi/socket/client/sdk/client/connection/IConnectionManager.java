/*
 * Lacks disconnect and isConnect, which OkSocket's connection manager offers.
 */
package com.xuhao.didi.socket.client.sdk.client.connection;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;

/**
 * Stand-in for OkSocket's connection (OkSocket is not served here).
 */
public interface IConnectionManager {
    IConnectionManager send(ISendable sendable);

    IConnectionManager option(OkSocketOptions options);

    OkSocketOptions getOption();

    IConnectionManager registerReceiver(SocketActionAdapter receiver);

    void connect();
}
