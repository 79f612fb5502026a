package com.cytato.livecore.model;

/** The teacher's chat permission command: whether students may chat. */
public class ChatPermissionCmd {
    public String api;
    public int permission;
}
