/*
 * Builds message bytes. An int becomes four bytes in the given order: 1 is 00 00 00 01 big-endian
 * and 01 00 00 00 little-endian. Arrays are joined in argument order into one array sized to their
 * total length.
 */
package com.cytato.scribble.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Byte helpers for the doodle channel's binary messages. */
public class Utils {

    public static byte[] intToBytes(int value, ByteOrder order) {
        return ByteBuffer.allocate(4).order(order).putInt(value).array();
    }

    public static byte[] concatAll(byte[] first, byte[]... rest) {
        int length = first.length;
        for (byte[] r : rest) {
            length += r.length;
        }
        byte[] out = new byte[length];
        System.arraycopy(first, 0, out, 0, first.length);
        int offset = first.length;
        for (byte[] r : rest) {
            System.arraycopy(r, 0, out, offset, r.length);
            offset += r.length;
        }
        return out;
    }
}
