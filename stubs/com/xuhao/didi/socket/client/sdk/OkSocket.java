package com.xuhao.didi.socket.client.sdk;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for OkSocket (not served here): a TCP connection to the given address on its own
 * thread. Messages sent before the connection opens are written once it does; frames read with
 * the options' reader protocol go to the receivers.
 */
public class OkSocket {

    public static IConnectionManager open(ConnectionInfo info) {
        return new Connection(info);
    }

    private static class Connection implements IConnectionManager {
        private final ConnectionInfo info;
        private OkSocketOptions options = OkSocketOptions.getDefault();
        private final List<SocketActionAdapter> receivers = new ArrayList<>();
        private final List<ISendable> pending = new ArrayList<>();
        private OutputStream out;

        Connection(ConnectionInfo info) {
            this.info = info;
        }

        @Override
        public synchronized IConnectionManager send(ISendable sendable) {
            if (out == null) {
                pending.add(sendable);
            } else {
                write(sendable);
            }
            return this;
        }

        private void write(ISendable sendable) {
            try {
                out.write(sendable.parse());
                out.flush();
            } catch (IOException e) {
                // A failed write is only printed and the socket stays open, while OkSocket drops
                // the connection and reports onSocketDisconnection.
                e.printStackTrace();
            }
        }

        @Override
        public IConnectionManager option(OkSocketOptions options) {
            this.options = options;
            return this;
        }

        @Override
        public OkSocketOptions getOption() {
            return options;
        }

        @Override
        public IConnectionManager registerReceiver(SocketActionAdapter receiver) {
            receivers.add(receiver);
            return this;
        }

        @Override
        public void connect() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Socket socket;
                    try {
                        socket = new Socket(info.getIp(), info.getPort());
                        synchronized (Connection.this) {
                            out = socket.getOutputStream();
                            for (ISendable sendable : pending) {
                                write(sendable);
                            }
                            pending.clear();
                        }
                    } catch (IOException e) {
                        for (SocketActionAdapter receiver : receivers) {
                            receiver.onSocketConnectionFailed(info, "action_connection_failed", e);
                        }
                        return;
                    }
                    for (SocketActionAdapter receiver : receivers) {
                        receiver.onSocketConnectionSuccess(info, "action_connection_success");
                    }
                    read(socket);
                }
            }, "OkSocket").start();
        }

        /**
         * When reading stops on an IOException, receivers are told nothing, whereas OkSocket
         * reports the end through onSocketDisconnection.
         */
        private void read(Socket socket) {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    IReaderProtocol protocol = options.getReaderProtocol();
                    byte[] header = new byte[protocol.getHeaderLength()];
                    in.readFully(header);
                    // The byte order is fixed to big-endian here, while OkSocket passes the read
                    // byte order set in its options.
                    byte[] body = new byte[protocol.getBodyLength(header, ByteOrder.BIG_ENDIAN)];
                    in.readFully(body);
                    for (SocketActionAdapter receiver : receivers) {
                        receiver.onSocketReadResponse(info, "action_read_response", new OriginalData(header, body));
                    }
                }
            } catch (IOException e) {
                // the server closed the connection
            }
        }
    }
}
