package com.xuhao.didi.core.protocol;

import java.nio.ByteOrder;

/**
 * Stand-in for OkSocket's frame reader protocol (OkSocket is not served here): a fixed-length
 * header, then a body whose length the header gives.
 */
public interface IReaderProtocol {
    int getHeaderLength();

    int getBodyLength(byte[] header, ByteOrder byteOrder);
}
