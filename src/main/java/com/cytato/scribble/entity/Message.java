package com.cytato.scribble.entity;

import java.io.DataInputStream;

/** A binary message of the doodle channel: written to bytes, read from the channel's input. */
public abstract class Message {
    public abstract byte[] write();

    public abstract void read(DataInputStream input);
}
