package com.cytato.msgchannel;

/** Options of a message channel connection: reconnection attempts and timeout (ms); 0 keeps the default. */
public class Config {
    public int reconnectionAttempts;
    public long timeout;
}
