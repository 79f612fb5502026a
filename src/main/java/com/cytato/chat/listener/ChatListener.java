/*
 * Single-method callback through which a chat component hands its host an integer message count.
 */
package com.cytato.chat.listener;

public interface ChatListener {
    /**
     * 当前未读消息数量
     * @param messageCount
     */
    void updateMessageCount(int messageCount);
}
