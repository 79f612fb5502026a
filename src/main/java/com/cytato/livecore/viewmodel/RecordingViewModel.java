/*
 * Drives local camera and microphone publishing through an ILiveStreamEngine and keeps other room
 * members informed by sending signalling messages over a ChannelService. Incoming "channel_notify"
 * messages are dispatched by their "api" field. While no engine is set or the engine is not
 * available, they are queued in cacheMsgs and replayed once onLoginChannelSuccess calls
 * streamEngineDone. Engine callbacks are passed on to every registered Listener and trigger
 * addStream and device-status messages. The flags previewing, isPublishing and isRecording,
 * together with playerView and mixStreamId, remember what was running so restoreStream can restart
 * it. setWcrContext, setRxPermissions and setChannelService must be called before setStreamEngine
 * or any publishing call, because those paths dereference them without checks.
 */
package com.cytato.livecore.viewmodel;

import android.Manifest;
import android.annotation.SuppressLint;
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
import com.cytato.livecore.model.Mute;
import com.cytato.livecore.model.StreamAdd;
import com.cytato.livecore.model.StreamJoin;
import com.cytato.livecore.model.StreamRemove;
import com.cytato.livecore.model.UpdateStreamDeviceStatus;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.room.WcrLiveRoom;
import com.cytato.livestream.engine.AbstractLiveStreamEngine;
import com.cytato.livestream.interfaces.ILiveStreamCallBack;
import com.cytato.livestream.interfaces.ILiveStreamEngine;
import com.cytato.livestream.interfaces.ISoundLevelCallBack;
import com.cytato.logger.log.LogManager;
import com.cytato.msgchannel.ChannelService;

