/*
 * Sends direct and broadcast messages over a ChannelService and hands each send's result code,
 * data and message to an optional MsgCallback. setChannelService must be called first, because
 * each send checks it with Utils.checkNotNull.
 */
package com.cytato.livecore.viewmodel;

import com.cytato.commonutils.Utils;
import com.cytato.msgchannel.ChannelService;
import com.cytato.msgchannel.model.MessageResult;
import com.cytato.msgchannel.model.StreamMessage;

public class MessageViewModel extends AbstractViewModel {

    public interface MsgCallback {
        /**
         * 返回响应码、数据和消息
         */
        void call(int code, String data, String msg);
    }
    public ChannelService channelService;

    public void setChannelService(ChannelService channelService) {
        this.channelService = channelService;
    }

    /**
     * 发送单聊消息
     */
    public void sendMessage(String message, String userId) {
        // Passing a null callback means the send result is discarded.
        sendMessage(message, userId, null);
    }


    /**
     * 发送单聊消息
     */
    public void sendMessage(String message, String userId, MsgCallback callback) {
        Utils.checkNotNull(channelService);
        channelService.sendDirectMessage(message, userId, new StreamMessage.Callback() {
            @Override
            public void call(MessageResult result) {
                // A null callback simply leaves the result unused.
                if (callback != null) {
                    callback.call(result.getCode(), result.getData(), result.getMsg());
                }
            }
        });
    }


    /**
     * 发送广播消息
     */
    public void broadcastMessage(String message) {
        broadcastMessage(message, null);
    }

    /**
     * Same as sendMessage but broadcast to the whole channel; a null callback drops the result.
     */
    public void broadcastMessage(String message, MsgCallback msgCallback) {
        Utils.checkNotNull(channelService);
        channelService.sendBroadcast(message, new StreamMessage.Callback() {
            @Override
            public void call(MessageResult result) {
                if (msgCallback != null) {
                    msgCallback.call(result.getCode(), result.getData(), result.getMsg());
                }
            }
        });
    }
}
