package com.cytato.chat.channel;

import com.cytato.msgchannel.Config;

/** Options of the chat channel's connection (reconnection attempts, timeout in ms). */
public class SocketConfig extends Config {
}
