/*
 * Adapts the ZegoAVKit SDK to the AbstractLiveStreamEngine contract: publishing the local stream,
 * camera preview, playing remote streams into view slots, channel login, sound-level reporting and
 * server-side stream mixing. The constructor builds and configures the SDK, then registers a
 * nested callback class that turns SDK events into updates of the login, publish and per-stream
 * play state fields and forwards them to liveStreamCallbacks. Remote playback uses a fixed list of
 * SDK view slots, and two inverse maps record which stream holds which slot. Abnormal publish or
 * play stops are retried after a delay through postDelay. destroy stops preview, logs out and
 * unInits the SDK, and finishes by notifying destroyCallbacks.
 */
package com.cytato.livestream.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cytato.livestream.SDKConfig;
import com.cytato.livestream.SDKType;
import com.cytato.livestream.interfaces.IEngineDestroyCallBack;
import com.cytato.livestream.interfaces.ILiveStreamCallBack;
import com.cytato.livestream.interfaces.ISoundLevelCallBack;
import com.cytato.livestream.utils.ScreenOrientationListener;
import com.zego.zegoavkit2.AuxData;
import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAVKitCommon;
import com.zego.zegoavkit2.ZegoAvConfig;
import com.zego.zegoavkit2.ZegoStreamExtraPlayInfo;
import com.zego.zegoavkit2.callback.ZegoAVEngineCallback;
import com.zego.zegoavkit2.callback.ZegoLiveCallback;
import com.zego.zegoavkit2.entity.ZegoUser;
import com.zego.zegoavkit2.mixstream.IZegoMixStreamExCallback;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamConfig;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamOutput;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamResultEx;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;

