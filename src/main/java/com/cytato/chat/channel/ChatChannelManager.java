/*
 * Keeps one ChatChannelService per base URL in a shared static map, creating it on first request
 * against that URL with a "chat" path segment appended. The destroy methods shut services down and
 * drop their map entries, and the no-argument form also releases the logger.
 */
package com.cytato.chat.channel;

import android.net.Uri;

import com.cytato.logger.log.LogManager;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class ChatChannelManager {

    /**
     * 维护所有chat通道
     */
    public static Map<String, ChatChannelService> channelServiceMap = new HashMap<>();

    /**
     * 获取通道服务
     *
     * @param url
     * @return
     */
    public static ChatChannelService getChannelService(String url) {
        return getChannelService(url, null);
    }

    /**
     * 获取通道服务
     *
     * @param url
     * @param socketConfig
     * @return
     */
    public static ChatChannelService getChannelService(String url, SocketConfig socketConfig) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendPath("chat");
        Uri uri = builder.build();
        // The map is keyed by the caller's original URL, so a repeat call returns the cached
        // service and its socketConfig argument is ignored.
        ChatChannelService chatChannelService = channelServiceMap.get(url);
        if (chatChannelService == null) {
            chatChannelService = new ChatChannelService(uri.toString(), socketConfig);
            // Storing the original URL lets destroy(service) find its map key later.
            chatChannelService.setOriginalURL(url);
            channelServiceMap.put(url, chatChannelService);
        }
        return chatChannelService;
    }

    /**
     * 销毁指定服务
     *
     * @param service
     */
    public static void destroy(@NonNull ChatChannelService service) {
        String url = service.getOriginalURL();
        service.destroy();
        channelServiceMap.remove(url);
    }

    /**
     * 销毁指定结点
     *
     * @param url
     */
    public static void destroy(String url) {
        ChatChannelService chatChannelService = channelServiceMap.get(url);
        if (chatChannelService != null) {
            chatChannelService.destroy();
            channelServiceMap.remove(url);
        }
    }

    /***
     * 销毁所有，并释放资源
     */
    public static void destroy() {
        if (channelServiceMap == null) {
            return;
        }
        // Entries are removed by clear() after the loop, because removing them during keySet
        // iteration would throw ConcurrentModificationException.
        for (String key : channelServiceMap.keySet()) {
            ChatChannelService chatChannelService = channelServiceMap.get(key);
            if (chatChannelService != null) {
                chatChannelService.destroy();
            }
        }
        channelServiceMap.clear();
        LogManager.destroy();
    }

}
