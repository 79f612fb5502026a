/*
 * Tracks the remote users whose audio and video streams a live room plays, and drives a stream
 * engine to play them. Messages arrive as JSON on the channel service's "channel_notify" event.
 * They are queued in cacheMsgs until the engine reports a channel login, then dispatched by their
 * "api" field. Handlers update WcrUser entries in userMap and fan the changes out to the
 * registered listeners. Engine callbacks match stream ids back to users the same way. While
 * inBackground is set, add notifications are held in backGroundUserMap and replayed by
 * backForeground.
 */
package com.cytato.livecore.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.cytato.commonutils.Utils;
import com.cytato.commonutils.json.JSONUtils;
import com.cytato.commonutils.json.Json;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.model.LeaveMsg;
import com.cytato.livecore.model.Mute;
import com.cytato.livecore.model.StreamAdd;
import com.cytato.livecore.model.StreamJoin;
import com.cytato.livecore.model.StreamRemove;
import com.cytato.livecore.model.StreamctrlBean;
import com.cytato.livecore.model.StreamsyncBean;
import com.cytato.livecore.model.UpdateStreamDeviceStatus;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.model.ZegoPublishStream;
import com.cytato.livecore.network.QualityStateManager;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.room.WcrLiveRoom;
import com.cytato.livestream.engine.AbstractLiveStreamEngine;
import com.cytato.livestream.interfaces.ILiveStreamCallBack;
import com.cytato.livestream.interfaces.ILiveStreamEngine;
import com.cytato.livestream.interfaces.ISoundLevelCallBack;
import com.cytato.logger.log.LogManager;
import com.cytato.msgchannel.ChannelService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayingViewModel extends AbstractViewModel{

    /**
     * Id of the last ZEGO stream whose id starts with "audio_". backForeground restarts it, and a
     * removed teacher stream clears it.
     */
    public String zegoAudioStreamId;
    /**
     * Raw channel messages received while no engine is set or the model is not available, kept in
     * arrival order for streamEngineDone to replay.
     */
    public List<String> cacheMsgs = new ArrayList<>();
    /**
     * View each stream id was last started on, filled by playInner and dropped by stopPlaying and
     * reset.
     */
    public Map<String, View> playerViews = new HashMap<>();

    public WcrContext wcrContext;

    public void setWcrContext(WcrContext wcrContext) {
        this.wcrContext = wcrContext;
    }

    /**
     * Callbacks for user, stream and RTMP playback events. Every dispatch loop in this class skips
     * null entries in the listener list.
     */
    public interface Listener {
        void onPlayError(int errorCode, WcrUser user);
        void onPlaying(WcrUser user);
        void onPlayUserVolume(WcrUser user, int volume);
        void onPlayUserVideoStatusChanged(WcrUser user, boolean playing);
        void onPlayUserAudioStatusChanged(WcrUser user, boolean playing);
        void onPlayUserAdd(WcrUser user);
        void onPlayUserRemove(WcrUser user);
        void onPlayStop(WcrUser user);
        void onStreamctrl(StreamctrlBean streamctrlBean, boolean status);
        void onStreamsync(StreamsyncBean streamsyncBean, boolean status);
        void onRtmpPlaying(String streamId);
        void onRtmpPlayError(int errorCode, String streamId);
        void onRtmpPlayStop(String streamId);
    }

    public Application app;

    /**
     * False from setStreamEngine, or from a teacher join on a different stream service, until
     * onLoginChannelSuccess or setStreamEngineAvailable sets it. While false, channel messages are
     * cached instead of handled.
     */
    public boolean available;
    /**
     * Users keyed by actor id in insertion order, so getPlayingUsers and the foreground replay
     * list them in the order they were first added.
     */
    public Map<String, WcrUser> userMap = new LinkedHashMap<>();
    /**
     * Users added while in background, whose onPlayUserAdd is deferred until backForeground. Leave
     * and remove messages also take users out of it.
     */
    public Map<String, WcrUser> backGroundUserMap = new LinkedHashMap<>();

    public List<Listener> listeners = new ArrayList<>();
    public boolean inBackground;

    /**
     * Registering the same listener twice has no effect, so each listener gets one call per event.
     */
    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
    public void cleanListener() {
        if (null != listeners) {
            listeners.clear();
        }
    }

    public void removeListener(Listener listener) {
        if (null != listeners) {
            listeners.remove(listener);
        }
    }

    public ChannelService channelService;

    /**
     * Moves the channel listener from the previous service to the new one, so messages from the
     * old service stop reaching this model. A null argument throws on the register call.
     */
    public void setChannelService(ChannelService channelService) {
        if (null != this.channelService) {
            this.channelService.unregisterEventListener("channel_notify", eventListener);
        }
        this.channelService = channelService;
        this.channelService.registerEventListener("channel_notify", eventListener);
    }

    /**
     * Parses each message once to check for a "join" from a teacher whose stream service differs
     * from the current engine's, outside large classes. Such a join marks the model unavailable
     * and every user as not joined. The message is then cached or handled depending on the state
     * this check may just have changed.
     */
    public ChannelService.EventListener eventListener = data -> {
        JSONObject result;
        try {
            result = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String api = result.optString("api");
        if ("join".equals(api)) {
            if(!WcrLiveRoom.isLargeClass(wcrContext)){
                StreamJoin streamJoin = Json.get().toObject(data, StreamJoin.class);
                String actorType = streamJoin.getActorType();
                if ("teacher".equals(actorType) && null != this.streamEngine && !this.streamEngine.getStreamService().equalsIgnoreCase(streamJoin.getStreamService())) {
                    available = false;
                    for (WcrUser temp : userMap.values()) {
                        temp.setJoined(false);
                    }
                }
            }
        }

        // "join" itself has no case in handleChannelMsg, so it only has an effect through the
        // check above.
        if (null == this.streamEngine || !available) {
            cacheMsgs.add(data);
            return;
        }
        handleChannelMsg(data);
    };
    /**
     * Runs when the engine logs into the channel. It marks the model available first, so the
     * replayed handlers and any message arriving meanwhile take the direct path. Cached messages
     * replay in arrival order, and the queue is emptied afterwards. For example, addStream then
     * leave for the same actor adds and then removes that user, never the reverse.
     */
    private void streamEngineDone() {
        available = true;
        if (null != cacheMsgs && !cacheMsgs.isEmpty()) {
            for (String msg : cacheMsgs) {
                handleChannelMsg(msg);
            }
            cacheMsgs.clear();
        }
    }

    private void handleChannelMsg(String data) {
        JSONObject result;
        try {
            result = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
            LiveRoomManager.logger().e(LogManager.getErrorInfo(e));
            LiveRoomManager.logger().e("parse command error: %s", data);
            return;
        }
        // optString yields an empty string when "api" is missing, which falls through to the empty
        // default.
        String api = result.optString("api");
        switch (api) {
            case "addStream":
                handleAddStream(data);
                break;
            case "removeStream":
                handleRemoveStream(data);
                break;
            case "streamsync":
                handleStreamsync(data);
                break;
            case "streamctrl":
                handleStreamctrl(data);
                break;
            case "muteVideo" :
                handleVideoMute(data);
                break;
            case "muteAudio" :
                handleAudioMute(data);
                break;
            case "leave":
                handleLeave(data);
                break;
            case "zego_publishStream" :
                handleZegoAudioStream(data);
                break;
            // A status of "1" means open. Stream type "1" updates video and "2" updates audio;
            // other stream types are ignored.
            case "updateStreamDeviceStatus":
                UpdateStreamDeviceStatus status = JSONUtils.toObject(data, UpdateStreamDeviceStatus.class);
                boolean open = status.getStatus().equals("1");
                if ("1".equals(status.getStreamType())) {
                    updateUserStatus(true, open, status.getActorId());
                } else if ("2".equals(status.getStreamType())) {
                    updateUserStatus(false, open, status.getActorId());
                }

                break;
            default:
        }
    }

    /**
     * Reuses the existing entry for the actor, so fields the message does not carry, such as
     * playing, keep their values. A brand-new user starts with video and audio open. A repeated
     * add for the same actor overwrites the stream fields on the same object.
     */
    private void handleAddStream(String data) {
        StreamAdd streamAdd = JSONUtils.toObject(data, StreamAdd.class);
        WcrUser wcrUser = userMap.get(streamAdd.getActorId());
        if (null == wcrUser) {
            wcrUser = new WcrUser();
            wcrUser.setVideoOpen(true);
            wcrUser.setAudioOpen(true);
        }

        wcrUser.setStreamId(streamAdd.getStreamUrl());
        wcrUser.setUserName(streamAdd.getActorName());
        wcrUser.setUserId(streamAdd.getActorId());
        wcrUser.setActorType(streamAdd.getActorType());
        wcrUser.setTeacherStreamUrl(streamAdd.getTeacherStreamUrl());
        wcrUser.setScreenStreamUrl(streamAdd.getScreenStreamUrl());
        wcrUser.setStreamType(streamAdd.getStreamType());
        wcrUser.setStreamService(streamAdd.getStreamService());
        wcrUser.setJoined(true);
        wcrUser.setStreamPlayMode(streamAdd.getPlayMode());
        userMap.put(streamAdd.getActorId(), wcrUser);

        // In background, the listener call is deferred to backForeground rather than dropped.
        if (inBackground) {
            backGroundUserMap.put(streamAdd.getActorId(), wcrUser);
        }else{
            if (listeners.size() != 0) {
                for (Listener listener : listeners) {
                    if (listener != null) {
                        listener.onPlayUserAdd(wcrUser);
                    }
                }
            }
        }

        // The quality manager receives a fresh snapshot list after every add.
        QualityStateManager.getInstance().setUserList(getPlayingUsers());
    }

    /**
     * Matches users by stream id against the message's stream URL, so several users sharing a URL
     * are all reported. The entries stay in userMap; only the background map, the ZEGO audio state
     * and the listeners see the removal.
     */
    private void handleRemoveStream(String data) {
        final StreamRemove streamRemove = JSONUtils.toObject(data, StreamRemove.class);
        for (WcrUser temp : userMap.values()) {
            if (temp.getStreamId().equals(streamRemove.getStreamUrl())) {
                backGroundUserMap.remove(temp.getUserId());
                handleZegoAudioStreamRemove(temp);
                if (listeners.size() != 0) {
                    for (Listener listener : listeners) {
                        if (listener != null) {
                            listener.onPlayUserRemove(temp);
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only on ZEGO engines and stream ids starting with "audio_". The id is always
     * remembered, but playback starts only in the foreground; otherwise backForeground starts it
     * later.
     */
    private void handleZegoAudioStream(String data) {
        Utils.checkNotNull(streamEngine);
        if (streamEngine.getStreamService().equalsIgnoreCase("ZEGO")) {
            ZegoPublishStream publishStream = JSONUtils.toObject(data, ZegoPublishStream.class);
            if (publishStream.getStreamId().startsWith("audio_")) {
                zegoAudioStreamId = publishStream.getStreamId();
                if (!inBackground) {
                    streamEngine.startPlayAudio(publishStream.getStreamId());
                }
            }
        }
    }

    /**
     * Stops and forgets the remembered ZEGO audio stream only when the removed user is a teacher
     * with stream type 6 on a ZEGO engine.
     */
    private void handleZegoAudioStreamRemove(WcrUser wcrUser) {
        if ("teacher".equals(wcrUser.getActorType())) {
            if (wcrUser.getStreamType() == 6) {

                if (streamEngine.getStreamService().equalsIgnoreCase("ZEGO") && !TextUtils.isEmpty(zegoAudioStreamId)) {
                    streamEngine.stopPlay(zegoAudioStreamId);
                    zegoAudioStreamId = null;
                }
            }
        }
    }

    /**
     * Each listener receives the parsed bean together with its command's status flag.
     */
    private void handleStreamctrl(String data) {
        final StreamctrlBean streamctrlBean = JSONUtils.toObject(data, StreamctrlBean.class);
        if (listeners.size() != 0) {
            for (Listener listener : listeners) {
                if (listener != null) {
                    listener.onStreamctrl(streamctrlBean, streamctrlBean.getCommand().isStatus());
                }
            }
        }
    }

    private void handleStreamsync(String data) {
        final StreamsyncBean streamsyncBean = JSONUtils.toObject(data, StreamsyncBean.class);
        if (listeners.size() != 0) {
            for (Listener listener : listeners) {
                if (listener != null) {
                    listener.onStreamsync(streamsyncBean, streamsyncBean.getCommand().isStatus());
                }
            }
        }
    }

    /**
     * 处理下麦
     *
     * @param data
     */
    private void handleLeave(final String data) {
        // Removes the actor from both maps. Listeners hear of it only if the actor was in userMap,
        // but the quality list is refreshed either way.
        final LeaveMsg leaveMsg = JSONUtils.toObject(data, LeaveMsg.class);
        final WcrUser toRemove = userMap.remove(leaveMsg.getActorId());
        backGroundUserMap.remove(leaveMsg.getActorId());
        if (null != toRemove) {
            if (listeners.size() != 0) {
                for (Listener listener : listeners) {
                    if (listener != null) {
                        listener.onPlayUserRemove(toRemove);
                    }
                }
            }
        }

        QualityStateManager.getInstance().setUserList(getPlayingUsers());
    }

    /**
     * 处理禁止视频
     *
     * @param data
     */
    private void handleVideoMute(String data) {
        // A mute flag of true becomes open = false. Messages for actors not in userMap are
        // ignored.
        Mute mute = JSONUtils.toObject(data, Mute.class);
        WcrUser wcrUser = userMap.get(mute.getActorId());
        if (null != wcrUser) {
            updateUserStatus(true, !mute.isMute(), wcrUser.getUserId());
        }
    }

    /**
     * 处理禁止音频
     *
     * @param data
     */
    private void handleAudioMute(String data) {
        // Same mapping as the video case, applied to the audio flag.
        Mute mute = JSONUtils.toObject(data, Mute.class);
        WcrUser wcrUser = userMap.get(mute.getActorId());
        if (null != wcrUser) {
            updateUserStatus(false, !mute.isMute(), wcrUser.getUserId());
        }
    }

    /**
     * Stores the open flag on the user. Listeners are called only in the foreground, and the
     * second argument here is false in both branches; backForeground later sends true for every
     * user.
     */
    private void updateUserStatus(boolean video, boolean open, String actorId) {
        if (userMap.isEmpty()) {
            return;
        }
        WcrUser user = userMap.get(actorId);
        if (null != user) {
            if (video) {
                user.setVideoOpen(open);
                if (!inBackground) {
                    if (listeners.size() != 0) {
                        for (Listener listener : listeners) {
                            if (listener != null) {
                                listener.onPlayUserVideoStatusChanged(user, false);
                            }
                        }
                    }
                }
            } else {
                user.setAudioOpen(open);
                if (!inBackground) {
                    if (listeners.size() != 0) {
                        for (Listener listener : listeners) {
                            if (listener != null) {
                                listener.onPlayUserAudioStatusChanged(user, false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a new list in userMap's insertion order, so callers can keep or change it without
     * affecting the map.
     */
    public List<WcrUser> getPlayingUsers() {
        return new ArrayList<>(userMap.values());
    }

    /**
     * Routes engine playback events to listeners by matching the event's stream id against users
     * and against rtmpStreamId.
     */
    public ILiveStreamCallBack liveStreamCallBack = new AbstractLiveStreamEngine.SimpleLiveStreamCallback() {
        // For AGORA the stream id equals the user id and is looked up directly as a userMap key;
        // other services scan users by stream id. The RTMP check runs separately, so one id can
        // trigger both onPlaying and onRtmpPlaying.
        @Override
        public void onPlaySuccess(final String streamId) {
            super.onPlaySuccess(streamId);
            log("sdk %s play stream %s success", streamEngine.getStreamService(), streamId);
            // 播放成功，更新播放状态
            if (streamEngine.getStreamService().equalsIgnoreCase("AGORA")) {   //声网情况get streamId和uid一致
                WcrUser user = userMap.get(streamId);
                if (null != user && listeners.size() != 0) {
                    for (Listener listener : listeners) {
                        if (listener != null) {
                            listener.onPlaying(user);
                        }
                    }
                }
            } else {
                for (final WcrUser temp : userMap.values()) {
                    if (temp.getStreamId().equals(streamId)) {
                        if (listeners.size() != 0) {
                            for (Listener listener : listeners) {
                                if (listener != null) {
                                    listener.onPlaying(temp);
                                }
                            }
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(rtmpStreamId)) {
                log("onPlaySuccess() ---> rtmpStreamId = %s, streamID = %s", rtmpStreamId, streamId);
                if (rtmpStreamId.equals(streamId) && listeners.size() != 0) {
                    for (Listener listener : listeners) {
                        if (listener != null) {
                            listener.onRtmpPlaying(streamId);
                        }
                    }
                }
            }
        }

        // Only an error value of 0 reaches listeners, with data passed on as the error code. A
        // value of 99 is only logged, and any other value is ignored.
        @Override
        public void onPlayError(int error, int data, String streamId) {
            super.onPlayError(error, data, streamId);
            if (error == 0) {
                log("sdk %s play stream %s error, errorcode = %s, retryCount = %s", streamEngine.getStreamService(), streamId, data, error);
                // 拉流失败
                for (final WcrUser temp : userMap.values()) {
                    if (temp.getStreamId().equals(streamId)) {
                        if (listeners.size() != 0) {
                            for (Listener listener : listeners) {
                                if (listener != null) {
                                    listener.onPlayError(data, temp);
                                }
                            }
                        }
                    }
                }

                if (!TextUtils.isEmpty(rtmpStreamId)) {
                    log("onPlayError() ---> rtmpStreamId = %s, streamID = %s", rtmpStreamId, streamId);
                    if (rtmpStreamId.equals(streamId) && listeners.size() != 0) {
                        for (Listener listener : listeners) {
                            if (listener != null) {
                                listener.onRtmpPlayError(data, streamId);
                            }
                        }
                    }
                }
            } else if (error == 99) {
                log("sdk %s play stream %s error, errorcode = %s, retryCount = %s", streamEngine.getStreamService(), streamId, data, error);
            }
        }

        // Notifies every user whose stream id matches, then the RTMP listener if the id is the
        // remembered RTMP stream.
        @Override
        public void onPlayStop(String streamId) {
            super.onPlayStop(streamId);
            log("sdk %s stop play stream %s success", streamEngine.getStreamService(), streamId);
            for (final WcrUser temp : userMap.values()) {
                if (temp.getStreamId().equals(streamId)) {
                    if (listeners.size() != 0) {
                        for (Listener listener : listeners) {
                            if (listener != null) {
                                listener.onPlayStop(temp);
                            }
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(rtmpStreamId)) {
                log("onPlayStop() ---> rtmpStreamId = %s, streamID = %s", rtmpStreamId, streamId);
                if (rtmpStreamId.equals(streamId) && listeners.size() != 0) {
                    for (Listener listener : listeners) {
                        if (listener != null) {
                            listener.onRtmpPlayStop(streamId);
                        }
                    }
                }
            }
        }

        // The channel login is what makes the model available and flushes the queued messages.
        @Override
        public void onLoginChannelSuccess(String result) {
            super.onLoginChannelSuccess(result);
            streamEngineDone();
        }
    };

    /**
     * Matches the id by user id on AGORA, or by stream id on any service.
     */
    public ISoundLevelCallBack soundLevelCallBack = new AbstractLiveStreamEngine.SimpleSoundLevelCallback() {
        // The volume is scaled to a 0–9 level: 57 gives 57/10 = 5, and 100 or more gives min(10,
        // 9) = 9.
        @Override
        public void onPlaySoundLevelUpdate(String id, int volume) {
            super.onPlaySoundLevelUpdate(id, volume);
            for (final WcrUser temp : userMap.values()) {
                if ((streamEngine.getStreamService().equalsIgnoreCase("AGORA") && temp.getUserId().equals(id)) || temp.getStreamId().equals(id)) {
                    if (listeners.size() != 0) {
                        for (Listener listener : listeners) {
                            if (listener != null) {
                                listener.onPlayUserVolume(temp, Math.min(volume/10, 9));
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * When the passed user has no stream id, the id stored for that user id in userMap is used. If
     * neither exists, the call only logs.
     */
    public void stopPlaying(WcrUser wcrUser) {
        String streamId = wcrUser.getStreamId();
        if (TextUtils.isEmpty(streamId)) {
            WcrUser storedUser = userMap.get(wcrUser.getUserId());
            if (null == storedUser){
                loge("stopPlaying user [name:%s, id:%s] not exist",wcrUser.getUserName(),wcrUser.getUserId());
                return;
            }
            streamId = storedUser.getStreamId();
        }
        stopPlaying(streamId);
    }

    /**
     * Stops the engine stream, forgets its view, clears playing on every matching user and reports
     * the stop pull. An empty id returns after logging, before any of these.
     */
    public void stopPlaying(String streamId) {
        Utils.checkNotNull(streamEngine);
        if (TextUtils.isEmpty(streamId)) {
            loge("stopPlaying streamId null");
            return;
        }
        log("sdk %s stop play stream %s", streamEngine.getStreamService(), streamId);
        streamEngine.stopPlay(streamId);
        playerViews.remove(streamId);
        for (WcrUser wcrUser : userMap.values()) {
            if (wcrUser.getStreamId().equals(streamId)) {
                wcrUser.setPlaying(false);
            }
        }
        Reporter.getInstance().reportStopPull(app, streamId, streamEngine.getStreamService());
    }

    public void setPlayUserAudio(WcrUser wcrUser, boolean open) {

        setPlayUserAudio(wcrUser.getStreamId(), open);
    }

    public void setPlayUserVideo(WcrUser user, boolean open) {
        setPlayUserVideo(user.getStreamId(), open);
    }

    /**
     * The engine takes a pause flag, so it is the inverse of open. The user flag is updated on
     * every matching user.
     */
    public void setPlayUserVideo(String streamId, boolean open) {
        Utils.checkNotNull(streamEngine);
        streamEngine.pauseVideoPlay(streamId, !open);
        for (WcrUser wcrUser : userMap.values()) {
            if (wcrUser.getStreamId().equals(streamId)) {
                wcrUser.setVideoOpen(open);
            }
        }
    }

    public void setPlayUserAudio(String streamId,boolean open) {
        Utils.checkNotNull(streamEngine);
        streamEngine.pauseAudioPlay(streamId, !open);
        for (WcrUser wcrUser : userMap.values()) {
            if (wcrUser.getStreamId().equals(streamId)) {
                wcrUser.setAudioOpen(open);
            }
        }
    }

    /**
     * AGORA tracks mute state by user id and the other services by stream id. The video check
     * below always uses the stream id.
     */
    public boolean isAudioOpen(WcrUser wcrUser) {
        Utils.checkNotNull(streamEngine);
        if (streamEngine.getStreamService().equalsIgnoreCase("AGORA")) {
            return !streamEngine.isMuteAudio(wcrUser.getUserId());
        } else {
            return !streamEngine.isMuteAudio(wcrUser.getStreamId());
        }
    }

    public boolean isVideoOpen(WcrUser wcrUser) {
        Utils.checkNotNull(streamEngine);
        return !streamEngine.isMuteVideo(wcrUser.getStreamId());
    }

    /**
     * Clears views and users only; the background map, cached messages and listeners are kept.
     */
    public void reset() {
        playerViews.clear();
        if (null != userMap) {
            userMap.clear();
        }
    }

    public ILiveStreamEngine streamEngine;
    public String rtmpStreamId;

    /**
     * Resets availability, so messages are cached until the new engine logs in. Callbacks move
     * from the old engine to the new one, so late events from the old engine do not reach this
     * model. A null engine throws.
     */
    public void setStreamEngine(ILiveStreamEngine streamEngine) {
        available = false;
        if (null != this.streamEngine) {
            this.streamEngine.removeLiveStreamCallback(liveStreamCallBack);
            this.streamEngine.removeSoundCallback(soundLevelCallBack);
        }
        this.streamEngine = streamEngine;
        this.streamEngine.addLiveStreamCallBack(liveStreamCallBack);
        this.streamEngine.addSoundLevelUpdateCallBack(soundLevelCallBack);
    }

    public void setApp(Application app) {
        this.app = app;
    }

    /**
     * Refuses to play a user tagged with a different stream service than the engine. An empty
     * service or a missing engine passes this check; playInner then rejects a missing engine.
     */
    public void startPlaying(TextureView textureView, int modeType, WcrUser wcrUser) {
        if (null != streamEngine && !TextUtils.isEmpty(wcrUser.getStreamService()) && !wcrUser.getStreamService().equalsIgnoreCase(streamEngine.getStreamService())) {
            loge("start playing user [%s]' sdk not match current sdk [%s]",wcrUser,streamEngine.getStreamService());
            return;
        }
        playInner(textureView, modeType, wcrUser.getStreamId());
    }

    public void startPlaying(FrameLayout surfaceView, int modeType, WcrUser wcrUser) {
        if (null != streamEngine && !TextUtils.isEmpty(wcrUser.getStreamService()) && !wcrUser.getStreamService().equalsIgnoreCase(streamEngine.getStreamService())) {
            loge("start playing user [%s]' sdk not match current sdk [%s]",wcrUser,streamEngine.getStreamService());
            return;
        }
        playInner(surfaceView, modeType, wcrUser.getStreamId());
    }

    public void startPlaying(TextureView textureView, int playMode,String streamId) {
        playInner(textureView, playMode, streamId);
    }

    public void startPlaying(FrameLayout surfaceView, int playMode, String streamId) {
        playInner(surfaceView, playMode, streamId);
    }

    /**
     * Remembers this id as the RTMP stream, so the play callbacks also send onRtmpPlaying,
     * onRtmpPlayError and onRtmpPlayStop for it.
     */
    public void startPlaying(FrameLayout surfaceView, int playMode, String rtmpStreamId, String[] playUrls) {
        this.rtmpStreamId = rtmpStreamId;
        playInner(surfaceView, playMode, rtmpStreamId, playUrls);
    }

    public void startPlayingAudio(WcrUser wcrUser) {
        startPlayingAudio(wcrUser.getStreamId());
    }

    /**
     * Marks matching users as playing although no view is registered for the stream.
     */
    public void startPlayingAudio(String streamId) {
        Utils.checkNotNull(streamEngine);
        log("start playing audio %s", streamId);
        streamEngine.startPlayAudio(streamId);
        for (WcrUser wcrUser : userMap.values()) {
            if (wcrUser.getStreamId().equals(streamId)) {
                wcrUser.setPlaying(true);
            }
        }
    }

    public void setPlayMode(WcrUser user, int playMode) {
        setPlayMode(user.getStreamId(), playMode);
    }

    /**
     * userMap keys are actor ids, so the stored mode changes only when the stream id equals a key.
     * Otherwise only the engine is updated.
     */
    public void setPlayMode(String streamId, int modeType) {
        Utils.checkNotNull(streamEngine);
        streamEngine.setPlayMode(streamId, modeType);
        WcrUser user = userMap.get(streamId);
        if (null != user) {
            user.setPlayMode(modeType);
        }
    }

    /**
     * Pauses all playback at engine level without touching per-user flags, so the flags still hold
     * the pre-background state. With no engine set, the background flag is not raised either.
     */
    public void goBackground() {
        if (streamEngine == null) {
            return;
        }
        inBackground = true;
        muteAllPlayerAudio(true, false);
        muteAllPlayerVideo(true, false);

    }

    /**
     * Undoes goBackground in four steps. It resumes all playback and sends the deferred user adds,
     * then clears them. Next it reports video and audio as playing for every user, and restarts
     * any remembered ZEGO audio stream. inBackground is cleared last, so callbacks fired during
     * the replay still see the background state.
     */
    public void backForeground() {
        if (streamEngine == null) {
            return;
        }

        if (inBackground) {
            muteAllPlayerAudio(false, false);
            muteAllPlayerVideo(false, false);
            for (WcrUser user : backGroundUserMap.values()) {
                if (listeners.size() != 0) {
                    for (Listener listener : listeners) {
                        if (listener != null) {
                            listener.onPlayUserAdd(user);
                        }
                    }
                }
            }

            backGroundUserMap.clear();

            for (WcrUser wcrUser : userMap.values()) {
                if (listeners.size() != 0) {
                    for (Listener listener : listeners) {
                        if (listener != null) {
                            listener.onPlayUserVideoStatusChanged(wcrUser, true);
                            listener.onPlayUserAudioStatusChanged(wcrUser, true);
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(zegoAudioStreamId)) {
                streamEngine.startPlayAudio(zegoAudioStreamId);
            }
        }

        inBackground = false;
    }

    /**
     * With updateUserStatus false only the engine is paused. With true, every user's audio flag
     * follows as the inverse of mute.
     */
    public void muteAllPlayerAudio(boolean mute, boolean updateUserStatus) {
        Utils.checkNotNull(streamEngine);
        streamEngine.pauseAllAudioPlay(mute);
        if (updateUserStatus) {
            for (WcrUser wcrUser : userMap.values()) {
                wcrUser.setAudioOpen(!mute);
            }
        }
    }

    /**
     * With updateUserStatus true, the playing and video flags of every user follow as the inverse
     * of mute.
     */
    public void muteAllPlayerVideo(boolean mute, boolean updateUserStatus) {
        Utils.checkNotNull(streamEngine);
        streamEngine.pauseAllVideoPlay(mute);
        if (updateUserStatus) {
            for (WcrUser wcrUser : userMap.values()) {
                wcrUser.setPlaying(!mute);
                wcrUser.setVideoOpen(!mute);
            }
        }
    }

    /**
     * A FrameLayout uses the engine's FrameLayout overload, and any other view is cast to
     * TextureView. The public callers only pass these two types. After the engine starts, the
     * start pull is reported, the view is recorded, and matching users are marked playing with the
     * given mode.
     */
    private void playInner(View view, int modeType, String streamId) {
        Utils.checkNotNull(streamEngine);
        if (view == null) {
            log("play stream view is null");
            return;
        }
        log("sdk %s start play stream %s", streamEngine.getStreamService(), streamId);
        if (view instanceof FrameLayout) {
            streamEngine.startPlay(streamId, (FrameLayout) view, modeType);
        } else {
            streamEngine.startPlay(streamId, (TextureView) view, modeType);
        }

        //上报startpull
        Reporter.getInstance().reportStartPull(app, streamId, streamEngine.getStreamService());

        playerViews.put(streamId, view);
        for (WcrUser wcrUser : userMap.values()) {
            if (wcrUser.getStreamId().equals(streamId)) {
                wcrUser.setPlaying(true);
                wcrUser.setPlayMode(modeType);
            }
        }
    }

    /**
     * Same steps as the three-argument version, passing the play URLs through to the engine.
     */
    private void playInner(View view, int modeType, String streamId, String[] playUrls) {
        Utils.checkNotNull(streamEngine);
        if (view == null) {
            log("play stream view is null");
            return;
        }
        log("sdk %s start play stream %s", streamEngine.getStreamService(), streamId);
        if (view instanceof FrameLayout) {
            streamEngine.startPlay(streamId, (FrameLayout) view, modeType, playUrls);
        } else {
            streamEngine.startPlay(streamId, (TextureView) view, modeType, playUrls);
        }

        //上报startpull
        Reporter.getInstance().reportStartPull(app, streamId, streamEngine.getStreamService());

        playerViews.put(streamId, view);
        for (WcrUser wcrUser : userMap.values()) {
            if (wcrUser.getStreamId().equals(streamId)) {
                wcrUser.setPlaying(true);
                wcrUser.setPlayMode(modeType);
            }
        }
    }

    /**
     * Sets availability without replaying cachedMsgs. Queued messages stay until streamEngineDone
     * runs.
     */
    public void setStreamEngineAvailable() {
        this.available = true;
    }

    /**
     * Empty implementations of every callback, so a subclass overrides only the events it needs.
     */
    public static class SimpleListener implements Listener {

        @Override
        public void onPlayError(int error, WcrUser user) {

        }

        @Override
        public void onPlaying(WcrUser user) {

        }

        @Override
        public void onPlayUserVolume(WcrUser user, int volume) {

        }

        @Override
        public void onPlayUserVideoStatusChanged(WcrUser user, boolean playing) {

        }

        @Override
        public void onPlayUserAudioStatusChanged(WcrUser user, boolean playing) {

        }

        @Override
        public void onPlayUserAdd(WcrUser user) {

        }

        @Override
        public void onPlayUserRemove(WcrUser user) {

        }

        @Override
        public void onPlayStop(WcrUser user) {

        }

        @Override
        public void onStreamctrl(StreamctrlBean streamctrlBean, boolean status) {

        }

        @Override
        public void onStreamsync(StreamsyncBean streamsyncBean, boolean status) {

        }

        @Override
        public void onRtmpPlaying(String streamId) {

        }

        @Override
        public void onRtmpPlayError(int error, String streamId) {

        }

        @Override
        public void onRtmpPlayStop(String streamId) {

        }
    }




}
