/*
 * Keeps the room's online users in a join-ordered map keyed by user id, fed by events from a
 * ChannelService. setChannelService subscribes four handlers to named events; they parse each JSON
 * message and send joins to handleUserJoin and leaves to handleUserLeft, while offline events only
 * set a known user's status to 0. Each map change is passed on to the registered Listener objects,
 * a list created on the first addListener call. getOnlineUsers returns a snapshot of the map in
 * join order.
 */
package com.cytato.livecore.viewmodel;

import android.text.TextUtils;

import com.cytato.commonutils.json.JSONUtils;
import com.cytato.livecore.model.JoinAck;
import com.cytato.livecore.model.JoinRoom;
import com.cytato.livecore.model.LeaveMsg;
import com.cytato.livecore.model.LeaveRoom;
import com.cytato.livecore.model.Offline;
import com.cytato.livecore.model.StreamJoin;
import com.cytato.livecore.model.WcrUser;
import com.cytato.logger.log.LogManager;
import com.cytato.msgchannel.ChannelService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineUserViewModel extends AbstractViewModel {
    /**
     * Insertion order is first-join order; a rejoin only updates status, so the entry keeps its
     * place.
     */
    public Map<String, WcrUser> userMap = new LinkedHashMap<>();
    public ChannelService channelService;
    /**
     * Null until addListener is first called, which is why every notification loop checks for
     * null.
     */
    public List<Listener> listeners;

    public interface Listener {
        void onUserJoined(WcrUser user);
        void onUserLeft(WcrUser user);
        void onUserStatusChanged(WcrUser user, int status);
        void onlineCountChanged(int count);
    }

    /**
     * No-op adapter so a caller can override only the callbacks it needs.
     */
    public static class SimpleListener implements Listener {
        @Override
        public void onUserJoined(WcrUser user) {}

        @Override
        public void onUserLeft(WcrUser user) {}

        @Override
        public void onUserStatusChanged(WcrUser user, int status) {}

        @Override
        public void onlineCountChanged(int count) {}
    }

    public ChannelService.EventListener eventListener = new ChannelService.EventListener() {
        @Override
        public void onEvent(String msg) {
            JSONObject object;
            try {
                object = new JSONObject(msg);
            } catch (JSONException e) {
                e.printStackTrace();
                loge(LogManager.getErrorInfo(e));
                loge("parse command error: %s", msg);
                return;
            }
            // optString yields an empty string rather than null when "api" is missing, so the
            // switch cannot throw; unmatched values do nothing.
            String api = object.optString("api");
            switch (api) {
                case "join":
                    // Each case catches its own parse errors, so one bad message is logged without
                    // affecting later ones.
                    try {
                        StreamJoin streamJoin = JSONUtils.toObject(msg, StreamJoin.class);
                        handleUserJoin(streamJoin.getActorId(), streamJoin.getActorName(), streamJoin.getActorType());
                    }catch (Exception e){
                        loge("OnlineUserViewModel JOIN ---> e = " + e.getMessage()+ "-----msg"+msg);
                    }


                    break;
                // Handled exactly like "join", so a user reported by both messages is still stored
                // once.
                case "joinAck":
                    try {
                        JoinAck ack = JSONUtils.toObject(msg, JoinAck.class);
                        handleUserJoin(ack.getActorId(), ack.getActorName(), ack.getActorType());
                    }catch (Exception e){
                        loge("OnlineUserViewModel JOIN_ACK ---> e = " + e.getMessage()+ "-----msg"+msg);
                    }

                    break;
                case "leave":
                    try {
                        LeaveMsg leaveMsg = JSONUtils.toObject(msg, LeaveMsg.class);
                        handleUserLeft(leaveMsg.getActorId());
                    }catch (Exception e){
                        loge("OnlineUserViewModel LEAVE ---> e = " + e.getMessage()+ "-----msg"+msg);
                    }

                    break;
                case "onlinecount":
                    // Only forwards the count; the user map is not touched, and a missing count is
                    // reported as 0.
                    int count = object.optInt("count", 0);
                    if (listeners != null) {
                        for (Listener listener : listeners) {
                            listener.onlineCountChanged(count);
                        }
                    }
            }
        }
    };
    //对外部的加入房间和离开房间做处理
    //joinRoom 加入房间的api
    public ChannelService.EventListener joinRoomListener = new ChannelService.EventListener() {
        @Override
        public void onEvent(String message) {
            JoinRoom joinRoom = JSONUtils.toObject(message, JoinRoom.class);
            // Role 1 maps to teacher and 3 to assistant; any other role, e.g. 2, keeps the student
            // default.
            int userType = joinRoom.getRole();
            String actorType = "student";
            switch (userType) {
                case 3:
                    actorType = "assistant";
                    break;
                case 1:
                    actorType = "teacher";
                    break;
            }
            handleUserJoin(joinRoom.getUserId(), joinRoom.getUserName(), actorType);
        }
    };
    public ChannelService.EventListener leaveRoomListener = new ChannelService.EventListener() {
        @Override
        public void onEvent(String message) {
            // Empty messages are ignored before parsing.
            if (TextUtils.isEmpty(message)) {
                return;
            }
            LeaveRoom leaveRoom = JSONUtils.toObject(message, LeaveRoom.class);
            handleUserLeft(leaveRoom.getUserId());
        }
    };
    /**
     * A known id only gets status 1 and onUserStatusChanged; its name and actor type are left as
     * first stored. Only an unknown id creates a user and fires onUserJoined, so repeated joins
     * never report the same user as joined twice.
     */
    private void handleUserJoin(String userId, String userName, String actorType) {
        WcrUser user = userMap.get(userId);
        if (user != null) {
            user.setStatus(1);
            if (listeners != null) {
                for (Listener listener : listeners) {
                    listener.onUserStatusChanged(user, 1);
                }
            }
        } else {
            user = new WcrUser();
            user.setUserId(userId);
            user.setUserName(userName);
            user.setStatus(1);
            user.setActorType(actorType);

            userMap.put(userId, user);
            if (listeners != null) {
                for (Listener listener : listeners) {
                    listener.onUserJoined(user);
                }
            }
        }
    }

    private void handleUserLeft(String userId) {
        // An empty id is logged and ignored.
        if (TextUtils.isEmpty(userId)) {
            log("leave user without uid");
            return;
        }
        // Removing an id that is not in the map fires no callback.
        WcrUser user = userMap.remove(userId);
        if (user != null && listeners != null) {
            for (Listener listener : listeners) {
                listener.onUserLeft(user);
            }
        }
    }

    /**
     * Offline users stay in the map with status 0; a later join for the same id takes the
     * known-user path and restores status 1.
     */
    public ChannelService.EventListener offLineListener = new ChannelService.EventListener() {
        @Override
        public void onEvent(String msg) {
            Offline offline = JSONUtils.toObject(msg, Offline.class);
            WcrUser user = userMap.get(offline.getUserId());
            if (user != null) {
                user.setStatus(0);
                if (listeners != null) {
                    for (Listener listener : listeners) {
                        listener.onUserStatusChanged(user, 0);
                    }
                }
            }
        }
    };

    public void addListener(Listener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // Duplicates are not checked, so a listener added twice is notified twice per event.
        listeners.add(listener);
    }

    public void cleanListener(){
        if(listeners != null ){
            // Empties the list but keeps it, so later addListener calls reuse it.
            listeners.clear();
        }
    }

    public List<WcrUser> getOnlineUsers() {
        // New list each call, so callers cannot change the map through it, though the WcrUser
        // objects are shared.
        return new ArrayList<>(userMap.values());
    }

    public void removeListener(Listener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void setChannelService(ChannelService channelService) {
        // Unsubscribes the same handler instances from the previous service first, so switching
        // services does not leave two subscriptions; the new service must be non-null.
        if (this.channelService != null) {
            this.channelService.unregisterEventListener("channel_notify", eventListener);
            this.channelService.unregisterEventListener("join_room", joinRoomListener);
            this.channelService.unregisterEventListener("leave_room", leaveRoomListener);
            this.channelService.unregisterEventListener("offline", offLineListener);
        }
        this.channelService = channelService;
        channelService.registerEventListener("channel_notify", eventListener);
        channelService.registerEventListener("join_room", joinRoomListener);
        channelService.registerEventListener("leave_room", leaveRoomListener);
        channelService.registerEventListener("offline", offLineListener);
    }
}
