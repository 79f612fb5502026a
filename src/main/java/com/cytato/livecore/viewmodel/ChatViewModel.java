/*
 * Connects the class chat to the chat channel. enterChatRoom needs setWcrContext to have run: it
 * gets the channel service for the configured address, registers a channel callback and three
 * event listeners, then joins with a UserInfo built from the join info. Incoming channel_notify
 * events are sorted by their api field into notices, permission commands or chat messages.
 * join_room and leave_room events become ChatUser objects. Each goes to the listener from
 * setListener, or is dropped when none is set. leaveRoom unregisters the same four listeners and
 * leaves the room; destroyChannel also destroys the service.
 */
package com.cytato.livecore.viewmodel;

import android.content.Context;
import android.net.Uri;

import com.cytato.chat.channel.ChatChannelManager;
import com.cytato.chat.channel.ChatChannelService;
import com.cytato.chat.channel.model.ChatListener;
import com.cytato.chat.channel.model.HistoryMsg;
import com.cytato.commonutils.json.JSONUtils;
import com.cytato.livecore.URL;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.model.ChatMessage;
import com.cytato.livecore.model.ChatNoticeCmd;
import com.cytato.livecore.model.ChatPermissionCmd;
import com.cytato.livecore.model.ChatUser;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.msgchannel.ChannelService;
import com.cytato.msgchannel.model.MessageResult;
import com.cytato.msgchannel.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * The class chat over the chat channel: enters the chat room with the student's user, passes chat
 * messages, notices, permission commands and members' joins and leaves to its listener, and sends
 * pictures as chat messages.
 */
public class ChatViewModel extends AbstractViewModel {

    public interface Listener {
        void userJoinRoom(ChatUser user);

        void userLeaveRoom(ChatUser user);

        void userOffline(ChatUser user);

        void reconneted();

        void receiveNotice(ChatNoticeCmd cmd);

        void receiveMessage(ChatMessage message);

        void historyMessage(List<HistoryMsg> list);

        void setChatPermission(ChatPermissionCmd cmd);

        void selfJoinRoom(ChatListener.Result<String> result);

        void disconnected();
    }

    /**
     * Tracks one picture by its file name: startSendPic comes first, then either sendFaile, or
     * updateSendProgress at 100 followed by finishSendPic.
     */
    public interface SendPicListener {
        void startSendPic(String name);

        void finishSendPic(String name, String url);

        void sendFaile(String name);

        void updateSendProgress(String name, int progress);
    }

    private WcrContext wcrContext;
    private Listener listener;
    /**
     * Null before enterChatRoom and after destroyChannel; while it is null, a picture send fails
     * at once.
     */
    private ChatChannelService service;

    private final ChannelService.EventListener messageListener = event -> {
        if (listener == null) {
            return;
        }
        try {
            // The api field is read only to choose the target class; the whole event is then
            // parsed again into that class. A missing api gives "" and is treated as a chat
            // message.
            String api = new JSONObject(event).optString("api");
            if ("notice".equals(api)) {
                listener.receiveNotice(JSONUtils.toObject(event, ChatNoticeCmd.class));
            } else if ("chatPermission".equals(api)) {
                listener.setChatPermission(JSONUtils.toObject(event, ChatPermissionCmd.class));
            } else {
                listener.receiveMessage(JSONUtils.toObject(event, ChatMessage.class));
            }
        } catch (JSONException e) {
            // An event that is not a JSON object is logged and dropped without reaching the
            // listener.
            loge("chat message is not JSON: %s", event);
        }
    };
    private final ChannelService.EventListener joinListener = event -> {
        if (listener != null) listener.userJoinRoom(JSONUtils.toObject(event, ChatUser.class));
    };
    private final ChannelService.EventListener leaveListener = event -> {
        if (listener != null) listener.userLeaveRoom(JSONUtils.toObject(event, ChatUser.class));
    };
    /**
     * Only the join result, reconnects and disconnects are passed on, and the reconnect count is
     * not. selfJoinRoom receives the MessageResult's code, message and data.
     */
    private final ChannelService.Callback channelListener = new ChannelService.SimpleChannleListener() {
        @Override
        public void onJoinRoom(MessageResult result) {
            if (listener != null) {
                listener.selfJoinRoom(new ChatListener.Result<>(result.getCode(), result.getMsg(), result.getData()));
            }
        }

        @Override
        public void onReconnect(int reconnectTimes) {
            if (listener != null) listener.reconneted();
        }

        @Override
        public void onDisconnected() {
            if (listener != null) listener.disconnected();
        }
    };

