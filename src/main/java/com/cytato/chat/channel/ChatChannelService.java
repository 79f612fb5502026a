package com.cytato.chat.channel;

import com.cytato.msgchannel.ChannelService;

/** The class's chat channel: the message channel's room for the chat address. */
public class ChatChannelService extends ChannelService {
    public ChatChannelService(String url, SocketConfig config) {
        super(url, config);
    }
}
