/*
 * Message that serializes a clear command, tagged with a command ID and a target sent ID, into a
 * sequence of big-endian ints.
 */
package com.cytato.scribble.entity;

import com.cytato.scribble.utils.Utils;

import java.io.DataInputStream;

import java.nio.ByteOrder;

public class ScribbleClearMsg extends Message {

    public final static int ID = 0x0000000A;

    public int cmdID = 912918;
    public int targetSentID = 0;

    @Override
    public byte[] write() {

        // Writes five ints in order: 8 + 12, cmdID, 0, 8, targetSentID.
        return Utils.concatAll(Utils.intToBytes(8 + 12, ByteOrder.BIG_ENDIAN), Utils.intToBytes(cmdID, ByteOrder.BIG_ENDIAN), Utils.intToBytes(0, ByteOrder.BIG_ENDIAN), Utils.intToBytes(8, ByteOrder.BIG_ENDIAN), Utils.intToBytes(targetSentID, ByteOrder.BIG_ENDIAN));
    }

    @Override
    public void read(DataInputStream input) {

    }


}
