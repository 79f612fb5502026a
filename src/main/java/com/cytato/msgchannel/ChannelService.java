/*
 * Rooms live in the static ROOMS map, keyed by the channel URL plus the class id, and each
 * instance keeps its key in roomKey while it is a member. joinRoom and leaveRoom change membership
 * under the ROOMS lock, then post events to the other members through deliver. deliver queues
 * listener calls on the main thread and drops them if the receiver has left in the meantime. A
 * join must come before any send: with no room key, send answers CODE_FAIL with ERROR_NOT_INIT and
 * low-quality messages are dropped.
 */
package com.cytato.msgchannel;

import com.cytato.livecore.model.JoinRoom;
import com.cytato.msgchannel.model.MessageResult;
import com.cytato.msgchannel.model.RoomMsg;
import com.cytato.msgchannel.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The class's message channel. Members of one class (the channel host plus the class id) share an
 * in-process room: a join is answered at once, a broadcast reaches every other member's
 * "channel_notify" listeners, a direct message the member with that user id, and joins and leaves
 * reach the others as "join_room" / "leave_room" events, and every member as the "onlinecount"
 * command. Listeners are called on the main thread.
 */
public class ChannelService {
    /**
     * Shared by every instance in the process and accessed under its own lock; a room's list is
     * removed once its last member leaves.
     */
    private static final Map<String, List<ChannelService>> ROOMS = new HashMap<>();

    private final String url;
    private final Config config;
    private String originalURL;
    private UserInfo userInfo;
    private String roomKey;
    /**
     * Copy-on-write lists let the main-thread loops run while listeners are added or removed.
     */
    private final List<Callback> channelListeners = new CopyOnWriteArrayList<>();
    private final Map<String, List<EventListener>> eventListeners = new HashMap<>();
    /**
     * Elapsed milliseconds of each successful send, read and cleared by the methods below under
     * this list's lock.
     */
    private final List<Long> delayList = new ArrayList<>();

    public interface EventListener {
        void onEvent(String event);
    }

    public interface Callback {
        void onAuthenticate(MessageResult result);

        void onJoinRoom(MessageResult result);

        void onLeaveRoom(MessageResult result);

        void onConnectError(MessageResult result);

        void onReconnect(int reconnectTimes);

        void onReconnecting();

        void onDisconnected();

        void onDestroyed();
    }

    public static class SimpleChannleListener implements Callback {
        @Override
        public void onAuthenticate(MessageResult result) {
        }

        @Override
        public void onJoinRoom(MessageResult result) {
        }

        @Override
        public void onLeaveRoom(MessageResult result) {
        }

        @Override
        public void onConnectError(MessageResult result) {
        }

        @Override
        public void onReconnect(int reconnectTimes) {
        }

        @Override
        public void onReconnecting() {
        }

        @Override
        public void onDisconnected() {
        }

        @Override
        public void onDestroyed() {
        }
    }

    public ChannelService(String url, Config config) {
        this.url = url;
        this.config = config;
    }

    public String getOriginalURL() {
        return originalURL;
    }

    public void setOriginalURL(String originalURL) {
        this.originalURL = originalURL;
    }

    public void registerChannelListener(Callback listener) {
        // Null and already registered listeners are ignored, so each listener is called once per
        // callback.
        if (listener != null && !channelListeners.contains(listener)) {
            channelListeners.add(listener);
        }
    }

    public void unRegisterChannelListener(Callback listener) {
        channelListeners.remove(listener);
    }