    public void setWcrContext(WcrContext wcrContext) {
        this.wcrContext = wcrContext;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void enterChatRoom() {
        String address = wcrContext.getUserLevelConfigInfo() == null ? URL.CHAT_CHANNEL
                : wcrContext.getUserLevelConfigInfo().getChannelAddressAPI();
        service = ChatChannelManager.getChannelService(address);
        // Listeners are registered before joinRoom, so onJoinRoom has a receiver when the join
        // answer arrives.
        service.registerChannelListener(channelListener);
        service.registerEventListener("channel_notify", messageListener);
        service.registerEventListener("join_room", joinListener);
        service.registerEventListener("leave_room", leaveListener);
        WcrClassJoinInfo joinInfo = wcrContext.getClassJoinInfo();
        UserInfo user = new UserInfo();
        user.setUserId(joinInfo.getUser().getUserId());
        user.setUserName(joinInfo.getUser().getUserName());
        // The channel gets the user's original role, whereas ChatUtils gives the chat page
        // getUserRole.
        user.setUserRole(joinInfo.getUser().getOriginalRole());
        user.setAvatar(joinInfo.getUser().getAvatar());
        UserInfo.ClassInfo classInfo = new UserInfo.ClassInfo();
        classInfo.setClassID(joinInfo.getClassInfo().getClassUUID());
        user.setClassInfo(classInfo);
        log("enter chat room %s", address);
        service.joinRoom(user);
    }

    /** Sends a picture to the room as a chat message that carries the file's address. */
    public void sendPictureMessage(Context context, String path, SendPicListener sendPicListener) {
        File file = new File(path);
        String name = file.getName();
        // startSendPic fires even when the send then fails at once, so a listener always sees a
        // start before a failure.
        sendPicListener.startSendPic(name);
        if (service == null || !file.exists()) {
            sendPicListener.sendFaile(name);
            return;
        }
        String url = Uri.fromFile(file).toString();
        JSONObject message = new JSONObject();
        try {
            message.put("mtype", "image");
            message.put("userid", wcrContext.getClassJoinInfo().getUser().getUserId());
            message.put("username", wcrContext.getClassJoinInfo().getUser().getUserName());
            message.put("message", url);
        } catch (JSONException ignored) {
        }
        service.sendBroadcast(message.toString(), result -> {
            if (result.getCode() == MessageResult.CODE_SUCCESS) {
                // Progress jumps straight to 100 on success; no partial progress is reported.
                sendPicListener.updateSendProgress(name, 100);
                sendPicListener.finishSendPic(name, url);
            } else {
                sendPicListener.sendFaile(name);
            }
        });
    }

    /** Leaves and closes the chat channel. */
    public void destroyChannel() {
        // leaveRoom runs first so the listeners come off the service before it is destroyed.
        // Clearing the reference afterwards makes later calls do nothing.
        leaveRoom();
        if (service != null) {
            ChatChannelManager.destroy(service);
            service = null;
        }
    }

    /**
     * The service reference is kept, so after leaving, sendPictureMessage still tries to broadcast
     * on it.
     */
    public void leaveRoom() {
        if (service != null) {
            service.unRegisterChannelListener(channelListener);
            service.unregisterEventListener("channel_notify", messageListener);
            service.unregisterEventListener("join_room", joinListener);
            service.unregisterEventListener("leave_room", leaveListener);
            service.leaveRoom();
        }
    }
}