import com.orhanobut.logger.Logger;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LiveStreamZegoEngine extends AbstractLiveStreamEngine {


    public static final String TAG = LiveStreamZegoEngine.class.getSimpleName();
    /**
     * Report period handed to ZegoSoundLevelMonitor.setCycle in joinChannel, so capture and play
     * volume callbacks arrive at this interval.
     */
    public static final int SOUND_LEVEL_CALL_BALK_INTERVAL = 1000;
    /**
     * Stop code that the publish and play stop callbacks treat as a normal stop; any other code
     * takes the error-and-retry path.
     */
    public static final int STREAM_OK = 1;
    /**
     * Upper bound on retries, compared against pushRetryCount for publishing and against each
     * stream's count in streamRetryCountCache for playback.
     */
    public static final int RETRY_COUNT_MAX = 100;
    /**
     * Sentinel that findIndexToPlay and getPlayIndex return when every slot in listZegoIndex is
     * already taken by a stream.
     */
    public static final int NO_INDEX = -1;
    /**
     * SDK instance created in the constructor. Every engine method and every callback reaches the
     * SDK through this field.
     */
    public ZegoAVKit mZegoAVKit;

    ///状态机
    public LoginStateMachine loginState = LoginStateMachine.NOT_LOGIN_IN;
    /**
     * Count of consecutive abnormal play stops per stream id. onPlayStop increments it, and it
     * goes back to 0 on the first remote video frame and in stopPlay.
     */
    public Map<String, Integer> streamRetryCountCache = new HashMap<>();
    /**
     * Count of consecutive abnormal publish stops. onPublishSucc resets it to 0, and onPublishStop
     * stops scheduling retries once it reaches RETRY_COUNT_MAX.
     */
    public int pushRetryCount;

    /**
     * Latest play state per stream id. playInner writes START_PLAY, stopPlay writes
     * START_CALL_STOP, and the callbacks write success or stop states.
     */
    public Map<String, PlayStateMachine> streamPlayState = new HashMap<>();
    /**
     * Publish state. startPushStream and stopPush set it, and the publish callbacks move it to
     * success or one of the stop states.
     */
    public PublishStateMachine publishStateMachine = PublishStateMachine.NOT_START_PUBLISH;

    /**
     * AV config shared by the resolution and bitrate setters. Each setter changes this object and
     * applies it again with setAVConfig, and startServerRecordWithStreamId reads its encode size.
     */
    public ZegoAvConfig config;
    /**
     * Set by each startPreview overload and cleared by stopPreView. isPreViewOpen returns it, and
     * destroy uses it to decide whether to stop the preview.
     */
    public boolean previewOn;
    //推流声音是否暂停
    public boolean pushAudioState;
    //推流视频是否暂停
    public boolean pushVideoState;
    /**
     * Set to true by engineCallback after it calls unInit, so the delayed task in destroy does not
     * unInit the SDK a second time.
     */
    public boolean unInit;
    /**
     * Created in initZegoSDK, enabled right after creation and disabled in destroy.
     */
    public ScreenOrientationListener orientationListener;

    /**
     * Slot table filled by initZegoIndexList. The integer slot stored in the two maps below is a
     * position in this list.
     */
    public List<ZegoAVKitCommon.ZegoRemoteViewIndex> listZegoIndex = new ArrayList<ZegoAVKitCommon.ZegoRemoteViewIndex>();
    /**
     * Maps each playing stream id to its slot. It is kept as the exact inverse of
     * mPlayerLayoutIndexToStreamIdMap: getPlayIndex adds to both, and stopPlay and destroy remove
     * from both.
     */
    public Map<String, Integer> mPlayerLayoutStreamIdToIndexMap = new HashMap<>();
    /**
     * Maps a slot back to its stream id. findIndexToPlay treats a slot as free when it has no
     * entry here.
     */
    public Map<Integer, String> mPlayerLayoutIndexToStreamIdMap = new HashMap<>();
    /**
     * Last id given to startPushStream. It becomes the single input stream when server-side mixing
     * starts.
     */
    public String pushStreamId;
    //静音
    public Map<String, Boolean> playerVideoState = new HashMap<>();
    /**
     * Paused flag per stream from the last audio pause call, read by isMuteAudio with a default of
     * false.
     */
    public Map<String, Boolean> playerAudioState = new HashMap<>();


    //合流核心类
    public ZegoStreamMixer zegoStreamMixer = null;
    /**
     * Id under which the mix was started. stopServerRecord sends its stop request under the same
     * id.
     */
    public String mixStreamId;
    /**
     * Last mix config. stopServerRecord reuses it with the input list cleared.
     */
    public ZegoMixStreamConfig mixStreamConfig;

    /**
     * The SDK has to exist before the callback is attached, and the slot list must be filled
     * before any play call can look up a slot.
     */
    public LiveStreamZegoEngine(Context context, String appId, String signKey, int businessType) {
        this.mZegoAVKit = initZegoSDK(context, appId, signKey, businessType);
        this.mZegoAVKit.setZegoLiveCallback(new LiveStreamZegoLiveCallBack(this));
        initZegoIndexList();
    }

    /**
     * Holds the engine only through a SoftReference, so each callback first calls get() and does
     * nothing once the referent is gone.
     */
    public static class LiveStreamZegoLiveCallBack implements ZegoLiveCallback {
        public final SoftReference<LiveStreamZegoEngine> engineSoftReference;

        public LiveStreamZegoLiveCallBack(LiveStreamZegoEngine engine) {
            this.engineSoftReference = new SoftReference<>(engine);
        }

        /**
         * 接收推流质量的更新回调。
         *
         * @param streamID 流ID
         * @param quality  推流质量参数对象
         */
        @Override
        public void onPublishQualityUpdate(String streamID, ZegoAVKitCommon.StreamQuality quality) {
            // The numeric quality values are copied as strings into the shared publishQuality
            // object, and the same object goes to every listener.
            String quaStr = String.valueOf(quality.quality);
            String frameStr = String.valueOf(quality.videoFPS);
            String lostRateStr = String.valueOf(quality.pktLostRate);
            String rttStr = String.valueOf(quality.rtt);
            String videoBpsStr = String.valueOf(quality.videoBitrate);
            LiveStreamZegoEngine engine = engineSoftReference.get();
            if (null != engine) {
                engine.publishQuality.setPktLostRate(lostRateStr);
                engine.publishQuality.setQuality(quaStr);
                engine.publishQuality.setRtt(rttStr);
                engine.publishQuality.setVideoBitrate(videoBpsStr);
                engine.publishQuality.setVideoFPS(frameStr);
                // The first argument of onNetworkQuality marks the direction: 0 for publish here,
                // 1 in onPlayQualityUpdate.
                if (!engine.liveStreamCallbacks.isEmpty()) {
                    for (ILiveStreamCallBack callBack : engine.liveStreamCallbacks) {
                        callBack.onPublishQualityUpdate(streamID, engine.publishQuality);
                        callBack.onNetworkQuality(0, Integer.parseInt(quaStr), streamID);
                    }
                }
            }

        }

        /**
         * 推流成功回调。
         *
         * @param streamID 推流id
         * @param context  其他预留参数
         * @param info     其他预留信息
         */
        @Override
        public void onPublishSucc(String streamID, String context, HashMap<String, Object> info) {
            Log.i(TAG, String.format("zego start push %s success", streamID));
            LiveStreamZegoEngine engine = engineSoftReference.get();
            if (null != engine) {
                // A successful publish clears the retry counter, so a later failure starts again
                // from zero retries.
                engine.pushRetryCount = 0;
                engine.publishStateMachine = PublishStateMachine.PUBLISH_SUCCESS;
                if (!engine.liveStreamCallbacks.isEmpty()) {
                    for (ILiveStreamCallBack callBack : engine.liveStreamCallbacks) {
                        callBack.onPublishSuccess(streamID);
                    }
                }
            }

        }

        /**
         * 日志即将被覆盖的回调
         */
        @Override
        public void onLogWillOverwrite() {

        }


        /**
         * 推流停止回调，非正常停止时延时重新推流
         *
         * @param errorCode 停止码，1 表示正常停止，其他表示异常
         * @param streamID  推流id
         * @param extra     保留参数
         */
        @Override
        public void onPublishStop(int errorCode, String streamID, String extra) {
            Log.w(TAG, String.format("zego stop push %s", streamID));
            LiveStreamZegoEngine engine = engineSoftReference.get();
            if (null != engine) {
                // With code STREAM_OK the stop is reported as a normal stop and nothing is
                // retried.
                if (STREAM_OK == errorCode) {
                    engine.publishStateMachine = PublishStateMachine.PUBLISH_STOP_NORMAL;
                    if (!engine.liveStreamCallbacks.isEmpty()) {
                        for (ILiveStreamCallBack callBack : engine.liveStreamCallbacks) {
                            callBack.onPublishStop(streamID);
                        }
                    }
                } else {
                    engine.publishStateMachine = PublishStateMachine.PUBLISH_STOP_EXCEPTION;
                    if (!engine.liveStreamCallbacks.isEmpty()) {
                        for (ILiveStreamCallBack callBack : engine.liveStreamCallbacks) {
                            // Listeners get the retry count from before this failure is counted.
                            // The first failure after a success reports 0.
                            callBack.onPublishError(engine.pushRetryCount, errorCode, streamID);
                        }
                    }
                    // A republish of the same id is scheduled and the counter is incremented.
                    // After 100 failures in a row the counter reaches RETRY_COUNT_MAX and no more
                    // retries are scheduled, and unlike playback no onError is sent.
                    if (engine.pushRetryCount < RETRY_COUNT_MAX) {
                        engine.postDelay(engine.makeRetryPublishTask(streamID), 400);
                        engine.pushRetryCount++;
                        Log.w(TAG, String.format("zego retry push count %s retCode => %d", engine.pushRetryCount, errorCode));
                    }
                }
            }
        }

        /**
         * 拉流成功回调。
         *
         * @param streamID 拉流id
         * @param info     备用字段信息
         */
        @Override
        public void onPlaySucc(String streamID, String info) {
            // Only logs. The play state becomes PLAY_SUCCESS when the first remote video frame
            // arrives.
            Log.i(TAG, String.format("zego start play %s success", streamID));
        }

        /**
         * 收到远端视频第一帧的回调。
         *
         * @param streamID 拉流id
         */
        @Override
        public void onRecvRemoteVideoFirstFrame(String streamID) {
            Log.i(TAG, String.format("zego start play %s success", streamID));
            // The first remote video frame counts as play success: the state changes and the
            // stream's retry count goes back to 0.
            LiveStreamZegoEngine engine = engineSoftReference.get();
            if (null != engine) {
                engine.streamPlayState.put(streamID, PlayStateMachine.PLAY_SUCCESS);
                engine.streamRetryCountCache.put(streamID, 0);
                if (!engine.liveStreamCallbacks.isEmpty()) {
                    for (ILiveStreamCallBack callBack : engine.liveStreamCallbacks) {
                        callBack.onPlaySuccess(streamID);
                    }
                }
            }

        }

        /**
         * 收到远端音频第一帧的回调。
         *
         * @param s 拉流id
         */
        @Override
        public void onRecvRemoteAudioFirstFrame(String s) {

        }

        /**
         * 远端视频第一帧渲染的回调。
         *
         * @param s 拉流id
         */
        @Override
        public void onRenderRemoteVideoFirstFrame(String s) {

        }

        /**
         * 远端摄像头状态变化的回调
         *
         * @param streamID 拉流id
         * @param status   0:关闭 1:打开
         */
        @Override
        public void onRemoteCameraStatusUpdate(String streamID, int status) {

        }

        /**
         * 远端麦克风状态变化的回调
         *
         * @param streamID 拉流id
         * @param status   0:关闭麦克风 1:打开麦克风
         */
        @Override
        public void onRemoteMicStatusUpdate(String streamID, int status) {

        }

        /**
         * 拉流停止回调，非正常停止时延时重新拉流
         *
         * @param errorCode 停止码，1 表示正常停止
         * @param streamID  拉流id
         * @param extra     保留参数
         */
        @Override
        public void onPlayStop(int errorCode, String streamID, String extra) {
            // On an abnormal stop, a retry happens only while the stream still holds a slot. A
            // stream already released by stopPlay is only marked PLAY_STOP_EXCEPTION.
            Log.w(TAG, String.format("zego stop play %s with %s", streamID, errorCode));
            LiveStreamZegoEngine engine = engineSoftReference.get();
            if (null != engine) {
                if (STREAM_OK == errorCode) {
                    engine.streamPlayState.put(streamID, PlayStateMachine.PLAY_STOP_NORMAL);
                    if (!engine.liveStreamCallbacks.isEmpty()) {
                        for (ILiveStreamCallBack callBack : engine.liveStreamCallbacks) {
                            callBack.onPlayStop(streamID);
                        }
                    }
                } else {
                    engine.streamPlayState.put(streamID, PlayStateMachine.PLAY_STOP_EXCEPTION);
                    if (engine.mPlayerLayoutStreamIdToIndexMap.get(streamID) != null) {
                        final int index = engine.mPlayerLayoutStreamIdToIndexMap.get(streamID);
                        // A stream with no entry in streamRetryCountCache starts at 0 retries.
                        int retryCount = 0;
                        if (engine.streamRetryCountCache.get(streamID) != null) {
                            retryCount = engine.streamRetryCountCache.get(streamID);
                        }

                        if (!engine.liveStreamCallbacks.isEmpty()) {
                            for (ILiveStreamCallBack callBack : engine.liveStreamCallbacks) {
                                callBack.onPlayError(retryCount, errorCode, streamID);
                            }
                        }
                        if (retryCount < RETRY_COUNT_MAX) {

                            engine.postDelay(new Runnable() {
                                @Override
                                public void run() {
                                    // The retry runs only if the stream still maps to the same
                                    // slot when the task fires. If the stream was stopped or moved
                                    // in the meantime, the retry is dropped so it cannot draw into
                                    // a slot now used by another stream.
                                    if (Integer.valueOf(index).equals(engine.mPlayerLayoutStreamIdToIndexMap.get(streamID))) {
                                        engine.mZegoAVKit.startPlayStream(streamID, engine.listZegoIndex.get(index));
                                    }
                                }
                            }, 400);
                            // The count is stored after scheduling. With count 3 the retry is
                            // posted and 4 is cached for the next failure.
                            retryCount++;
                            Log.w(TAG, String.format("zego retry stop play %s count %s", streamID, retryCount));
                            engine.streamRetryCountCache.put(streamID, retryCount);
                        } else {
                            // After RETRY_COUNT_MAX failed retries for a stream, listeners get
                            // error code 6 and the stream is not started again.
                            if (!engine.liveStreamCallbacks.isEmpty()) {
                                for (ILiveStreamCallBack callBack : engine.liveStreamCallbacks) {
                                    callBack.onError(6, "zego 拉流遇到严重问题");
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * 本地视图截图回调
         *
         * @param imgData 图像数据
         */
        @Override
        public void onTakeLocalViewSnapshot(Bitmap imgData) {

        }

        /**
         * 远端视图截图回调
         *
         * @param imgData 图像数据
         * @param index   视图索引
         */
        @Override
        public void onTakeRemoteViewSnapshot(Bitmap imgData, ZegoAVKitCommon.ZegoRemoteViewIndex index) {

        }

        /**
         * 采集视频大小的回调
         *
         * @param width  视频的宽
         * @param height 视频的高
         */
        @Override
        public void onCaptureVideoSize(int width, int height) {
            // The captured frame size is forwarded to listeners through onVideoSizeChanged.
            LiveStreamZegoEngine engine = engineSoftReference.get();
            if (null == engine) return;
            if (!engine.liveStreamCallbacks.isEmpty()) {
                for (ILiveStreamCallBack callBack : engine.liveStreamCallbacks) {
                    callBack.onVideoSizeChanged(width, height);
                }
            }
        }

        /**
         * 采集到第一帧视频的回调
         */
        @Override
        public void onCaptureVideoFirstFrame() {

        }

        /**
         * 拉流质量的更新回调。
         *
         * @param streamID 拉流ID
         * @param quality  拉流质量参数对象
         */
        @Override
        public void onPlayQualityUpdate(String streamID, ZegoAVKitCommon.PlayStreamQuality quality) {
            // Playback quality fills the shared playQuality object, using the rendered frame rate
            // and the video kbps as the FPS and bitrate values.
            String quaStr = String.valueOf(quality.quality);
            String frameStr = String.valueOf(quality.vrndFps);
            String lostRate = String.valueOf(quality.pktLostRate);
            String rttStr = String.valueOf(quality.rtt);
            String videoBpsStr = String.valueOf(quality.vkbps);
            LiveStreamZegoEngine engine = engineSoftReference.get();
            if (null != engine) {
                engine.playQuality.setPktLostRate(lostRate);
                engine.playQuality.setQuality(quaStr);
                engine.playQuality.setRtt(rttStr);
                engine.playQuality.setVideoBitrate(videoBpsStr);
                engine.playQuality.setVideoFPS(frameStr);
                if (!engine.liveStreamCallbacks.isEmpty()) {
                    for (ILiveStreamCallBack callBack : engine.liveStreamCallbacks) {
                        callBack.onPlayQualityUpdate(streamID, engine.playQuality);
                        callBack.onNetworkQuality(1, Integer.parseInt(quaStr), streamID);
                    }
                }
            }
        }

        /**
         * 混流配置更新回调
         *
         * @param stateCode 状态码
         * @param errorCode 混流信息
         * @param extMsg    附加回调信息
         */
        @Override
        public void onMixStreamConfigUpdate(int stateCode, String errorCode, HashMap<String, Object> extMsg) {

        }

        /**
         * 登录频道结果回调。
         *
         * @param logChannelId 频道ID
         * @param errorCode    返回错误码，0表示成功，非0表示失败
         */
        @Override
        public void onLoginChannel(String logChannelId, int errorCode) {
            // Error code 0 means the login succeeded. The login state is updated before listeners
            // are notified, so a listener that starts playback from onLoginChannelSuccess already
            // passes the LOGIN_IN_SUCCESS check.
            LiveStreamZegoEngine engine = engineSoftReference.get();
            if (null != engine) {
                if (0 == errorCode) {
                    engine.loginState = LoginStateMachine.LOGIN_IN_SUCCESS;
                } else {
                    engine.loginState = LoginStateMachine.LOGIN_IN_FAIL;
                }
                if (!engine.liveStreamCallbacks.isEmpty()) {
                    for (ILiveStreamCallBack callBack : engine.liveStreamCallbacks) {
                        if (errorCode == 0) {
                            callBack.onLoginChannelSuccess(logChannelId);
                        } else {
                            callBack.onLoginChannelFail(logChannelId);
                        }

                    }
                }
            }
        }


        /**
         * 辅助数据回调
         *
         * @param dataId 数据辅助结构体
         * @return 不提供辅助数据
         */
        @Override
        public AuxData onAuxCallback(int dataId) {
            // Returns null, so no auxiliary data is supplied to the SDK.
            return null;
        }

        /**
         * 视频大小变化的回调。
         *
         * @param streamID    流ID
         * @param videoWidth  视频的宽
         * @param videoHeight 视频的高
         */
        @Override
        public void onVideoSizeChanged(String streamID, int videoWidth, int videoHeight) {

        }
    }

    /**
     * Wrapped in a Runnable for postDelay. It calls startPushStream with the original id, which
     * sets the state back to START_PUBLISH.
     */
    private Runnable makeRetryPublishTask(final String streamID) {
        return new Runnable() {
            @Override
            public void run() {
                startPushStream(streamID);
            }
        };
    }

    /**
     * Publish lifecycle: START_PUBLISH from startPushStream, START_CALL_STOP from stopPush, and
     * the other values from the publish callbacks.
     */
    public enum PublishStateMachine {
        NOT_START_PUBLISH,
        START_PUBLISH,
        START_CALL_STOP,
        PUBLISH_SUCCESS,
        PUBLISH_STOP_EXCEPTION,
        PUBLISH_STOP_NORMAL,

    }


    /**
     * Per-stream play lifecycle kept in streamPlayState. START_PLAY and START_CALL_STOP are
     * written by this class's calls, the rest by the callbacks.
     */
    public enum PlayStateMachine {
        NOT_START_PLAY,
        START_PLAY,
        PLAY_SUCCESS,
        START_CALL_STOP,
        PLAY_STOP_EXCEPTION,
        PLAY_STOP_NORMAL,

    }


    /**
     * Login lifecycle: joinChannel sets START_LOG_IN, onLoginChannel sets success or failure, and
     * leaveChannel sets LOGIN_OUT.
     */
    public enum LoginStateMachine {
        NOT_LOGIN_IN,
        START_LOG_IN,
        LOGIN_IN_SUCCESS,
        LOGIN_IN_FAIL,
        LOGIN_OUT

    }

    /**
     * Teardown. The SDK is released either by engineCallback when the engine reports it has
     * stopped, or by a delayed task, whichever runs first, and each path then notifies
     * destroyCallbacks.
     */
    @Override
    public void destroy(IEngineDestroyCallBack callBack) {
        super.destroy(callBack);

        // The engine callback is attached only now, so onAVEngineStop during teardown leads to
        // unInit and the destroy notifications.
        mZegoAVKit.setZegoAVEngineCallback(engineCallback);
        if (this.isPreViewOpen()) {
            mZegoAVKit.stopPreview();
        }

        // Logout is sent only when a login succeeded. A pending or failed login is not logged out
        // here.
        if (this.loginState == LoginStateMachine.LOGIN_IN_SUCCESS) {
            mZegoAVKit.logoutChannel();
        }
        if (this.orientationListener != null) {
            orientationListener.disable();
        }


        // Fallback path: if engineCallback has not already run unInit when this task fires, it is
        // run here. The unInit flag keeps the SDK from being released twice.
        postDelay(new Runnable() {
            @Override
            public void run() {
                //UnInit SDK
                if (!unInit && mZegoAVKit != null) {
                    Log.i(TAG, "destroy: 音视频销毁成功【zego】");
                    mZegoAVKit.unInit();

                    //通知并移除 destroyCallbacks 中的所有 callback
                    if (!destroyCallbacks.isEmpty()) {
                        // Each non-null callback is notified once and then removed, so the two
                        // teardown paths cannot notify the same callback twice. Null entries are
                        // skipped and stay in the list.
                        for (Iterator<IEngineDestroyCallBack> iterator = destroyCallbacks.iterator(); iterator.hasNext(); ) {
                            IEngineDestroyCallBack destroyCallBack = iterator.next();
                            if (destroyCallBack != null) {
                                destroyCallBack.destroySuccess();
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }, 500);


        // Slot mappings and retry counts are cleared at once, before the delayed unInit. Retry
        // tasks still pending then fail their slot check and do nothing.
        mPlayerLayoutStreamIdToIndexMap.clear();
        mPlayerLayoutIndexToStreamIdMap.clear();
        streamRetryCountCache.clear();
    }


    /**
     * Bad or missing credentials are reported through onError(4, ...) without stopping
     * initialization. The SDK is still initialized, using the defaults below.
     */
    private ZegoAVKit initZegoSDK(Context context, String appIdStr, String signKey, int businessType) {
        ZegoAVKit zegoAVKit = new ZegoAVKit();
        unInit = false;
        // Defaults used when parsing fails: appId 0 and an empty key array.
        long appId = 0;
        byte[] signKeyByte = new byte[0];
        if (!TextUtils.isEmpty(appIdStr)) {
            try {
                appId = Long.valueOf(appIdStr);
            } catch (Exception e) {
                Logger.e("LiveStreamZegoManager initZegoSDK appID param Exception");
                e.printStackTrace();
                this.onError(4, "Zego appId is not a long value");
            }
        } else {
            this.onError(4, "Zego appId is not a long value");
        }

        if (!TextUtils.isEmpty(signKey)) {
            try {
                signKeyByte = Base64.decode(signKey.getBytes(), Base64.DEFAULT);
            } catch (Exception e) {
                Logger.e("LiveStreamZegoManager initZegoSDK signKey param Exception");
                e.printStackTrace();
                this.onError(4, "Zego signkey is not a validate format");
            }
        } else {
            this.onError(4, "Zego signkey is null");
        }


        ///set audio mode
        ZegoAVKit.setAudioDeviceMode(2);
        ///set business type
        zegoAVKit.setBusinessType(businessType);
        // Uses the application context, so the SDK does not hold on to the caller's Activity
        // context.
        boolean initResult = zegoAVKit.init(appId, signKeyByte, context.getApplicationContext());
        if (!initResult) {
            Logger.e("LiveStreamZegoManager initZegoSDK fail ");
            this.onError(4, "LiveStreamZegoManager initZegoSDK failed");
        }

        Logger.d("sdk version ---> zego = " + zegoAVKit.version());
        ///按配置设置前置摄像头
        zegoAVKit.setFrontCam(SDKConfig.isFrontCam());
        ///检测到耳机时开启回声消除
        zegoAVKit.enableAECWhenHeadsetDetected(true);
        ///关闭采集镜像
        zegoAVKit.enableCaptureMirror(false);
        ///关闭预览镜像
        zegoAVKit.enablePreviewMirror(false);
        ///设置视频的预览展示模式
        zegoAVKit.setLocalViewMode(ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFit);
        ///设置采集管线缩放模式
        zegoAVKit.setCapturePipelineScaleMode(1);
        /// 屏幕方向变化时同步给 zegoavkit
        orientationListener = new ScreenOrientationListener(context) {
            @Override
            public void onChanged(int defaultOrientation, int orientation) {
                // Only orientation values 1 and 3 are passed to the SDK. Any other value leaves
                // the last orientation in place.
                if (orientation == 1 || orientation == 3) {
                    zegoAVKit.setAppOrientation(orientation);
                }
            }
        };

        // Applies the default orientation once before listening starts, so the SDK has an
        // orientation before the first change.
        int mCurOrientation = orientationListener.getDefaultOrientation();
        zegoAVKit.setAppOrientation(mCurOrientation);
        orientationListener.enable();

        config = new ZegoAvConfig();
        // Capture always uses encodeResolution. The encode size is the same when highResolution is
        // set and previewResolution otherwise.
        config.setVideoCaptureResolution(SDKConfig.encodeResolution[0], SDKConfig.encodeResolution[1]);
        if (SDKConfig.highResolution) {
            config.setVideoEncodeResolution(SDKConfig.encodeResolution[0], SDKConfig.encodeResolution[1]);
        } else {
            config.setVideoEncodeResolution(SDKConfig.previewResolution[0], SDKConfig.previewResolution[1]);
        }
        config.setVideoBitrate(SDKConfig.preViewVideoBitrate);
        config.setVideoFPS(SDKConfig.captureFps);
        zegoAVKit.setAVConfig(config);
        return zegoAVKit;
    }


    /**
     * Sends the code and message to every registered listener. With no listeners the error is
     * dropped.
     */
    private void onError(int errorCode, String msg) {
        if (!liveStreamCallbacks.isEmpty()) {
            for (ILiveStreamCallBack callBack : liveStreamCallbacks) {
                callBack.onError(errorCode, msg);
            }
        }
    }

    /**
     * Attached to the SDK only in destroy. When the engine stops, unInit runs at once and the
     * destroy callbacks are notified after a delay.
     */
    public ZegoAVEngineCallback engineCallback = new ZegoAVEngineCallback() {
        /**
         * 音视频引擎启动。
         */
        @Override
        public void onAVEngineStart() {
            Log.i(TAG, "start: 音视频启动成功【zego】");
        }

        /**
         * 音视频引擎停止。
         */
        @Override
        public void onAVEngineStop() {
            Log.i(TAG, "destroy: 音视频销毁成功【zego】");
            mZegoAVKit.unInit();
            unInit = true;
            postDelay(new Runnable() {
                @Override
                public void run() {
                    ///通知并移除 destroyCallbacks 中的所有 callback
                    if (!destroyCallbacks.isEmpty()) {
                        for (Iterator<IEngineDestroyCallBack> iterator = destroyCallbacks.iterator(); iterator.hasNext(); ) {
                            IEngineDestroyCallBack callBack = iterator.next();
                            ///防止callBack为null时出现NPE
                            if (callBack != null) {
                                callBack.destroySuccess();
                                iterator.remove();
                            }
                        }
                    }
                }

            }, 500);
        }
    };

    @Override
    public boolean setCameraPosition(int isFront) {
        // isFront 0 selects the front camera, and any other value selects the rear camera.
        return mZegoAVKit.setFrontCam(isFront == 0);
    }

    @Override
    public boolean enableMirror(boolean open) {
        if (mZegoAVKit == null) return false;
        // Capture mirroring is always off, and only preview mirroring follows the argument.
        // Because of && the preview call is skipped when the capture call returns false.
        boolean result = mZegoAVKit.enableCaptureMirror(false) && mZegoAVKit.enablePreviewMirror(open);
        return result;
    }

    @Override
    public void enableMicrophone(boolean mutePush) {
        mZegoAVKit.enableMic(mutePush);
        pushAudioState = !mutePush;

    }


    @Override
    public void pauseAudioPush(boolean isPause) {
        // The mic is enabled when not paused. pushAudioState stores the paused flag, so
        // isMutePushAudio returns true while audio is paused.
        mZegoAVKit.enableMic(!isPause);
        pushAudioState = isPause;
    }

    @Override
    public boolean isMutePushAudio() {
        return this.pushAudioState;
    }

    @Override
    public void pause() {
        // Turns off the mic and camera devices without changing the push pause flags. resume turns
        // both back on.
        mZegoAVKit.enableMicDevice(false);
        mZegoAVKit.enableCamera(false);
    }

    @Override
    public void pauseVideoPush(boolean isPause) {
        // Same pattern as audio: the camera runs when not paused, and the paused flag is kept for
        // isMutePushVideo.
        mZegoAVKit.enableCamera(!isPause);
        pushVideoState = isPause;

    }

    @Override
    public boolean isMutePushVideo() {
        return this.pushVideoState;
    }

    @Override
    public void joinChannel(String id, String userID, String uName) {
        // Checks run in order with error codes 0, 1 and 2, and the first failing check returns
        // before any login.
        if (mZegoAVKit == null) {
            this.onError(0, "zegoAvkit is not init");
            return;
        }
        if (TextUtils.isEmpty(id)) {
            this.onError(1, "zego join room id empty");
            return;
        }
        if (TextUtils.isEmpty(userID)) {
            this.onError(2, "zego join user id empty");
            return;
        }
        ZegoUser zegoUser = new ZegoUser(userID, uName);
        mZegoAVKit.loginChannel(zegoUser, id);
        // The state stays START_LOG_IN until onLoginChannel reports the result.
        loginState = LoginStateMachine.START_LOG_IN;
        ///音量监听
        ZegoSoundLevelMonitor.getInstance().setCycle(SOUND_LEVEL_CALL_BALK_INTERVAL);
        ZegoSoundLevelMonitor.getInstance().setCallback(new IZegoSoundLevelCallback() {
            /**
             * 录制音量调用回调
             *
             * @param soundLevel 所监听流的音量信息
             */
            @Override
            public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo soundLevel) {
                if (soundLevel == null) return;
                if (!soundLevelCallbacks.isEmpty()) {
                    ///音量放大1.5倍，最大为100
                    soundLevel.soundLevel *= 1.5f;
                    if (soundLevel.soundLevel > 100) {
                        soundLevel.soundLevel = 100;
                    }
                    for (ISoundLevelCallBack callBack : soundLevelCallbacks) {
                        callBack.onCaptureSoundLevelUpdate(soundLevel.streamID, (int) (soundLevel.soundLevel));
                    }
                }
            }

            /**
             * 拉流音量调用回调
             *
             * @param soundLevelInfo 所监听拉流的音量信息
             */
            @Override
            public void onSoundLevelUpdate(ZegoSoundLevelInfo[] soundLevelInfo) {
                if (soundLevelInfo == null || soundLevelInfo.length ==0)return;
                if (!soundLevelCallbacks.isEmpty()) {
                    for (ZegoSoundLevelInfo levelInfo : soundLevelInfo) {
                            // Negative levels are skipped and not reported. Each other entry is
                            // scaled and capped like the capture level and then sent to every
                            // listener.
                            if (levelInfo.soundLevel < 0) continue;
                            levelInfo.soundLevel *= 1.5f;
                            if (levelInfo.soundLevel > 100) {
                                levelInfo.soundLevel = 100;
                            }
                        for (ISoundLevelCallBack callBack : soundLevelCallbacks) {
                            callBack.onPlaySoundLevelUpdate(levelInfo.streamID, (int) (levelInfo.soundLevel));
                        }
                    }
                }

            }
        });
        ZegoSoundLevelMonitor.getInstance().start();
    }

    @Override
    public void leaveChannel() {
        // Logs out even when no login succeeded, then stops the sound-level monitor.
        mZegoAVKit.logoutChannel();

        loginState = LoginStateMachine.LOGIN_OUT;
        ZegoSoundLevelMonitor.getInstance().stop();
    }

    @Override
    public void resume() {
        mZegoAVKit.enableMicDevice(true);
        mZegoAVKit.enableCamera(true);
    }

    @Override
    public void stopPush() {
        // Stops the preview along with publishing. The state becomes START_CALL_STOP until
        // onPublishStop reports how the publish ended.
        mZegoAVKit.stopPreview();
        mZegoAVKit.stopPublish();
        publishStateMachine = PublishStateMachine.START_CALL_STOP;
    }

    @Override
    public void startPushStream(String pushStreamId) {
        // The same id is passed as both SDK arguments. The retry task calls this method again, so
        // retries publish under the same id.
        mZegoAVKit.startPublish(pushStreamId, pushStreamId);
        this.publishStateMachine = PublishStateMachine.START_PUBLISH;
        this.pushStreamId = pushStreamId;
    }
    @Override
    public void restoreDefaultEncodeResolution() {
        // Restores the preview bitrate and encode size together on the shared config and applies
        // it. Capture resolution is left alone.
        config.setVideoBitrate(SDKConfig.preViewVideoBitrate);
        config.setVideoEncodeResolution(SDKConfig.previewResolution[0], SDKConfig.previewResolution[1]);
        mZegoAVKit.setAVConfig(config);
    }
    @Override
    public void setEncodeResolution(int width, int height) {
        // Pairs a custom encode size with the capture bitrate, then applies the shared config.
        config.setVideoBitrate(SDKConfig.captureVideoBitrate);
        config.setVideoEncodeResolution(width,height);
        mZegoAVKit.setAVConfig(config);
    }


    @Override
    public void startPreview(FrameLayout frameLayout) {
        // sizeType 0 uses the aspect-fit view mode.
        startPreview(frameLayout, 0);
    }


    @Override
    public void startPreview(FrameLayout frameLayout, int sizeType) {

        ZegoAVKitCommon.ZegoVideoViewMode mode;
        // sizeType 1 selects aspect-fill, and any other value selects aspect-fit.
        mode = sizeType == 1 ? ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFill : ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFit;

        // For any non-null layout, the existing children are removed and replaced by one full-size
        // TextureView that becomes the local view. A null layout goes to the else branch, so null
        // is passed to the SDK.
        if (frameLayout instanceof FrameLayout) {
            FrameLayout containnerLayout = frameLayout;
            containnerLayout.removeAllViews();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            TextureView textureView = new TextureView(frameLayout.getContext());
            textureView.setLayoutParams(layoutParams);
            containnerLayout.addView(textureView);
            mZegoAVKit.setLocalView(textureView);
        } else {
            mZegoAVKit.setLocalView(frameLayout);
        }
        // The mode is applied before the preview starts.
        mZegoAVKit.setLocalViewMode(mode);
        mZegoAVKit.startPreview();
        previewOn = true;
    }

    @Override
    public void startPreview(TextureView textureView) {
        // Always uses aspect-fit. The base-class startPreview is called first, and then the SDK is
        // set up.
        super.startPreview(textureView);
        mZegoAVKit.setLocalView(textureView);
        mZegoAVKit.setLocalViewMode(ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFit);
        mZegoAVKit.startPreview();
        previewOn = true;
    }

    @Override
    public void startPreview(TextureView textureView, int sizeType) {
        super.startPreview(textureView, sizeType);
        ZegoAVKitCommon.ZegoVideoViewMode mode;
        mode = sizeType == 1 ? ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFill : ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFit;
        mZegoAVKit.setLocalView(textureView);
        mZegoAVKit.setLocalViewMode(mode);
        mZegoAVKit.startPreview();
        previewOn = true;
    }

    @Override
    public void restoreDefaultPreviewResolution() {
        // The capture resolution change is applied between turning the camera off and turning it
        // back on. Encode settings are unchanged.
        mZegoAVKit.enableCamera(false);
        config.setVideoCaptureResolution(SDKConfig.previewResolution[0], SDKConfig.previewResolution[1]);
        mZegoAVKit.setAVConfig(config);
        mZegoAVKit.enableCamera(true);
    }

    @Override
    public void setPreviewResolution(int width, int height) {
        mZegoAVKit.enableCamera(false);
        config.setVideoCaptureResolution(width, height);
        mZegoAVKit.setAVConfig(config);
        mZegoAVKit.enableCamera(true);
    }


    @Override
    public boolean isPreViewOpen() {
        return previewOn;
    }

    @Override
    public void stopPreView() {
        mZegoAVKit.stopPreview();
        previewOn = false;
    }

    @Override
    public void setAudioVolume(String streamID, int volume) {
        // Only streams holding a slot are adjusted. An unknown stream id is ignored without an
        // error.
        Integer index = this.mPlayerLayoutStreamIdToIndexMap.get(streamID);
        if (index != null) {
            mZegoAVKit.setPlayVolume(volume, listZegoIndex.get(index));
        }
    }


    @Override
    public void pauseVideoPlay(String streamId, boolean isPause) {
        if (this.mPlayerLayoutStreamIdToIndexMap.get(streamId) != null) {
            int playIndex = mPlayerLayoutStreamIdToIndexMap.get(streamId);
            ZegoAVKitCommon.ZegoRemoteViewIndex index = listZegoIndex.get(playIndex);
            // The SDK call takes the ordinal of the slot's enum value. The video is active when
            // not paused.
            mZegoAVKit.activateVideoPlayStream(index.ordinal(), !isPause);
            playerVideoState.put(streamId, isPause);
        } else {
            this.onError(5, "can not find the player for stream id");
        }

    }

    @Override
    public void pauseAudioPlay(String streamId, boolean isPause) {
        // Unlike pauseVideoPlay, an unknown stream id is ignored silently, with no error 5.
        if (mPlayerLayoutStreamIdToIndexMap.get(streamId) != null) {

            int playIndex = mPlayerLayoutStreamIdToIndexMap.get(streamId);
            ZegoAVKitCommon.ZegoRemoteViewIndex indexToRs = listZegoIndex.get(playIndex);
            mZegoAVKit.activateAudioPlayStream(indexToRs.ordinal(), !isPause);
            playerAudioState.put(streamId, isPause);
        }
    }

    @Override
    public void pauseAllVideoPlay(boolean isPause) {
        // Covers only streams that currently hold a slot. Flags for other streams are left as they
        // are.
        for (Map.Entry<String, Integer> entry : mPlayerLayoutStreamIdToIndexMap.entrySet()) {
            Integer integer = entry.getValue();
            ZegoAVKitCommon.ZegoRemoteViewIndex indexToRs = listZegoIndex.get(integer);
            mZegoAVKit.activateVideoPlayStream(indexToRs.ordinal(), !isPause);
            playerVideoState.put(entry.getKey(), isPause);
        }
    }

    @Override
    public void pauseAllAudioPlay(boolean isPause) {
        for (Map.Entry<String, Integer> entry : mPlayerLayoutStreamIdToIndexMap.entrySet()) {
            Integer integer = entry.getValue();
            ZegoAVKitCommon.ZegoRemoteViewIndex indexToRs = listZegoIndex.get(integer);
            mZegoAVKit.activateAudioPlayStream(indexToRs.ordinal(), !isPause);
            playerAudioState.put(entry.getKey(), isPause);
        }
    }

    @Override
    public void startPlay(String streamId, FrameLayout frameLayout) {
        // sizeType 0, aspect-fit.
        startPlay(streamId, frameLayout, 0);
    }

    @Override
    public void startPlay(String streamId, TextureView playerView) {
        // The TextureView overloads call the base class before playing. The FrameLayout overloads
        // go straight to startPlayInner.
        super.startPlay(streamId, playerView);
        startPlayInner(streamId, playerView, 0);
    }


    @Override
    public void setPlayMode(String streamId, int sizeMode) {

        ZegoAVKitCommon.ZegoVideoViewMode mode;
        mode = sizeMode == 1 ? ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFill : ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFit;
        // getPlayIndex reserves a free slot if the stream has none yet, so this call can assign a
        // slot to a stream that is not playing.
        int playIndex = getPlayIndex(streamId);
        if (playIndex != NO_INDEX) {
            ZegoAVKitCommon.ZegoRemoteViewIndex indexToRs = listZegoIndex.get(playIndex);
            mZegoAVKit.setRemoteViewMode(indexToRs, mode);
        }
    }

    private int getPlayIndex(String streamId) {
        int playerIndex;
        // Returns the stream's existing slot, or otherwise takes the lowest free slot and records
        // it in both maps. With slots 0 and 1 taken, a new stream gets 2. When no slot is free it
        // returns NO_INDEX and changes nothing.
        if (this.mPlayerLayoutStreamIdToIndexMap.get(streamId) != null) {
            playerIndex = this.mPlayerLayoutStreamIdToIndexMap.get(streamId);
        } else {
            int index = findIndexToPlay();
            playerIndex = index;
            if (index != NO_INDEX) {
                mPlayerLayoutStreamIdToIndexMap.put(streamId, playerIndex);
                mPlayerLayoutIndexToStreamIdMap.put(playerIndex, streamId);
            }
        }

        Logger.d("zego getPlayIndex:" + playerIndex + "  streamId:" + streamId);
        return playerIndex;
    }

    private int findIndexToPlay() {
        int indexToPlay = NO_INDEX;
        // Linear scan for the first list position with no stream in the index map.
        for (int i = 0; i < listZegoIndex.size(); i++) {
            //找到未播放的窗口
            String playStrId = mPlayerLayoutIndexToStreamIdMap.get(i);
            if (playStrId == null) {
                indexToPlay = i;
                break;
            }
        }
        return indexToPlay;
    }

    private void initZegoIndexList() {
        // Insertion order defines the slot numbers. The enum value at each position is what the
        // SDK calls receive.
        listZegoIndex.add(ZegoAVKitCommon.ZegoRemoteViewIndex.First);
        listZegoIndex.add(ZegoAVKitCommon.ZegoRemoteViewIndex.Second);
        listZegoIndex.add(ZegoAVKitCommon.ZegoRemoteViewIndex.Third);
        listZegoIndex.add(ZegoAVKitCommon.ZegoRemoteViewIndex.Fourth);
        listZegoIndex.add(ZegoAVKitCommon.ZegoRemoteViewIndex.Fifth);
        listZegoIndex.add(ZegoAVKitCommon.ZegoRemoteViewIndex.Sixth);
        listZegoIndex.add(ZegoAVKitCommon.ZegoRemoteViewIndex.Seventh);
        listZegoIndex.add(ZegoAVKitCommon.ZegoRemoteViewIndex.Eighth);
        listZegoIndex.add(ZegoAVKitCommon.ZegoRemoteViewIndex.Tenth);
        listZegoIndex.add(ZegoAVKitCommon.ZegoRemoteViewIndex.Eleventh);
        listZegoIndex.add(ZegoAVKitCommon.ZegoRemoteViewIndex.Twelveth);
        listZegoIndex.add(ZegoAVKitCommon.ZegoRemoteViewIndex.Thirteenth);
        listZegoIndex.add(ZegoAVKitCommon.ZegoRemoteViewIndex.Fourteenth);
        listZegoIndex.add(ZegoAVKitCommon.ZegoRemoteViewIndex.Fifteenth);
        listZegoIndex.add(ZegoAVKitCommon.ZegoRemoteViewIndex.Sixteenth);
        listZegoIndex.add(ZegoAVKitCommon.ZegoRemoteViewIndex.Seventeenth);
        listZegoIndex.add(ZegoAVKitCommon.ZegoRemoteViewIndex.Eighteenth);
        listZegoIndex.add(ZegoAVKitCommon.ZegoRemoteViewIndex.Nineteenth);
        listZegoIndex.add(ZegoAVKitCommon.ZegoRemoteViewIndex.Twentieth);
    }

    @Override
    public boolean isMuteVideo(String streamId) {
        // A stream that was never paused counts as not muted.
        return playerVideoState.get(streamId) == null ? false : playerVideoState.get(streamId);
    }

    @Override
    public boolean isMuteAudio(String streamId) {
        return playerAudioState.get(streamId) == null ? false : playerAudioState.get(streamId);
    }

    @Override
    public void startPlay(String streamId, FrameLayout frameLayout, int sizeType) {
        startPlayInner(streamId, frameLayout, sizeType);
    }

    @Override
    public void startPlay(String streamId, TextureView playerView, int sizeType) {
        super.startPlay(streamId, playerView, sizeType);
        startPlayInner(streamId, playerView, sizeType);
    }

    @Override
    public void stopPlay(String streamId) {
        // Only a stream holding a slot is stopped: its remote view is cleared, the slot is freed
        // in both maps, and the retry count goes back to 0. For an unknown stream id only the log
        // line runs.
        if (this.mPlayerLayoutStreamIdToIndexMap.get(streamId) != null) {
            mZegoAVKit.stopPlayStream(streamId);
            Integer playIndex = mPlayerLayoutStreamIdToIndexMap.get(streamId);
            mZegoAVKit.setRemoteView(listZegoIndex.get(playIndex), null);
            mPlayerLayoutIndexToStreamIdMap.remove(playIndex);
            mPlayerLayoutStreamIdToIndexMap.remove(streamId);
            streamPlayState.put(streamId, PlayStateMachine.START_CALL_STOP);
            streamRetryCountCache.put(streamId, 0);
        }
        Logger.d("stopPlay:" + streamId);
    }

    @Override
    public void startServerRecordWithStreamId(String baseUrl, String mStreamId) {
        // The mixer is created on first use and kept for stopServerRecord.
        if (zegoStreamMixer == null) {
            zegoStreamMixer = new ZegoStreamMixer();
        }

        this.mixStreamId = mStreamId;
        ZegoAvConfig config = this.config;
        ZegoMixStreamInfo inputStreamInfo = new ZegoMixStreamInfo();
        mixStreamConfig = new ZegoMixStreamConfig();
        ZegoMixStreamInfo[] inputStreamInfoArray = {inputStreamInfo};
        int index = 0;
        // A single input covers the whole output canvas from (0,0) to the encode size, so the mix
        // shows only the local published stream.
        inputStreamInfo.streamID = this.pushStreamId;
        inputStreamInfo.left = index;
        inputStreamInfo.top = index;
        if (config != null) {
            mixStreamConfig.outputWidth = config.getVideoEncodeResolutionWidth();
            mixStreamConfig.outputHeight = config.getVideoEncodeResolutionHeight();
            inputStreamInfo.right = config.getVideoEncodeResolutionWidth();
            inputStreamInfo.bottom = config.getVideoEncodeResolutionHeight();
        } else {
            // Fallback output size of 320 by 240 when no config exists.
            int width = 320;
            mixStreamConfig.outputWidth = width;
            int height = 240;
            mixStreamConfig.outputHeight = height;
            inputStreamInfo.right = width;
            inputStreamInfo.bottom = height;
        }
        mixStreamConfig.inputStreamList = inputStreamInfoArray;
        // Fixed output: 800000 video bitrate, 48000 audio bitrate and 15 frames per second.
        mixStreamConfig.outputBitrate = 800 * 1000;
        mixStreamConfig.outputAudioBitrate = 48 * 1000;

        mixStreamConfig.outputAudioConfig = 1;
        mixStreamConfig.outputFps = 15;

        ZegoMixStreamOutput streamOutput = new ZegoMixStreamOutput();
        boolean isUrl = true;
        streamOutput.isUrl = isUrl;

        // The output target is the base URL and the mix id joined by a slash: base "base" and id
        // "abc" give "base/abc".
        streamOutput.target = String.format(Locale.ENGLISH, "%s/%s", baseUrl, mixStreamId);
        mixStreamConfig.outputList = new ZegoMixStreamOutput[]{streamOutput};

        // The sequence number returned here is captured by the callback below, which uses it to
        // ignore results of other mix requests.
        int seq = zegoStreamMixer.mixStreamEx(mixStreamConfig, mixStreamId);

        zegoStreamMixer.setMixStreamExCallback(new IZegoMixStreamExCallback() {
            @Override
            public void onMixStreamExConfigUpdate(int errorCode, String mixId, ZegoMixStreamResultEx result) {
                // Success is reported as onServerRecordStart. Any error is reported as
                // onServerRecordStop with reason 12.
                if (result.seq == seq) {
                    //合流回调
                    for (ILiveStreamCallBack callBack : liveStreamCallbacks) {
                        if (errorCode == 0) {
                            callBack.onServerRecordStart();
                        } else {
                            callBack.onServerRecordStop(12);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void stopServerRecord() {
        if (zegoStreamMixer == null) return;
        // Without a prior start there is no mixer and the method returns early. If the mixer
        // exists but has no config, an empty config is used.
        if (mixStreamConfig == null) {
            mixStreamConfig = new ZegoMixStreamConfig();
        }
        // A request under the same mix id with no input streams ends the mix.
        mixStreamConfig.inputStreamList = null;
        final int seq = zegoStreamMixer.mixStreamEx(mixStreamConfig, mixStreamId);

        zegoStreamMixer.setMixStreamExCallback(new IZegoMixStreamExCallback() {
            @Override
            public void onMixStreamExConfigUpdate(int errorCode, String mixID, ZegoMixStreamResultEx result) {
                // Reason 11 means the stop succeeded, and 12 means the stop request failed.
                if (result.seq == seq) {
                    //合流回调
                    for (ILiveStreamCallBack callBack : liveStreamCallbacks) {
                        if (errorCode == 0) {
                            callBack.onServerRecordStop(11);
                        } else {
                            callBack.onServerRecordStop(12);
                        }
                    }
                }
            }
        });
    }

    @Override
    public String getStreamService() {
        // Lower-cases the enum name, so it returns "zego".
        return SDKType.ZEGO.name().toLowerCase(Locale.ENGLISH);
    }


    @Override
    public void startPlay(String streamId, FrameLayout frameLayout, int sizeType, String[] rtmpUrls) {
        startPlayInner(streamId, frameLayout, sizeType, rtmpUrls);
    }



    @Override
    public void startPlay(String streamId, TextureView playerView, int sizeType, String[] rtmpUrls) {
        super.startPlay(streamId, playerView, sizeType, rtmpUrls);
        startPlayInner(streamId, playerView, sizeType, rtmpUrls);
    }

    @Override
    public void startPlayAudio(String streamId) {
        Log.d(TAG, "startPlayAudio:" + streamId);
        // Audio-only playback: it takes a slot but attaches no view, and there is no login check.
        this.playInner(streamId,null);
    }


    private void startPlayInner(String streamId, View renderView, int sizeType) {
        Log.d(TAG, "startPlayInner:" + streamId);
        // A FrameLayout container gets a fresh full-size TextureView as the render target. Any
        // other view is used as given.
        if (renderView instanceof FrameLayout) {
            FrameLayout containnerLayout = ((FrameLayout) renderView);
            containnerLayout.removeAllViews();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            TextureView textureView = new TextureView(renderView.getContext());
            textureView.setLayoutParams(layoutParams);
            containnerLayout.addView(textureView);
            renderView = textureView;
        }
        // When no slot is free, playInner is not called, so nothing starts and this path reports
        // no error.
        int playIndex = getPlayIndex(streamId);
        ZegoAVKitCommon.ZegoVideoViewMode mode;
        mode = sizeType == 1 ? ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFill : ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFit;
        if (playIndex != NO_INDEX) {
            ZegoAVKitCommon.ZegoRemoteViewIndex rIndex = listZegoIndex.get(playIndex);
            mZegoAVKit.setRemoteViewMode(rIndex, mode);
            playInner(streamId, renderView);
        }
    }

    private void playInner(String streamId, View renderView) {
        int playIndex = getPlayIndex(streamId);
        if (playIndex != NO_INDEX) {
            // A null view skips setRemoteView, and the stream is started on the slot without
            // rendering.
            if (renderView != null) {
                mZegoAVKit.setRemoteView(listZegoIndex.get(playIndex), renderView);

            }
            mZegoAVKit.startPlayStream(streamId, listZegoIndex.get(playIndex));
            streamPlayState.put(streamId, PlayStateMachine.START_PLAY);
        } else {
            this.onError(9, "zego have no enough index for play");

        }

    }


    private void startPlayInner(String streamId, View renderView, int sizeType, String[] rtmpUrls) {
        Log.d(TAG, "startPlayInner:" + streamId);
        if (renderView instanceof FrameLayout) {
            FrameLayout containnerLayout = ((FrameLayout) renderView);
            containnerLayout.removeAllViews();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            TextureView textureView = new TextureView(renderView.getContext());
            textureView.setLayoutParams(layoutParams);
            containnerLayout.addView(textureView);
            renderView = textureView;
        }
        // This overload plays only after a successful login, and otherwise reports error 3 with
        // the current state. The FrameLayout's children are replaced even when it refuses.
        if (this.loginState != LoginStateMachine.LOGIN_IN_SUCCESS) {
            this.onError(3, "登录状态为:" + loginState);
        } else {
            int playIndex = getPlayIndex(streamId);
            ZegoAVKitCommon.ZegoVideoViewMode mode;
            mode = sizeType == 1 ? ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFill : ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFit;
            if (playIndex != NO_INDEX) {
                ZegoAVKitCommon.ZegoRemoteViewIndex rIndex = listZegoIndex.get(playIndex);
                mZegoAVKit.setRemoteViewMode(rIndex, mode);
                playInner(streamId,renderView,rtmpUrls);
            }
        }
    }


    private void playInner(String streamId, View renderView, String[] rtmpUrls) {
       // Passes null for the FLV URLs, so only the RTMP list can reach the SDK.
       playInner(streamId,renderView,rtmpUrls,null);
    }


    private void playInner(String streamId, View renderView, String[] rtmpUrls,String[] flvUrls) {
        int playIndex = getPlayIndex(streamId);
        if (playIndex != NO_INDEX) {
            if (renderView != null) {
                mZegoAVKit.setRemoteView(listZegoIndex.get(playIndex), renderView);
            }

            // Only non-null URL arrays are copied into the extra play info. The stream id and slot
            // are passed to startPlayStream alongside it.
            ZegoStreamExtraPlayInfo extraPlayInfo = new ZegoStreamExtraPlayInfo();

            if (rtmpUrls != null){
                extraPlayInfo.rtmpUrls = rtmpUrls;
            }
            if (flvUrls != null){
                extraPlayInfo.flvUrls = flvUrls;
            }
            mZegoAVKit.startPlayStream(streamId, listZegoIndex.get(playIndex), extraPlayInfo);
            streamPlayState.put(streamId, PlayStateMachine.START_PLAY);
        } else {
            this.onError(9, "zego have no enough index for play");

        }

    }

}
