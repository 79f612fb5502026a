package com.cytato.livecore.model;

/** The class server's force-exit command, as StreamVM parses it (no reader looks past the command name yet). */
public class ForceExit {
    public String api;
}