    public synchronized void registerEventListener(String event, EventListener listener) {
        List<EventListener> list = eventListeners.get(event);
        if (list == null) {
            // Each event gets a copy-on-write list, so deliver can iterate it outside the lock.
            list = new CopyOnWriteArrayList<>();
            eventListeners.put(event, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregisterEventListener(String event, EventListener listener) {
        List<EventListener> list = eventListeners.get(event);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void joinRoom(UserInfo info) {
        // The leave event and the old room's members are captured before userInfo and roomKey
        // change, so a rejoin announces the old identity to the old room.
        String leaveEvent = roomKey == null ? null : presence(userInfo);
        List<ChannelService> oldOthers = others();
        userInfo = info;
        // Without class info the class id is empty, and every such member shares the room keyed
        // url + "#".
        String classId = info.getClassInfo() == null ? "" : info.getClassInfo().getClassUUID();
        List<ChannelService> members;
        synchronized (ROOMS) {
            // Joining again, even under the same key, first removes this instance, so it is never
            // listed twice.
            if (roomKey != null) {
                removeFromRoom();
            }
            roomKey = url + "#" + classId;
            members = ROOMS.get(roomKey);
            if (members == null) {
                members = new CopyOnWriteArrayList<>();
                ROOMS.put(roomKey, members);
            }
            members.add(this);
        }
        if (leaveEvent != null) {
            for (ChannelService other : oldOthers) {
                other.deliver("leave_room", leaveEvent);
            }
            // After a leave, the old room's remaining members each receive its new count.
            announceCount(oldOthers);
        }
        MessageResult auth = result(MessageResult.CODE_SUCCESS, "", null);
        RoomMsg roomMsg = new RoomMsg();
        // The count includes this member: joining a room of two reports 3.
        roomMsg.setOnlineCounts(members.size());
        // Unix time in seconds, sent as a string.
        roomMsg.setUnixTime(String.valueOf(System.currentTimeMillis() / 1000));
        JSONObject data = new JSONObject();
        try {
            data.put("onlinecounts", roomMsg.getOnlineCounts());
            data.put("unixtime", roomMsg.getUnixTime());
        } catch (JSONException ignored) {
        }
        MessageResult joined = result(MessageResult.CODE_SUCCESS, "", data.toString());
        String joinEvent = presence(info);
        // onAuthenticate runs for every listener before any listener gets onJoinRoom.
        MainThreadExecutor.getInstance().execute(() -> {
            for (Callback l : channelListeners) {
                l.onAuthenticate(auth);
            }
            for (Callback l : channelListeners) {
                l.onJoinRoom(joined);
            }
        });
        // others() is read after the join, so the newcomer is not told of its own arrival,
        // although announceCount below also reaches it.
        for (ChannelService other : others()) {
            other.deliver("join_room", joinEvent);
        }
        announceCount(members);
    }

    public void leaveRoom() {
        // Leaving when never joined, or when already left, does nothing and fires no callback.
        if (userInfo == null || roomKey == null) {
            return;
        }
        String leaveEvent = presence(userInfo);
        List<ChannelService> others = others();
        synchronized (ROOMS) {
            removeFromRoom();
        }
        for (ChannelService other : others) {
            other.deliver("leave_room", leaveEvent);
        }
        // Remaining members get a count without the leaver: of three members, when one leaves, the
        // two left receive a count of 2.
        announceCount(others);
        MessageResult left = result(MessageResult.CODE_SUCCESS, "", null);
        MainThreadExecutor.getInstance().execute(() -> {
            for (Callback l : channelListeners) {
                l.onLeaveRoom(left);
            }
        });
    }

    /** Leaves the room and ends the connection. */
    public void quitChannel() {
        leaveRoom();
        MainThreadExecutor.getInstance().execute(() -> {
            for (Callback l : channelListeners) {
                l.onDisconnected();
            }
        });
    }

    public void destroy() {
        leaveRoom();
        MainThreadExecutor.getInstance().execute(() -> {
            for (Callback l : channelListeners) {
                l.onDestroyed();
            }
            // Listeners are cleared only after onDestroyed has run, so each registered callback
            // still hears it.
            channelListeners.clear();
        });
        synchronized (this) {
            eventListeners.clear();
        }
    }

    public void sendBroadcast(String message, com.cytato.msgchannel.model.StreamMessage.Callback callback) {
        send(message, null, callback);
    }

    public void sendDirectMessage(String message, String userId, com.cytato.msgchannel.model.StreamMessage.Callback callback) {
        send(message, userId, callback);
    }

    /** A message that may be dropped: no answer, delivered under its own event name. */
    public void sendLowQualityMessage(String event, String message, String userId) {
        if (roomKey == null) {
            return;
        }
        for (ChannelService other : others()) {
            // An empty or null userId reaches every other member, unlike send, where only null
            // does.
            if (userId == null || userId.isEmpty() || userId.equals(other.userId())) {
                other.deliver(event, message);
            }
        }
    }

    public List<Long> getChanelDelayList() {
        synchronized (delayList) {
            return new ArrayList<>(delayList);
        }
    }

    public void clearChannelDelayList() {
        synchronized (delayList) {
            delayList.clear();
        }
    }

    private void send(String message, String userId, com.cytato.msgchannel.model.StreamMessage.Callback callback) {
        long start = System.currentTimeMillis();
        MessageResult answer;
        if (roomKey == null) {
            answer = result(MessageResult.CODE_FAIL, MessageResult.ERROR_NOT_INIT, null);
        } else {
            for (ChannelService other : others()) {
                // Only null targets everyone; a user id matches by equality and may reach several
                // instances of the same user.
                if (userId == null || userId.equals(other.userId())) {
                    other.deliver("channel_notify", message);
                }
            }
            answer = result(MessageResult.CODE_SUCCESS, "", null);
            synchronized (delayList) {
                // The delay covers only queueing to local members, because deliver does not wait
                // for listeners to run.
                delayList.add(System.currentTimeMillis() - start);
            }
        }
        if (callback != null) {
            MainThreadExecutor.getInstance().execute(() -> callback.call(answer));
        }
    }

    /** Runs the event's listeners later, if this member is still in the room and they are still registered then. */
    private void deliver(String event, String message) {
        MainThreadExecutor.getInstance().execute(() -> {
            List<EventListener> list;
            synchronized (this) {
                // Checked when the task runs: a member that left or was destroyed after the post
                // receives nothing.
                list = roomKey == null ? null : eventListeners.get(event);
            }
            if (list == null) {
                return;
            }
            for (EventListener l : list) {
                l.onEvent(message);
            }
        });
    }

    private String userId() {
        return userInfo == null ? null : userInfo.getUserId();
    }

    private List<ChannelService> others() {
        List<ChannelService> out = new ArrayList<>();
        synchronized (ROOMS) {
            List<ChannelService> members = roomKey == null ? null : ROOMS.get(roomKey);
            if (members != null) {
                for (ChannelService m : members) {
                    if (m != this) {
                        out.add(m);
                    }
                }
            }
        }
        return out;
    }

    private void removeFromRoom() {
        // Callers hold the ROOMS lock; roomKey is null afterwards whether or not the room existed.
        List<ChannelService> members = ROOMS.get(roomKey);
        if (members != null) {
            members.remove(this);
            if (members.isEmpty()) {
                ROOMS.remove(roomKey);
            }
        }
        roomKey = null;
    }

    /** The room's member count, sent to each member as the "onlinecount" command. */
    private static void announceCount(List<ChannelService> members) {
        JSONObject o = new JSONObject();
        try {
            o.put("api", "onlinecount");
            // The count is the size of the list passed in: joins pass the room including the
            // newcomer, leaves pass the members left.
            o.put("count", members.size());
        } catch (JSONException ignored) {
        }
        for (ChannelService m : members) {
            m.deliver("channel_notify", o.toString());
        }
    }

    private static String presence(UserInfo info) {
        JSONObject o = new JSONObject();
        try {
            o.put("userid", info.getUserId());
            o.put("actorId", info.getUserId());
            o.put("username", info.getUserName());
            o.put("avatar", info.getAvatar());
            String role = info.getUserRole();
            // A null role is sent as the student role; a non-numeric role throws, so both role and
            // device are left out of the object.
            o.put("role", role == null ? JoinRoom.ROLE_STUDENT : Integer.parseInt(role));
            o.put("device", "android");
        } catch (JSONException | NumberFormatException ignored) {
        }
        return o.toString();
    }

    private static MessageResult result(int code, String msg, String data) {
        MessageResult r = new MessageResult();
        r.setCode(code);
        r.setMsg(msg);
        r.setData(data);
        return r;
    }
}