import androidx.annotation.Nullable;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordingViewModel extends AbstractViewModel {

    /**
     * Device-type codes for updateDeviceStatus; VIDEO becomes stream type "1" in the outgoing
     * message and any other value becomes "2".
     */
    public static final int VIDEO = 1;
    public static final int AUDIO = 2;

    /**
     * Callbacks are sent to every entry of listeners in the order they were added; addListener
     * skips an instance that is already registered.
     */
    public interface Listener {
        void onPermissionDenied(String permission);

        void onPublishSuccess(String streamId);

        void onPublishStop(int errorCode);

        void onPublishError(int errorCode, String streamId);

        void onNetworkQuality(int quality);

        void onAudioVolumeChange(int i);

        /**
         * 通知音视频流状态
         *
         * @param audioRecord is audio record
         * @param isForAll    is  operation for all
         * @param isBySystem  is the given operation by premission or by different client
         */
        void onUpdateAudioStatus(boolean audioRecord, boolean isForAll, boolean isBySystem);

        /**
         * 通知视频流状态
         *
         * @param videoRecord is video record
         * @param isBySystem  is the given operation by premission or by different client
         */
        void onUpdateVideoStatus(boolean videoRecord, boolean isBySystem);

        /**
         * Fired when the engine reports onServerRecordStart.
         */
        void onStartServerRecord();

        /**
         * eventCode is passed through unchanged from the engine's onServerRecordStop.
         */
        void onStopServerRecord(int eventCode);
    }

    /**
     * No-op implementation, so a subclass overrides only the callbacks it needs.
     */
    public static class SimpleListener implements Listener {

        @Override
        public void onUpdateVideoStatus(boolean videoRecord, boolean isBySystem) {
        }

        @Override
        public void onPermissionDenied(String permission) {
        }

        @Override
        public void onPublishSuccess(String streamId) {
        }

        @Override
        public void onPublishStop(int errorCode) {
        }

        @Override
        public void onPublishError(int errorCode, String streamId) {
        }

        @Override
        public void onNetworkQuality(int quality) {
        }

        @Override
        public void onAudioVolumeChange(int i) {
        }

        @Override
        public void onUpdateAudioStatus(boolean audioRecord, boolean isForAll, boolean isBySystem) {
        }

        @Override
        public void onStartServerRecord() {

        }

        @Override
        public void onStopServerRecord(int eventCode) {

        }
    }

    /**
     * Replaced through setStreamEngine, which moves both engine callbacks to the new engine; most
     * public methods call Utils.checkNotNull on it first.
     */
    public ILiveStreamEngine streamEngine;
    public RxPermissions rxPermissions;
    public List<Listener> listeners = new ArrayList<>();
    /**
     * Saved by previewInner so restoreStream can restart the preview on the same view and mode.
     */
    public View playerView;
    public int previewMode;
    /**
     * Channel messages that arrived while the engine was missing or unavailable; handleCacheMsgs
     * replays them in arrival order and then clears the list.
     */
    public List<String> cacheMsgs = new ArrayList<>();
    /**
     * Desired microphone and camera state, sent to others as status "1" or "2". While in the
     * background, remote mute messages only update these, and backForeground later pushes them to
     * listeners.
     */
    public boolean audioRecord = true;
    public boolean videoRecord = true;
    /**
     * Set to false by setStreamEngine and when a teacher joins with a different stream service.
     * Set to true by onLoginChannelSuccess or setStreamEngineAvailable. While false, live messages
     * are queued and publish, record and device toggles return early.
     */
    public boolean available;
    public WcrContext wcrContext;
    public Application app;

    public boolean isStreamBroadcast = true;//信令是否发送大厅
    public String playMode = "2"; // 推流app播放类型
    /**
     * Reset to false by setChannelService and passed again to listeners as isForAll in
     * backForeground.
     */
    public boolean lastMuteAll; // 上次禁音是不是全体禁音

    public ChannelService channelService;
    /**
     * Set only after goBackground has paused the engine and sent its notice. While true, mute
     * messages change local state instead of notifying listeners.
     */
    public boolean inBackground;
    /**
     * Run-state flags read by restoreStream. isPublishing is set at the start of startPublish,
     * before any check, so a publish requested while the engine is unavailable is retried when the
     * engine becomes ready.
     */
    public boolean previewing;
    public boolean isPublishing;
    public boolean isRecording;
    /**
     * Set together with available = false when the teacher switches stream service. backForeground
     * restarts streams only when this is set and the engine is available again.
     */
    public boolean streamChanged;
    /**
     * Mix stream id from the last successful startServerRecordWithStreamId, reused by
     * restoreStream.
     */
    public String mixStreamId;

    // 实时流状态监听
    public ChannelService.EventListener eventListener = new ChannelService.EventListener() {
        @Override
        public void onEvent(String message) {

            // A message that is not valid JSON is logged and dropped without being queued.
            JSONObject object;
            try {
                object = new JSONObject(message);
            } catch (JSONException e) {
                e.printStackTrace();
                LiveRoomManager.logger().e(LogManager.getErrorInfo(e));
                LiveRoomManager.logger().e("parse command error: %s", message);
                return;
            }
            // optString returns an empty string when "api" is missing, and that matches no case in
            // the switch below.
            String api = object.optString("api");

            // A teacher join that names a stream service other than the current engine's (compared
            // ignoring case) makes the engine unusable until a new login succeeds. This runs
            // before the queueing check, so that same message then takes the queueing branch.
            if ("join".equals(api)) {
                StreamJoin streamJoin = Json.get().toObject(message, StreamJoin.class);
                if ("teacher".equals(streamJoin.getActorType())) {
                    if (streamEngine != null && !TextUtils.isEmpty(streamJoin.getStreamService())
                            && !streamEngine.getStreamService().equalsIgnoreCase(streamJoin.getStreamService())) {
                        available = false;
                        streamChanged = true;
                    }
                }
            }

            // Queue while the engine cannot act. A teacher join is removed again at once, so it is
            // never replayed; remove(Object) drops the first equal string.
            if (streamEngine == null || !available) {
                cacheMsgs.add(message);

                if ("join".equalsIgnoreCase(api)) {
                    StreamJoin streamJoin = Json.get().toObject(message, StreamJoin.class);
                    if ("teacher".equals(streamJoin.getActorType())) {
                        cacheMsgs.remove(message);
                    }
                }
                return;
            }
            // "changeStream" is recognised but does nothing, and other api values are ignored.
            switch (api) {
                case "join":
                    handleJoinMsg(message);
                    break;
                case "muteAudio":
                    handleMuteAudio(message);
                    break;
                case "muteVideo":
                    handleMuteVideo(message);
                    break;
                case "changeStream":
                    break;
            }
        }
    };

    /**
     * Engine events: login success makes the engine usable, and publish and record events are
     * passed on to listeners and the reporter.
     */
    public ILiveStreamCallBack liveStreamCallBack = new AbstractLiveStreamEngine.SimpleLiveStreamCallback() {
        @Override
        public void onLoginChannelSuccess(String mChannelName) {
            super.onLoginChannelSuccess(mChannelName);
            // Marks the engine available, replays queued messages and, unless backgrounded,
            // restarts preview, publish and record.
            streamEngineDone();
        }

        @Override
        public void onPublishSuccess(String mStreamID) {
            super.onPublishSuccess(mStreamID);
            // Order matters: the stream is announced with addStream first, then the audio and
            // video states are sent, then listeners get the id from WcrLiveRoom.generateStreamId
            // (not the engine's mStreamID), and the reporter gets mStreamID.
            log("sdk %s push stream %s success", streamEngine.getStreamService(), mStreamID);
            String streamService = streamEngine.getStreamService();
            addStreamInner(streamService, null);
            updateDeviceStatus(AUDIO, audioRecord, null);
            updateDeviceStatus(VIDEO, videoRecord, null);
            if (listeners.size() != 0) {
                for (Listener listener : listeners) {
                    listener.onPublishSuccess(WcrLiveRoom.generateStreamId(wcrContext, streamEngine.getStreamService()));
                }
            }

            Reporter.getInstance().reportStartPublish(app, mStreamID, streamEngine.getStreamService());
        }

        @Override
        public void onPublishError(int nRetryCount, int errorCode, String mStreamID) {
            super.onPublishError(nRetryCount, errorCode, mStreamID);
            // Only retry count 0 reaches listeners; 99 is only logged, and any other count is
            // ignored.
            if (nRetryCount == 0) { //重试0次
                log("sdk %s publish stream %s error, errorcode = %s, retryCount = %s", streamEngine.getStreamService(), mStreamID, errorCode, nRetryCount);
                if (listeners.size() != 0) {
                    for (Listener listener : listeners) {
                        listener.onPublishError(errorCode, mStreamID);
                    }
                }
            } else if (nRetryCount == 99) { //不再重试
                log("sdk %s publish stream %s error, errorcode = %s, retryCount = %s", streamEngine.getStreamService(), mStreamID, errorCode, nRetryCount);
            }
        }

        @Override
        public void onPublishStop(String mStreamID) {
            super.onPublishStop(mStreamID);
            log("sdk %s stop push stream %s", streamEngine.getStreamService(), mStreamID);
            if (listeners.size() != 0) {
                for (Listener listener : listeners) {
                    // Listeners always receive error code 0 here.
                    listener.onPublishStop(0);
                }
            }

            Reporter.getInstance().reportStopPublish(app, mStreamID, streamEngine.getStreamService());
        }

        @Override
        public void onError(int code, String msg) {
            super.onError(code, msg);
            log("sdk %s error ---> code = %s --- msg = %s", streamEngine.getStreamService(), code, msg);
        }

        @Override
        public void onNetworkQuality(int uid, int quality, String channelID) {
            super.onNetworkQuality(uid, quality, channelID);
            // Only reports with uid 0 are forwarded; every other uid is dropped.
            if (uid != 0) {
                return;
            }
            if (listeners.size() != 0) {
                for (Listener listener : listeners) {
                    listener.onNetworkQuality(quality);
                }
            }
        }

        @Override
        public void onServerRecordStart() {
            super.onServerRecordStart();
            if (listeners.size() != 0) {
                for (Listener listener : listeners) {
                    listener.onStartServerRecord();
                }
            }
        }

        @Override
        public void onServerRecordStop(int eventCode) {
            super.onServerRecordStop(eventCode);
            if (listeners.size() != 0) {
                for (Listener listener : listeners) {
                    listener.onStopServerRecord(eventCode);
                }
            }
        }
    };

    /**
     * 本地声音回调
     */
    public ISoundLevelCallBack soundLevelCallBack = new AbstractLiveStreamEngine.SimpleSoundLevelCallback() {
        @Override
        public void onCaptureSoundLevelUpdate(String userId, int level) {
            super.onCaptureSoundLevelUpdate(userId, level);
            if (listeners.size() != 0) {
                for (Listener listener : listeners) {
                    // Scales the capture level to a 0..9 meter: level 57 gives 57 / 10 = 5, level
                    // 9 gives 0, and level 100 gives 10, capped to 9.
                    listener.onAudioVolumeChange((Math.min(level / 10, 9)));
                }
            }
        }
    };

    /**
     * Replays queued messages through the same handlers as the live path, so the handlers see the
     * current isPublishing, available and inBackground values rather than the values at the time
     * the message arrived.
     */
    private void handleCacheMsgs() {
        if (cacheMsgs == null || cacheMsgs.isEmpty()) {
            return;
        }
        for (String message : cacheMsgs) {
            JSONObject object;
            try {
                object = new JSONObject(message);
            } catch (JSONException e) {
                e.printStackTrace();
                LiveRoomManager.logger().e(LogManager.getErrorInfo(e));
                LiveRoomManager.logger().e("parse command error: %s", message);
                return;
            }
            String api = object.optString("api");
            switch (api) {
                case "join": {
                    handleJoinMsg(message);
                    break;
                }
                case "muteAudio": {
                    handleMuteAudio(message);
                    break;
                }
                case "muteVideo": {
                    handleMuteVideo(message);
                    break;
                }
                case "changeStream":
                    break;
            }
        }
        cacheMsgs.clear();
    }

    /**
     * Reacts to another member joining. Nothing is sent unless we are publishing with an available
     * engine, and in a large class nothing is sent at all.
     */
    private void handleJoinMsg(String message) {
        StreamJoin streamJoin = Json.get().toObject(message, StreamJoin.class);

        log("recordingVM handleJoinMsg ---> isPublishing = " + isPublishing + " --- available = " + available);
        if (isPublishing && available) {
            String streamService = streamEngine.getStreamService();
            if (!WcrLiveRoom.isLargeClass(wcrContext)) {
                // Re-announces our stream directly to the newcomer's actor id.
                addStreamInner(streamService, streamJoin.getActorId());
            }
            if (inBackground) {
                if (!WcrLiveRoom.isLargeClass(wcrContext)) {
                    // While backgrounded, only the newcomer is told, so it receives status "6"
                    // instead of device states.
                    notifyUserToBackground(streamJoin.getActorId());
                }
            } else {
                if (!WcrLiveRoom.isLargeClass(wcrContext)) {
                    // Target null means a broadcast, or a message to the teacher when
                    // isStreamBroadcast is false.
                    updateDeviceStatus(AUDIO, audioRecord, null);
                    updateDeviceStatus(VIDEO, videoRecord, null);
                }
            }
        } else {
            log("recordingVM handle join msg publishing is no");
        }
    }

    /**
     * Acts only on messages whose actor id equals our own user id; muted == 0 means the camera is
     * on. In the foreground it only notifies listeners with isBySystem false and leaves
     * videoRecord unchanged.
     */
    private void handleMuteVideo(String message) {
        Mute mute = Json.get().toObject(message, Mute.class);
        WcrClassJoinInfo classJoinInfo = wcrContext.getClassJoinInfo();
        String myId = classJoinInfo.getUser().getUserId();
        if (mute.getActorId().equals(myId)) {
            if (inBackground) {
                videoRecord = (mute.getMuted() == 0);
            } else {
                if (listeners.size() != 0) {
                    for (Listener listener : listeners) {
                        listener.onUpdateVideoStatus(mute.getMuted() == 0, false);
                    }
                }
            }
        }
    }

    /**
     * Same pattern as handleMuteVideo. It also stores isForAll in lastMuteAll whether or not the
     * app is backgrounded, so backForeground can report it again.
     */
    private void handleMuteAudio(String message) {
        Mute mute = Json.get().toObject(message, Mute.class);
        WcrClassJoinInfo classJoinInfo = wcrContext.getClassJoinInfo();
        String myId = classJoinInfo.getUser().getUserId();
        if (mute.getActorId().equals(myId)) {
            lastMuteAll = mute.isForAll();
            if (inBackground) {
                audioRecord = (mute.getMuted() == 0);
            } else {
                if (listeners.size() != 0) {
                    for (Listener listener : listeners) {
                        listener.onUpdateAudioStatus(mute.getMuted() == 0, mute.isForAll(), false);
                    }
                }
            }
        }
    }

    private void streamEngineDone() {
        // available is set before the replay so that the handlers' isPublishing && available check
        // passes. In the background, restarting is left to backForeground, which restarts only
        // when streamChanged is set.
        available = true;
        handleCacheMsgs();
        if (inBackground) {
            return;
        }
        restoreStream();
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setPlayMode(String playMode) {
        this.playMode = playMode;
    }

    /**
     * Does nothing when no engine is set. Otherwise it pauses first, then tells others (broadcast,
     * or the teacher when isStreamBroadcast is false) unless the class is large.
     */
    public void goBackground() {
        if (streamEngine == null) {
            return;
        }
        streamEngine.pause();
        // 通知其他端本端已切到后台
        if (!WcrLiveRoom.isLargeClass(wcrContext)) {
            notifyUserToBackground(null);
        }
        inBackground = true;
        log("stream goBackground");
    }

    public void backForeground() {
        if (streamEngine == null) {
            return;
        }
        // Without a prior goBackground, only the flag is cleared. Listeners receive the stored
        // states with isBySystem true, so remote mutes received while away take effect.
        if (inBackground) {
            streamEngine.resume();
            // 恢复音视频状态
            for (Listener listener : listeners) {
                listener.onUpdateVideoStatus(videoRecord, true);
                listener.onUpdateAudioStatus(audioRecord, lastMuteAll, true);
            }
            // 恢复推流
            if (streamChanged && available) {
                restoreStream();
                streamChanged = false;
            }

        }
        inBackground = false;
        log("stream backForeground");
    }

    /**
     * Restarts preview, then publish, then server record, each only if its flag says it was
     * active. Publish goes through startPublish, which checks permissions again and resends the
     * "5" statuses.
     */
    private void restoreStream() {
        // 恢复预览
        if (previewing && playerView != null) {
            previewInner(playerView, previewMode);
        }
        // 恢复推流
        if (isPublishing) {
            startPublish();
        }
        // 恢复混流
        if (isRecording && !TextUtils.isEmpty(mixStreamId)) {
            startServerRecordWithStreamId(mixStreamId);
        }

    }

    /**
     * 更新音视频状态并通知其他端，开启时若无权限则发送无权限状态
     */
    private void updateDeviceStatus(int deviceType, boolean isF, String target) {

        // When turning a device on without its permission, status "5" is broadcast and target is
        // ignored; otherwise "1" (on) or "2" (off) goes to target. Example: VIDEO, true, camera
        // denied gives status "5" with a null target.
        if (deviceType == VIDEO) {
            if (isF && !rxPermissions.isGranted(Manifest.permission.CAMERA)) {
                updateDeviceStatus(VIDEO, "5", null);
                return;
            }
        } else {
            if (isF && !rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
                updateDeviceStatus(AUDIO, "5", null);
                return;
            }
        }

        updateDeviceStatus(deviceType, isF ? "1" : "2", target);
    }

    public boolean isPublishing() {
        return isPublishing;
    }

    public void removeListener(Listener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Unregisters eventListener from the previous service so messages are not handled twice; a
     * null argument fails at the register call.
     */
    public void setChannelService(ChannelService channelService) {
        lastMuteAll = false;
        if (this.channelService != null) {
            this.channelService.unregisterEventListener("channel_notify", eventListener);
        }
        this.channelService = channelService;
        channelService.registerEventListener("channel_notify", eventListener);
    }

    public void setWcrContext(WcrContext wcrContext) {
        this.wcrContext = wcrContext;
    }

    public void setApp(Application app) {
        this.app = app;
    }

    public void setStreamBroadcast(boolean streamBroadcast) {
        isStreamBroadcast = streamBroadcast;
    }

    /**
     * Detaches only the engine callbacks; streamEngine and all flags keep their values.
     */
    public void reset() {

        if (streamEngine != null) {
            streamEngine.removeLiveStreamCallback(liveStreamCallBack);
            streamEngine.removeSoundCallback(soundLevelCallBack);
        }
    }

    public void cleanListener() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * Requires wcrContext to be set first. The engine stays unavailable until
     * onLoginChannelSuccess or setStreamEngineAvailable, so channel messages are queued in the
     * meantime.
     */
    public void setStreamEngine(ILiveStreamEngine liveStreamEngine) {
        available = false;
        if (streamEngine != null) {
            streamEngine.removeLiveStreamCallback(liveStreamCallBack);
            streamEngine.removeSoundCallback(soundLevelCallBack);
        }
        // In one-to-one classes both devices are turned back on for each new engine; other class
        // types keep their previous choices.
        if (wcrContext.getClassJoinInfo().getClassInfo().getClasstype() == WcrClassJoinInfo.ClassInfo.TYPE_ONE_TO_ONE) {
            audioRecord = true;
            videoRecord = true;
        }
        streamEngine = liveStreamEngine;
        streamEngine.addLiveStreamCallBack(liveStreamCallBack);
        streamEngine.addSoundLevelUpdateCallBack(soundLevelCallBack);
    }

    public void setStreamEngineAvailable() {
        available = true;
    }

    public void setRxPermissions(RxPermissions rxPermissions) {
        this.rxPermissions = rxPermissions;
    }

    public boolean isVideoMute() {
        Utils.checkNotNull(streamEngine);
        return streamEngine.isMutePushVideo();
    }

    public boolean isAudioMute() {
        Utils.checkNotNull(streamEngine);
        return streamEngine.isMutePushAudio();
    }

    @SuppressLint("CheckResult")
    public boolean startPreview(FrameLayout frameLayout, int previewMode) {
        return previewInner(frameLayout, previewMode);
    }

    public boolean startPreview(TextureView textureView, int previewMode) {
        return previewInner(textureView, previewMode);
    }


    /**
     * The camera permission is checked first. On denial, listeners are told and nothing is
     * remembered. Any view that is not a FrameLayout is cast to TextureView, which holds for the
     * two public overloads and for playerView saved here.
     */
    private boolean previewInner(View view, int previewMode) {
        Utils.checkNotNull(streamEngine);
        boolean permissionCamera = rxPermissions.isGranted(Manifest.permission.CAMERA);
        if (!permissionCamera) {
            if (listeners.size() != 0) {
                for (Listener listener : listeners) {
                    listener.onPermissionDenied(Manifest.permission.CAMERA);
                }
            }
            return false;
        }
        this.playerView = view;
        this.previewMode = previewMode;
        if (view instanceof FrameLayout) {
            streamEngine.startPreview((FrameLayout) view, previewMode);
        } else {
            streamEngine.startPreview((TextureView) view, previewMode);
        }
        previewing = true;
        return true;
    }

    public boolean isAudioRecord() {
        return audioRecord;
    }

    public boolean isVideoRecord() {
        return videoRecord;
    }

    public void setPreviewResolution(int width, int height) {
        Utils.checkNotNull(streamEngine);
        streamEngine.setPreviewResolution(width, height);
    }

    public void setPreviewToDefaultResolution() {
        Utils.checkNotNull(streamEngine);
        streamEngine.restoreDefaultPreviewResolution();
    }

    public void setEncodeResolution(int width, int height) {
        Utils.checkNotNull(streamEngine);
        streamEngine.setEncodeResolution(width, height);
    }

    public void setEncodeToDefaultResolution() {
        Utils.checkNotNull(streamEngine);
        streamEngine.restoreDefaultEncodeResolution();
    }

    public void setCameraPosition(int position) {
        Utils.checkNotNull(streamEngine);
        streamEngine.setCameraPosition(position);
    }

    /**
     * isPublishing is set before the checks, so a call made while the engine is unavailable still
     * counts as wanting to publish.
     */
    public boolean startPublish() {
        Utils.checkNotNull(wcrContext);
        Utils.checkNotNull(streamEngine);
        isPublishing = true;

        boolean permissionCamera = rxPermissions.isGranted(Manifest.permission.CAMERA);
        // A missing permission does not stop publishing. It sends addStream and video status "5",
        // and for audio sends status "5", then continues.
        if (!permissionCamera) {
            if (listeners.size() != 0) {
                for (Listener listener : listeners) {
                    listener.onPermissionDenied(Manifest.permission.CAMERA);
                }
            }
            addStreamInner(streamEngine.getStreamService(), null);
            updateDeviceStatus(VIDEO, "5", null);
        }
        boolean permissionAudio = rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO);
        if (!permissionAudio) {
            if (listeners.size() != 0) {
                for (Listener listener : listeners) {
                    listener.onPermissionDenied(Manifest.permission.RECORD_AUDIO);
                }
            }
            updateDeviceStatus(AUDIO, "5", null);
        }

        if (!available) {
            log("startPublish: liveStreamEngine not init");
            return false;
        }

        String streamId = WcrLiveRoom.generateStreamId(wcrContext, streamEngine.getStreamService());
        streamEngine.startPushStream(streamId);
        log("start publish with -> %s", streamId);
        return true;
    }

    /**
     * Stops the engine and reports the stop but sends no removeStream. When the engine is
     * unavailable it returns false and isPublishing stays true.
     */
    public boolean stopPublishNotNotify() {
        Utils.checkNotNull(wcrContext);
        Utils.checkNotNull(streamEngine);

        if (!available) {
            log("stopPublish: liveStreamEngine not init");
            return false;
        }
        streamEngine.stopPush();
        String streamId = WcrLiveRoom.generateStreamId(wcrContext, streamEngine.getStreamService());
        Reporter.getInstance().reportStopPublish(app, streamId, streamEngine.getStreamService());
        log("stop publish");

        isPublishing = false;
        return true;
    }

    /**
     * 停止多路混流
     */
    public void stopServerRecord() {
        Utils.checkNotNull(streamEngine);
        if (!available) {
            log("stopServerRecord: liveStreamEngine not init");
            return;
        }
        // Does nothing unless a server record is active; mixStreamId is kept.
        if (isRecording) {
            streamEngine.stopServerRecord();
            log("stop server record");
            isRecording = false;
        }
    }

    /**
     * Requires the camera permission and an available engine. The source id is the room config's
     * record URL, and the mix id is remembered for restoreStream.
     */
    public boolean startServerRecordWithStreamId(String streamId) {
        Utils.checkNotNull(streamEngine);
        Utils.checkNotNull(wcrContext);
        boolean permissionCamera = rxPermissions.isGranted(Manifest.permission.CAMERA);
        if (!permissionCamera) {
            if (listeners.size() != 0) {
                for (Listener listener : listeners) {
                    listener.onPermissionDenied(Manifest.permission.CAMERA);
                }
            }
            return false;
        }
        if (!available) {
            log("startServerRecordWithStreamId: liveStreamEngine not init");
            return false;
        }
        String originStreamId = wcrContext.getRoomConfigInfo().getRecordUrl();
        streamEngine.startServerRecordWithStreamId(originStreamId, streamId);
        log("start server record with originStreamId:%s, and mixStreamId:%s", originStreamId, streamId);
        mixStreamId = streamId;
        isRecording = true;
        return true;
    }

    public boolean stopPreview() {
        // Unlike the other engine calls there is no Utils.checkNotNull here, so it needs an
        // engine.
        streamEngine.stopPreView();
        previewing = false;
        return true;
    }

    /**
     * The permission check comes before the availability check, so status "5" is sent even while
     * the engine is unavailable. State changes and the status message happen only after
     * enableMicrophone has been called.
     */
    public boolean setRecordAudio(boolean isRecord) {
        Utils.checkNotNull(streamEngine);

        boolean permissionAudio = rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO);
        if (!permissionAudio) {
            if (listeners.size() != 0) {
                for (Listener listener : listeners) {
                    listener.onPermissionDenied(Manifest.permission.RECORD_AUDIO);
                }
            }
            if (!WcrLiveRoom.isLargeClass(wcrContext)) {
                updateDeviceStatus(AUDIO, "5", null);
            }
            return false;
        }

        if (!available) {
            log("setRecordAudio: liveStreamEngine not init");
            return false;
        }

        streamEngine.enableMicrophone(isRecord);
        log("set audio record -> %s", isRecord);
        audioRecord = isRecord;
        if (!WcrLiveRoom.isLargeClass(wcrContext)) {
            updateDeviceStatus(AUDIO, audioRecord, null);
        }
        return true;
    }

    public boolean setRecordVideo(boolean isRecord) {
        Utils.checkNotNull(streamEngine);

        boolean permissionCamera = rxPermissions.isGranted(Manifest.permission.CAMERA);
        if (!permissionCamera) {
            if (listeners.size() != 0) {
                for (Listener listener : listeners) {
                    listener.onPermissionDenied(Manifest.permission.CAMERA);
                }
            }
            if (!WcrLiveRoom.isLargeClass(wcrContext)) {
                updateDeviceStatus(VIDEO, "5", null);
            }
            return false;
        }

        if (!available) {
            log("setRecordVideo: liveStreamEngine not init");
            return false;
        }

        log("set video record -> %s", isRecord);
        // pauseVideoPush takes the opposite of isRecord: turning video off pauses the push.
        streamEngine.pauseVideoPush(!isRecord);
        videoRecord = isRecord;
        if (!WcrLiveRoom.isLargeClass(wcrContext)) {
            updateDeviceStatus(VIDEO, videoRecord, null);
        }
        return true;
    }

    /**
     * removeStream is sent even when stopPublishNotNotify returned false, and the method always
     * returns true.
     */
    public boolean stopPublish() {
        stopPublishNotNotify();
        removeStream();
        return true;
    }

    /**
     * Builds the device-status message. appId falls back to "0" when the institution id is empty,
     * and the stream URL comes from generateStreamId with the current engine's service.
     */
    private void updateDeviceStatus(int deviceType, String status, String targetId) {
        Utils.checkNotNull(wcrContext);
        WcrClassJoinInfo classJoinInfo = wcrContext.getClassJoinInfo();
        UpdateStreamDeviceStatus entty = new UpdateStreamDeviceStatus();
        entty.setActorId(classJoinInfo.getUser().getUserId());
        if (!TextUtils.isEmpty(classJoinInfo.getClassInfo().getInstitutionID())) {
            entty.setAppId(classJoinInfo.getClassInfo().getInstitutionID());
        } else {
            entty.setAppId("0");
        }
        entty.setRoomId(classJoinInfo.getClassInfo().getClassUUID());
        entty.setStreamUrl(WcrLiveRoom.generateStreamId(wcrContext, streamEngine.getStreamService()));
        entty.setVersion(1);
        entty.setStreamType(deviceType == 1 ? "1" : "2");
        entty.setStatus(status);

        // With broadcast disabled every status goes to the teacher, overriding the target passed
        // in.
        if (!isStreamBroadcast) {
            targetId = classJoinInfo.getClassInfo().getTeacherID();
        }

        log("update device status -> %s", entty.toString());

        // An empty or null target means a broadcast to the room.
        if (TextUtils.isEmpty(targetId)) {
            channelService.sendBroadcast(JSONUtils.getString(entty),
                    result -> log("broadcast updateStreamDeviceStatus---> %s", result));
        } else {
            channelService.sendDirectMessage(JSONUtils.getString(entty), targetId,
                    result -> log("direct updateStreamDeviceStatus---> %s", result));
        }
    }


    /**
     * 通知其他端本端已切到后台
     *
     * @param targetId 接收者id，为空时广播
     */
    private void notifyUserToBackground(String targetId) {
        // Same message shape as updateDeviceStatus, but with stream type "1" and status "6". When
        // targetId is empty it is a broadcast, unless isStreamBroadcast is false, which sends it
        // to the teacher.
        Utils.checkNotNull(wcrContext);
        WcrClassJoinInfo classJoinInfo = wcrContext.getClassJoinInfo();
        UpdateStreamDeviceStatus entty = new UpdateStreamDeviceStatus();
        entty.setActorId(classJoinInfo.getUser().getUserId());

        if (!TextUtils.isEmpty(classJoinInfo.getClassInfo().getInstitutionID())) {
            entty.setAppId(classJoinInfo.getClassInfo().getInstitutionID());
        } else {
            entty.setAppId("0");
        }
        entty.setRoomId(classJoinInfo.getClassInfo().getClassUUID());
        entty.setStreamUrl(WcrLiveRoom.generateStreamId(wcrContext, streamEngine.getStreamService()));
        entty.setVersion(1);
        entty.setStreamType("1");
        entty.setStatus("6");

        if (!isStreamBroadcast) {
            targetId = classJoinInfo.getClassInfo().getTeacherID();
        }

        log("notifyUserToBackground -> %s", entty.toString());

        if (TextUtils.isEmpty(targetId)) {
            channelService.sendBroadcast(JSONUtils.getString(entty),
                    result -> log("broadcast notifyUserToBackground---> %s", result));
        } else {
            channelService.sendDirectMessage(JSONUtils.getString(entty), targetId,
                    result -> log("direct notifyUserToBackground---> %s", result));
        }
    }

    /**
     * 触发推流事件 addStream
     */
    private void addStreamInner(String appStreamService, @Nullable String direct) {
        // Announces our stream as a student with stream type 3. streamUrl always uses the engine's
        // service, while streamService is the lowercased parameter and is omitted when the
        // parameter is empty.
        WcrClassJoinInfo classJoinInfo = wcrContext.getClassJoinInfo();
        String classuuid = classJoinInfo.getClassInfo().getClassUUID();
        String userId = classJoinInfo.getUser().getUserId();

        String streamUrl = WcrLiveRoom.generateStreamId(wcrContext, streamEngine.getStreamService());

        StreamAdd entty = new StreamAdd();
        entty.setApi("addStream");
        entty.setRoomId(classuuid);
        entty.setActorId(userId);
        entty.setStreamUrl(streamUrl);
        entty.setPlayMode(playMode);
        entty.setActorType("student");
        if (!TextUtils.isEmpty(classJoinInfo.getUser().getUserName())) {
            entty.setActorName(classJoinInfo.getUser().getUserName());
        }
        entty.setStreamType(3);
        if (!TextUtils.isEmpty(appStreamService)) {
            entty.setStreamService(appStreamService.toLowerCase());
        }

        if (!TextUtils.isEmpty(classJoinInfo.getClassInfo().getInstitutionID())) {
            entty.setAppId(classJoinInfo.getClassInfo().getInstitutionID());
        } else {
            entty.setAppId("0");
        }

        entty.setVersion(1);

        String cmd = JSONUtils.getString(entty);
        log("addStreamInner info -> %s", cmd);

        // In a large class the announcement always goes only to the teacher, whatever direct was
        // passed; otherwise an empty direct means a broadcast.
        if (WcrLiveRoom.isLargeClass(wcrContext)) {
            direct = classJoinInfo.getClassInfo().getTeacherID();
        }
        if (TextUtils.isEmpty(direct)) {
            channelService.sendBroadcast(cmd,
                    result -> log("addStreamInner broadcast sendAddStream---> %s", result));
        } else {
            channelService.sendDirectMessage(cmd, direct,
                    result -> log("addStreamInner direct sendAddStream---> %s", result));
        }
    }

    public String getPlayMode() {
        return playMode;
    }

    /**
     * Sends removeStream for our stream URL. Class types 1, 2, 5 and 6 send it only to the
     * teacher, and every other type broadcasts it.
     */
    public void removeStream() {
        WcrClassJoinInfo classJoinInfo = wcrContext.getClassJoinInfo();
        StreamRemove entty = new StreamRemove();
        entty.setApi("removeStream");
        entty.setStreamUrl(WcrLiveRoom.generateStreamId(wcrContext, streamEngine.getStreamService()));
        entty.setActorId(classJoinInfo.getUser().getUserId());

        String info = JSONUtils.getString(entty);
        log("removeStream info -> %s", info);

        int classtype = classJoinInfo.getClassInfo().getClasstype();
        if (classtype != 1 && classtype != 2 && classtype != 5 && classtype != 6) {
            channelService.sendBroadcast(info,
                    result -> log("remove stream result -> %s", result));
        } else {
            String teacherID = classJoinInfo.getClassInfo().getTeacherID();
            channelService.sendDirectMessage(JSONUtils.getString(entty), teacherID,
                    result -> log("remove stream result -> %s", result));
        }
    }

}
