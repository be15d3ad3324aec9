package com.xuhao.didi.core.iocore.interfaces;

/**
 * Stand-in for OkSocket's outgoing message (OkSocket is not served here): the bytes to write.
 */
public interface ISendable {
    byte[] parse();
}
