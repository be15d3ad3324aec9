package com.xuhao.didi.socket.client.sdk.client;

import com.xuhao.didi.core.protocol.IReaderProtocol;

import java.nio.ByteOrder;

/**
 * Stand-in for OkSocket's connection options (OkSocket is not served here): only the reader
 * protocol; the default reads a 4-byte big-endian body length, then the body.
 */
public class OkSocketOptions {

    /**
     * Only the reader protocol is held; OkSocket's options also carry settings such as byte orders
     * and pulse frequency.
     */
    private IReaderProtocol readerProtocol;

    public static OkSocketOptions getDefault() {
        OkSocketOptions options = new OkSocketOptions();
        options.readerProtocol = new IReaderProtocol() {
            @Override
            public int getHeaderLength() {
                return 4;
            }

            @Override
            public int getBodyLength(byte[] header, ByteOrder byteOrder) {
                return java.nio.ByteBuffer.wrap(header).order(byteOrder).getInt();
            }
        };
        return options;
    }

    public IReaderProtocol getReaderProtocol() {
        return readerProtocol;
    }

    public static class Builder {
        private final OkSocketOptions options = new OkSocketOptions();

        public Builder(OkSocketOptions from) {
            options.readerProtocol = from.readerProtocol;
        }

        public Builder setReaderProtocol(IReaderProtocol readerProtocol) {
            options.readerProtocol = readerProtocol;
            return this;
        }

        public OkSocketOptions build() {
            OkSocketOptions built = new OkSocketOptions();
            built.readerProtocol = options.readerProtocol;
            return built;
        }
    }
}
