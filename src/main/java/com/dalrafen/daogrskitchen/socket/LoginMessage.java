/*
 * Frames the socket login request as a 4-byte big-endian header holding the byte length of the
 * UTF-8 JSON body, followed by the body. E.g. a 40-byte body gets the header 00 00 00 28.
 */
package com.dalrafen.daogrskitchen.socket;

import com.xuhao.didi.core.iocore.interfaces.ISendable;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * 长连接登录消息：4 字节包头（包体长度，大端）+ JSON 包体 {"cmd":"login","phone":...}
 */
public class LoginMessage implements ISendable {

    private final String phone;

    public LoginMessage(String phone) {
        this.phone = phone;
    }

    @Override
    public byte[] parse() {
        byte[] body = ("{\"cmd\":\"login\",\"phone\":\"" + phone + "\"}").getBytes(Charset.forName("UTF-8"));
        return ByteBuffer.allocate(4 + body.length).putInt(body.length).put(body).array();
    }
}
