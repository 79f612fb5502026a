// Stands in for the Tencent TRTC SDK: a local session. Entering a room succeeds (remote users come only through
// remoteUserEnters, another member's camera as the SDK reports it), the local
// camera and microphone are marked on and off, and events reach the listener on the main thread. Camera facing,
// mirror, screen capture and CDN publishing are marked; beauty levels are kept; a snapshot is a blank frame; muting a remote user's audio is marked.
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import com.tencent.liteav.beauty.TXBeautyManager;
import android.os.Handler;
import android.os.Looper;
import com.tencent.rtmp.ui.TXCloudVideoView;
import java.util.HashMap;
import java.util.Map;

public class TRTCCloud {
    private static TRTCCloud instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams params;
    private TXCloudVideoView localView;
    private boolean localAudio;
    private boolean frontCamera = true;
    private int mirrorType;
    private boolean screenCapture;
    private boolean publishing;
    private final TXBeautyManager beautyManager = new TXBeautyManager();

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }

    public static String getSDKVersion() {
        return "9.5.0";
    }

    public static synchronized void destroySharedInstance() {
        instance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        if (params.sdkAppId <= 0 || params.userId.isEmpty()) {
            post(l -> l.onEnterRoom(-3316));
            return;
        }
        this.params = params;
        post(l -> l.onEnterRoom(1));
    }

    public void exitRoom() {
        boolean was = params != null;
        params = null;
        localView = null;
        localAudio = false;
        remoteViews.clear();
        if (was) post(l -> l.onExitRoom(0));
    }

    /** Another member (e.g. the lecturer) enters the room with its camera on, as the SDK reports it to the listener. */
    public void remoteUserEnters(String userId) {
        post(l -> l.onRemoteUserEnterRoom(userId));
        post(l -> l.onUserVideoAvailable(userId, true));
    }

    public TXCloudVideoView getRemoteView(String userId) {
        return remoteViews.get(userId);
    }

    public void switchRole(int role) {
        if (params != null) params.role = role;
    }

    public boolean isInRoom() {
        return params != null;
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        localView = view;
    }

    public void stopLocalPreview() {
        localView = null;
    }

    public TXCloudVideoView getLocalView() {
        return localView;
    }

    public void startLocalAudio(int quality) {
        localAudio = true;
        audioQuality = quality;
    }

    private int audioQuality = TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT;

    public int getAudioQuality() {
        return audioQuality;
    }

    public void setAudioQuality(int quality) {
        audioQuality = quality;
    }

    private TRTCCloudDef.TRTCVideoEncParam smallStream;

    /** The small (second) stream is encoded beside the big one with these params, or no longer (false). */
    public int enableEncSmallVideoStream(boolean enable, TRTCCloudDef.TRTCVideoEncParam smallVideoEncParam) {
        smallStream = enable ? smallVideoEncParam : null;
        return 0;
    }

    public TRTCCloudDef.TRTCVideoEncParam getSmallVideoStream() {
        return smallStream;
    }

    private final java.util.List<String> experimentalCalls = new java.util.ArrayList<>();

    /** A JSON call of the SDK's experimental API (such as the audio 3A settings); kept in order. */
    public String callExperimentalAPI(String jsonStr) {
        experimentalCalls.add(jsonStr);
        return "";
    }

    public java.util.List<String> getExperimentalCalls() {
        return experimentalCalls;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    public boolean isLocalAudioOn() {
        return localAudio;
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteViews.put(userId, view);
    }

    private final java.util.Set<String> mutedRemoteAudio = new java.util.HashSet<>();

    public void muteRemoteAudio(String userId, boolean mute) {
        if (mute) mutedRemoteAudio.add(userId); else mutedRemoteAudio.remove(userId);
    }

    public void stopRemoteView(String userId, int streamType) {
        remoteViews.remove(userId);
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void setLocalViewMirror(int mirrorType) {
        this.mirrorType = mirrorType;
    }

    public void startScreenCapture(TRTCCloudDef.TRTCVideoEncParam encParams, TRTCCloudDef.TRTCScreenShareParams shareParams) {
        screenCapture = true;
    }

    public void stopScreenCapture() {
        screenCapture = false;
    }

    public boolean isScreenCapturing() {
        return screenCapture;
    }

    /** The local view's snapshot is a blank frame of its size; other users' streams give null. */
    public void snapshotVideo(String userId, int streamType, TRTCCloudListener.TRTCSnapshotListener listener) {
        TXCloudVideoView view = userId == null ? localView : remoteViews.get(userId);
        Bitmap bmp = view == null ? null : Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        main.post(() -> listener.onSnapshotComplete(bmp));
    }

    public void startPublishing(String streamId, int streamType) {
        publishing = true;
    }

    public boolean isPublishing() {
        return publishing;
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    private interface Event {
        void on(TRTCCloudListener l);
    }

    private void post(Event e) {
        main.post(() -> {
            if (listener != null) e.on(listener);
        });
    }
}
