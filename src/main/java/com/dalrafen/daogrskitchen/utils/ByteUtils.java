/*
 * Converts bytes to uppercase hex text, and hex text back to characters at one char per two
 * digits. encode and decode are the same operations under other names.
 */
package com.dalrafen.daogrskitchen.utils;

/**
 * 字节与十六进制串互转；蓝牙秤发来的字节先转成十六进制，再按 ASCII 解成文字
 */
public class ByteUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * 前 length 个字节的十六进制串，例如 {0x53, 0x54} → "5354"
     */
    public static String toHexString(byte[] data, int length) {
        StringBuilder sb = new StringBuilder(length * 2);
        for (int i = 0; i < length; i++) {
            // The mask after the shift removes sign extension. E.g. byte 0xAB (-85) gives -6 &
            // 0x0F = 10, which is 'A'.
            sb.append(HEX[(data[i] >> 4) & 0x0F]).append(HEX[data[i] & 0x0F]);
        }
        return sb.toString();
    }

    public static String encode(byte[] data, int length) {
        return toHexString(data, length);
    }

    /**
     * 十六进制串按每两位一个 ASCII 字符解出文字，例如 "5354" → "ST"
     */
    public static String decodeHex(String hex) {
        StringBuilder sb = new StringBuilder(hex.length() / 2);
        // An odd trailing digit is ignored, e.g. "535" gives "S"; pairs that are not hex throw
        // NumberFormatException.
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            sb.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return sb.toString();
    }

    public static String decode(String hex) {
        return decodeHex(hex);
    }
}
