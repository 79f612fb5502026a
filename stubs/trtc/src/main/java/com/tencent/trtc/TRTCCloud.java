// Stands in for the Tencent TRTC SDK: a local session. Entering a room succeeds (no remote users come), the local
// camera and microphone are marked on and off, and events reach the listener on the main thread.
package com.tencent.trtc;

import android.content.Context;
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

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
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

    public void stopRemoteView(String userId, int streamType) {
        remoteViews.remove(userId);
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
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
