package com.xuhao.didi.core.pojo;

import java.nio.charset.Charset;

/**
 * Stand-in for OkSocket's received frame (OkSocket is not served here): header and body bytes.
 */
public class OriginalData {
    private final byte[] headBytes;
    private final byte[] bodyBytes;

    public OriginalData(byte[] headBytes, byte[] bodyBytes) {
        this.headBytes = headBytes;
        this.bodyBytes = bodyBytes;
    }

    public byte[] getHeadBytes() {
        return headBytes;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }

    @Override
    public String toString() {
        return new String(bodyBytes, Charset.forName("UTF-8")).trim();
    }
}
