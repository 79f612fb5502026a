/*
 * Wraps an RtcEngine behind the live-stream engine abstraction, both publishing the local camera
 * and microphone and playing remote users. The constructor calls init, which creates the engine
 * with mRtcEventHandler and applies the log, audio and encoder settings; every other method
 * assumes mRtcEngine is set. Remote streams are addressed by numeric uids parsed from node ids,
 * and their play state is kept in videoStateMap and audioStateMap, which play, the pause methods,
 * the isMute queries and stopPlay share. The handler turns SDK events into calls on
 * liveStreamCallbacks and soundLevelCallbacks, usually posted through runOnUiThread and tagged
 * with pushStreamId or playStreamId. It also fills the shared playQuality and publishQuality
 * objects.
 */
package com.cytato.livestream.engine;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.cytato.commonutils.io.StorageDirUtils;
import com.cytato.commonutils.thread.ThreadFactoryBuilder;
import com.cytato.livestream.SDKConfig;
import com.cytato.livestream.SDKType;
import com.cytato.livestream.interfaces.IEngineDestroyCallBack;
import com.cytato.livestream.interfaces.ILiveStreamCallBack;
import com.cytato.livestream.interfaces.ISoundLevelCallBack;

import com.orhanobut.logger.Logger;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

/**
 * 声网推流引擎
 */
public class LiveStreamAgoraEngine extends AbstractLiveStreamEngine {
    /**
     * Log tag for every Log call in this class and its handler.
     */
    public static final String TAG = LiveStreamAgoraEngine.class.getSimpleName();
    //是否开启音频
    public boolean audioPush = true;
    //是否开启视频
    public boolean videoPush = true;
    //存放视频流状态（是否在播放）
    public Map<String, Boolean> videoStateMap = new HashMap<>();
    //存放音频流状态（是否在播放）
    public Map<String, Boolean> audioStateMap = new HashMap<>();

    /**
     * Created in init and used unchecked by almost every method; only enableMirror tests it for
     * null.
     */
    public RtcEngine mRtcEngine;
    public Context mContext;
    /**
     * Set to true at the end of startPreview and back to false in destroy; stopPreView does not
     * change it.
     */
    public boolean previewOpen;
    /**
     * Numeric id of the last stream bound in play; every remote network and play-quality report is
     * tagged with it, whichever remote uid produced the data.
     */
    public String playStreamId;
    /**
     * Set only by startPushStream, so push-side callbacks that fire before that call receive null
     * as the stream id.
     */
    public String pushStreamId;
    /**
     * Single-thread executor built in init from a daemon thread factory.
     */
    public ScheduledExecutorService scheduleTask;
    /**
     * Built once in init, then changed in place by setEncodeResolution and
     * restoreDefaultEncodeResolution, which re-apply it to the engine.
     */
    public VideoEncoderConfiguration configuration;

    /**
     * Engine creation happens during construction, so an init failure surfaces here as an
     * IllegalStateException and no instance is returned.
     */
    public LiveStreamAgoraEngine(Context context, String appId) {
        mContext = context;
        //初始化声网引擎
        init(context, appId, mRtcEventHandler);
    }


    /**
     * 声网事件回调
     */
    public final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        //调用api回调
        @Override
        public void onApiCallExecuted(int err, String api, String result) {
            super.onApiCallExecuted(err, api, result);
            // Only error code 17 from an API call is acted on. It is reported to every listener as
            // a login failure with an empty message, and all other codes are ignored.
            if (err == 17) {
                // Listener calls are posted through runOnUiThread instead of being made on the
                // thread that delivered the SDK callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (ILiveStreamCallBack callback : liveStreamCallbacks) {
                            callback.onLoginChannelFail("");
                        }
                    }
                });

            }
        }

        @Override
        public void onAudioVolumeIndication(final AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            // Reports arrive at the interval set by enableAudioVolumeIndication in init. Each
            // speaker entry produces one call per sound-level listener.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    float volume;
                    int level;

                    for (AudioVolumeInfo info : speakers) {
                        volume = info.volume;
                        level = translateLevel(volume);
                        for (ISoundLevelCallBack callback : soundLevelCallbacks) {
                            // Speaker uid 0 is reported as the capture level for pushStreamId.
                            // Every other speaker is reported under its own uid as the stream id.
                            if (info.uid == 0) {
                                //回调推流流id
                                callback.onCaptureSoundLevelUpdate(pushStreamId, level);
                            } else {
                                //拉流流id, 主动回调所有有拉流线程的音量变化
                                callback.onPlaySoundLevelUpdate("" + info.uid, level);
                            }
                        }
                    }

                }
            });

        }

        //音量值换算为 0-100 的等级
        public int translateLevel(float volume) {
            int level;
            // Example: a volume of 150 gives 150 / 200 * 100 = 75. A volume of 199 gives 99.5,
            // which the cast truncates to 99. Anything at 200 or above is clamped to 100.
            level = (int) (volume * 1.0f / 200 * 100);
            if (level >= 100) {
                level = 100;
            }
            return level;
        }

        //错误回调
        @Override
        public void onError(final int err) {
            super.onError(err);
            // The raw SDK error code is passed through unchanged as the listener's error code,
            // with a message built from it.
            Log.e(TAG, "onError: 【声网】" + err);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ILiveStreamCallBack callback : liveStreamCallbacks) {
                        callback.onError(err, "agora onError code:" + err);
                    }
                }
            });
        }

        //警告回调
        @Override
        public void onWarning(int warningCode) {
            // Warnings are not forwarded to any listener.
            super.onWarning(warningCode);
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            //本地视频回调
            super.onFirstLocalVideoFrame(width, height, elapsed);
            // Publish success is inferred from the first captured local frame, not from any server
            // acknowledgement, and is tagged with pushStreamId.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ILiveStreamCallBack callback : liveStreamCallbacks) {
                        callback.onPublishSuccess(pushStreamId);
                    }
                }
            });
        }

        @Override
        public void onFirstRemoteVideoFrame(final int uid, int width, int height, int elapsed) {
            //远端视频回调
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            Log.i(TAG, "onFirstRemoteVideoFrame: " + uid);
            // The listener receives the numeric uid as a string, the same form play stores. It
            // does not receive the original node id with its underscore suffix.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ILiveStreamCallBack callback : liveStreamCallbacks) {
                        callback.onPlaySuccess("" + uid);
                    }
                }
            });
        }

        //加入房间回调
        @Override
        public void onJoinChannelSuccess(final String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            // Login success reaches listeners 500 ms after the join succeeds, through postDelay
            // rather than runOnUiThread.
            postDelay(new Runnable() {
                @Override
                public void run() {
                    for (ILiveStreamCallBack callback : liveStreamCallbacks) {
                        //加入成功直接回调
                        callback.onLoginChannelSuccess(channel);
                    }
                }
            }, 500);
        }


        /**
         *  退出通道回调
         *  Occurs when the user leaves the channel. 当用户离开频道时触发。
         * Parameters:
         *      stats – Statistics on the call.
         */
        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            if (scheduleTask != null) {
            }
        }


        /*
         * 网络质量回调
         * uid 用户的uid。如果uid为0，代表这是本地用户的数据。
         * txQuality 用户上行网络质量。
         * rxQuality 用户下行网络质量。
         */
        @Override
        public void onNetworkQuality(final int uid, final int txQuality, final int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);

            // These are stored on the callback thread before posting. Setting a non-empty quality
            // here is what later lets onLocalVideoStats and onRemoteVideoStats report anything.
            // Reports for every uid overwrite the same two objects, so the latest report wins.
            playQuality.setQuality(rxQuality + "");
            publishQuality.setQuality(txQuality + "");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ILiveStreamCallBack callback : liveStreamCallbacks) {
                        // Local reports use the uplink value and remote reports use the downlink
                        // value, each mapped through getNetworkQuality. For example, a txQuality
                        // of 2 for uid 0 is delivered as level 1 with pushStreamId.
                        if (uid == 0) {
                            //0 表示本地
                            callback.onNetworkQuality(0, getNetworkQuality(txQuality), pushStreamId);
                        } else {
                            //1 表示远端
                            callback.onNetworkQuality(1, getNetworkQuality(rxQuality), playStreamId);
                        }
                    }
                }
            });
        }

        /**
         * 该回调报告本地视频流的统计信息。
         * Reports the statistics of the local video stream.
         */
        @Override
        public void onLocalVideoStats(final LocalVideoStats stats) {
            super.onLocalVideoStats(stats);
            // Local stats are dropped until onNetworkQuality has given publishQuality a quality
            // value.
            if (TextUtils.isEmpty(publishQuality.getQuality())) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Frame rate and bitrate are written on the UI thread, while quality is
                    // written on the SDK callback thread.
                    publishQuality.setVideoFPS(stats.sentFrameRate + "");
                    publishQuality.setVideoBitrate(stats.sentBitrate + "");
                    if (!liveStreamCallbacks.isEmpty()) {
                        for (ILiveStreamCallBack callback : liveStreamCallbacks) {
                            callback.onPublishQualityUpdate(pushStreamId, publishQuality);
                        }
                    }
                }
            });

        }

        /**
         * RTC用户视频状态改变，回调
         * 远端用户（通信场景）或主播（直播场景）的视频状态发生改变时，会触发该回调。
         */
        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            super.onUserMuteVideo(uid, muted);
        }

        /**
         * 统计拉取数据状态
         * Reports the video statistics of each remote user/host.
         */
        @Override
        public void onRemoteVideoStats(final RemoteVideoStats stats) {
            super.onRemoteVideoStats(stats);
            // Remote stats are dropped until a network quality report has given playQuality a
            // quality value. Stats from every remote user then overwrite the one playQuality and
            // are reported under playStreamId.
            if (TextUtils.isEmpty(playQuality.getQuality())) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playQuality.setVideoBitrate(stats.receivedBitrate + "");
                    playQuality.setVideoFPS(stats.rendererOutputFrameRate + "");
                    if (!liveStreamCallbacks.isEmpty()) {
                        for (ILiveStreamCallBack callback : liveStreamCallbacks) {
                            callback.onPlayQualityUpdate(playStreamId, playQuality);
                        }
                    }
                }
            });
        }

        /**
         * onRemoteVideoTransportStats，记录RTT与丢包率
         * Reports the transport-layer statistics of each remote video stream.
         * uid The ID of the remote user sending the video packets. 远端用户的id
         * delay The delay (ms) of sending the video packets from the remote user.
         * lost The packet loss rate (%) of the video packets from the remote user.
         * rxKBitRate Received video data bitrate (Kbps) of the video. 远端包的码率。
         */
        @Override
        public void onRemoteVideoTransportStats(int uid, int delay, int lost, int rxKBitRate) {
            super.onRemoteVideoTransportStats(uid, delay, lost, rxKBitRate);
            // Delay and loss are only stored here. They reach listeners inside playQuality on the
            // next onRemoteVideoStats report.
            playQuality.setRtt(delay + "");
            playQuality.setPktLostRate(lost + "");
        }
    };

    /**
     * 获取声网网络
     *
     * @param rQuality 当前网络
     * @return 网络等级
     */
    private int getNetworkQuality(int rQuality) {
        // Maps 1 to 0, 2 to 1 and 3 to 2. Every other input, including 0 and anything above 3,
        // maps to 3.
        int quality;
        switch (rQuality) {
            case 1:
                quality = 0;
                break;
            case 2:
                quality = 1;
                break;
            case 3:
                quality = 2;
                break;
            default:
                quality = 3;
                break;
        }
        return quality;
    }

    /**
     * 开启播放 此方法 部分sdk 不支持此种模式 直接新增 NodeId
     *
     * @param nodeId 节点Id
     */
    private void play(String nodeId, SurfaceView surfaceView, int playMode) {
        try {
            // The last stream played becomes playStreamId, and every remote sound-level and
            // network report is sent under this id. If parseInt fails, the exception is logged and
            // neither playStreamId nor the state maps are updated.
            String streamId = parseStreamId(nodeId);
            int uId = Integer.parseInt(streamId);
            playStreamId = streamId;
            //渲染模式：2 适应，1 裁剪铺满
            int mode = 1;
            // playMode 0 selects render mode 2 and any other value selects 1, so the initial
            // assignment is always overwritten.
            if (playMode == 0) {
                mode = 2;
            } else {
                mode = 1;
            }
            // The canvas binds this surface to the uid before the render mode is set.
            mRtcEngine.setupRemoteVideo(new VideoCanvas(surfaceView, mode, uId));
            mRtcEngine.setRemoteRenderMode(uId, mode);
            // init mutes all remote audio by default, so each played stream's audio must be
            // unmuted explicitly here.
            mRtcEngine.muteRemoteAudioStream(uId, false);
            mRtcEngine.muteRemoteVideoStream(uId, false);
            // Both entries are marked as playing, so isMuteVideo and isMuteAudio return false for
            // this stream id afterwards.
            videoStateMap.put(playStreamId, true);
            audioStateMap.put(playStreamId, true);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "agora play uid exception");
        }
    }

    /**
     * 截取下划线前的部分作为流Id
     *
     * @param nodeId 节点Id
     * @return 流Id
     */
    private String parseStreamId(String nodeId) {
        // Returns the text before the first underscore, so "1234_abc" becomes "1234" and an id
        // without an underscore is returned as is. An id starting with "_" yields an empty string,
        // which then fails parseInt in every caller. A null id throws here.
        if (nodeId.contains("_")) {
            int index = nodeId.indexOf("_");
            return nodeId.substring(0, index);
        } else {
            return nodeId;
        }
    }

    @Override
    public void destroy(IEngineDestroyCallBack destroyCallBack) {
        // Flags are cleared, the channel is left and the static RtcEngine.destroy is called before
        // any callback runs. After 500 ms, each non-null entry in destroyCallbacks gets
        // destroySuccess and is removed; null entries stay in the collection.
        super.destroy(destroyCallBack);
        previewOpen = false;
        audioPush = false;
        videoPush = false;
        leaveChannel();
        RtcEngine.destroy();
        Log.i(TAG, "destroy: 音视频销毁成功【声网】");
        postDelay(new Runnable() {
            @Override
            public void run() {
                Iterator<IEngineDestroyCallBack> iterator = destroyCallbacks.iterator();
                while (iterator.hasNext()) {
                    IEngineDestroyCallBack callBack = iterator.next();
                    if (callBack != null) {
                        callBack.destroySuccess();
                        iterator.remove();
                    }
                }
            }
        }, 500);
    }

    /**
     * 开启 麦克风权限
     *
     * @param isEnable 是否开启
     */
    @Override
    public void enableMicrophone(boolean isEnable) {
        // Mutes the outgoing local audio stream rather than stopping capture, giving the same
        // result as pauseAudioPush(!isEnable).
        mRtcEngine.muteLocalAudioStream(!isEnable);
        audioPush = isEnable;
    }


    /**
     * 设置画面是否镜像翻转
     */
    @Override
    public boolean enableMirror(boolean isLocalMirror) {
        // Returns true even when there is no engine. Only the mirror-off branch also sets the
        // remote-view mirror parameter.
        if (mRtcEngine != null) {
            if (isLocalMirror) {
                //1 开启镜像
                mRtcEngine.setLocalVideoMirrorMode(1);
            } else {
                //2 关闭镜像
                mRtcEngine.setLocalVideoMirrorMode(2);
                mRtcEngine.setParameters("{\"che.video.enableRemoteViewMirror\":false}");
            }
        }
        return true;
    }


    @Override
    public String getStreamService() {
        // Returns the enum constant's name lower-cased. Locale.ENGLISH keeps the result the same
        // whatever the device locale is.
        return SDKType.AGORA.name().toLowerCase(Locale.ENGLISH);
    }


    /**
     * 初始化
     *
     * @param context         上下文
     * @param appid           声网appkey
     * @param eventIHandler   回调
     */
    public void init(Context context, String appid, IRtcEngineEventHandler eventIHandler) {
        try {
            // The log file goes to a subfolder of the app's file directory.
            mRtcEngine = RtcEngine.create(context, appid, eventIHandler);
            mRtcEngine.setLogFile(StorageDirUtils.getAppFileDir(context) + "/futurecloud/");
            // 初始时停止接收所有远端音频流
            mRtcEngine.setDefaultMuteAllRemoteAudioStreams(true);

            // Daemon threads keep the executor from holding the process alive.
            ThreadFactory threadFactory = new ThreadFactoryBuilder()
                    .setNameFormat("LiveStreamAgoraEngine-thread-%d")
                    .setDaemon(true)
                    .build();
            scheduleTask = new ScheduledThreadPoolExecutor(1, threadFactory);

            // Index 0 of the preview resolution is used as width and index 1 as height. The
            // encoder is configured for 15 fps, the preview bitrate and adaptive orientation.
            int[] size = SDKConfig.getPreviewResolution();
            configuration = new VideoEncoderConfiguration(size[0], size[1],
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, SDKConfig.preViewVideoBitrate, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
            mRtcEngine.setAudioProfile(5, 3);
            mRtcEngine.setVideoEncoderConfiguration(configuration);

            // Volume reports every 1000 ms are what drive onAudioVolumeIndication and the
            // sound-level listeners.
            mRtcEngine.enableAudioVolumeIndication(1000, 3, false);
            mRtcEngine.setDefaultAudioRoutetoSpeakerphone(true);       //设置默认扬声器


            // Starts in mirror mode 2, the same value enableMirror uses when mirroring is turned
            // off.
            mRtcEngine.setLocalVideoMirrorMode(2);

            Logger.d("sdk version ---> agora = " + RtcEngine.getSdkVersion());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during setup is rethrown as IllegalStateException. The original
            // exception is only printed, not attached as the cause.
            throw new IllegalStateException("agora init erro");
        }
    }

    /**
     * 是否Play时静音
     *
     * @param nodeId 节点ID
     */
    @Override
    public boolean isMuteAudio(String nodeId) {
        // Ids with no entry count as muted. The id is looked up as given, without parseStreamId,
        // so it must match the parsed stream id that the play and pause methods store.
        return audioStateMap.get(nodeId) == null || !audioStateMap.get(nodeId);
    }

    @Override
    public boolean isMutePushAudio() {
        return !audioPush;
    }

    @Override
    public boolean isMutePushVideo() {
        return !videoPush;
    }

    @Override
    public boolean isMuteVideo(String nodeId) {
        // Like isMuteAudio, this treats unknown ids as muted and does not strip an underscore
        // suffix from the id.
        return videoStateMap.get(nodeId) == null || !videoStateMap.get(nodeId);
    }

    @Override
    public boolean isPreViewOpen() {
        return previewOpen;
    }

    /**
     * 加入频道
     */
    @Override
    public void joinChannel(String channel, String uid, String extra) {

        try {
            // The token is null. A non-numeric uid throws inside the try, so the join is skipped
            // and listeners are told the login failed.
            mRtcEngine.joinChannel(null, channel, "extra optional data" + "userName", Integer.parseInt(uid));
            // 打开扬声器
            mRtcEngine.setEnableSpeakerphone(true);
        } catch (Exception e) {
            // Unlike the SDK-driven login failure, this failure is reported on the caller's
            // thread.
            e.printStackTrace();
            for (ILiveStreamCallBack callback : liveStreamCallbacks) {
                callback.onLoginChannelFail("");
            }
        }
    }

    /**
     * 离开频道
     */
    @Override
    public void leaveChannel() {
        // Leaving is reported asynchronously through onLeaveChannel.
        mRtcEngine.leaveChannel();
    }

    @Override
    public void pause() {
        // Turns off local capture itself, unlike pauseVideoPush and pauseAudioPush, which only
        // stop sending. audioPush and videoPush are left unchanged, so isMutePush* does not
        // reflect a pause.
        mRtcEngine.enableLocalVideo(false);
        // 关闭音频
        mRtcEngine.enableLocalAudio(false);
    }

    @Override
    public void pauseAllAudioPlay(boolean isMute) {
        // Only streams already in the map are affected. Each key was stored after a successful
        // parseInt, so parsing it again here succeeds. Replacing the value of an existing key
        // during keySet iteration does not change the map's structure, so the loop is not
        // interrupted.
        Set<String> streamList = audioStateMap.keySet();

        for (String streamId : streamList) {
            mRtcEngine.muteRemoteAudioStream(Integer.parseInt(streamId), isMute);
            audioStateMap.put(streamId, !isMute);
        }
    }

    @Override
    public void pauseAllVideoPlay(boolean isMute) {
        // Same as pauseAllAudioPlay but for video: only ids already in videoStateMap are muted or
        // unmuted, and their flags are updated.
        Set<String> streamList = videoStateMap.keySet();

        for (String streamId : streamList) {
            mRtcEngine.muteRemoteVideoStream(Integer.parseInt(streamId), isMute);
            videoStateMap.put(streamId, !isMute);
        }
    }

    @Override
    public void pauseAudioPlay(String nodeId, boolean isMute) {
        try {
            // A non-numeric id is printed and skipped, leaving the map untouched. Otherwise the
            // stored flag is the inverse of isMute.
            String streamId = parseStreamId(nodeId);
            mRtcEngine.muteRemoteAudioStream(Integer.parseInt(streamId), isMute);
            audioStateMap.put(streamId, !isMute);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止推音频流
     *
     * @param muted 是否静音
     */
    @Override
    public void pauseAudioPush(boolean muted) {
        // audioPush follows the argument whatever muteLocalAudioStream returns.
        mRtcEngine.muteLocalAudioStream(muted);
        audioPush = !muted;
    }

    /**
     * 停止播放视频
     *
     * @param nodeId 节点ID
     * @param muted 是否停止
     */
    @Override
    public void pauseVideoPlay(String nodeId, boolean muted) {
        try {
            // As in pauseAudioPlay, a non-numeric id leaves videoStateMap unchanged and only
            // prints the exception.
            String streamId = parseStreamId(nodeId);
            mRtcEngine.muteRemoteVideoStream(Integer.parseInt(streamId), muted);
            videoStateMap.put(streamId, !muted);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁止上推视频数据流
     *
     * @param muted 是否禁止
     */
    @Override
    public void pauseVideoPush(boolean muted) {
        int ret = mRtcEngine.muteLocalVideoStream(muted);
        // onPublishStop fires only when muting and the SDK returns 0. The call
        // runs on the caller's thread, not the UI thread. videoPush follows the argument even if
        // the call fails.
        if (ret == 0 && muted) {
            for (ILiveStreamCallBack callback : liveStreamCallbacks) {
                callback.onPublishStop(pushStreamId);
            }
        }
        videoPush = !muted;
    }

    /**
     * 重置默认编码分辨率
     */
    @Override
    public void restoreDefaultEncodeResolution() {
        // Restores the preview dimensions and the preview bitrate on the shared configuration,
        // whereas setEncodeResolution pairs custom dimensions with the capture bitrate.
        this.configuration.dimensions = new VideoEncoderConfiguration.VideoDimensions(SDKConfig.previewResolution[0], SDKConfig.previewResolution[1]);
        this.configuration.bitrate = SDKConfig.preViewVideoBitrate;
        mRtcEngine.setVideoEncoderConfiguration(configuration);
    }

    /**
     * 重置默认预览分辨率
     */
    @Override
    public void restoreDefaultPreviewResolution() {
        // Does nothing beyond logging a warning.
        Log.w(TAG, "暂不支持设置预览分辨率");
    }

    @Override
    public void resume() {
        // Re-enables the local video and audio modules that pause turned off.
        mRtcEngine.enableLocalVideo(true);
        // 开启音频
        mRtcEngine.enableLocalAudio(true);
    }

    @Override
    public void setAudioVolume(String streamId, int volume) {
        // Sets the overall remote playback signal volume rather than one stream's volume.
        mRtcEngine.adjustPlaybackSignalVolume(volume);
    }

    @Override
    public boolean setCameraPosition(int position) {
        // Toggles between cameras and returns true without checking switchCamera's result.
        mRtcEngine.switchCamera();
        return true;
    }

    /**
     * 设置编码分辨率
     *
     * @param width 宽
     * @param height 高
     */
    @Override
    public void setEncodeResolution(int width, int height) {
        // Replaces only the dimensions and bitrate; the frame rate and orientation set in init
        // stay as they were.
        this.configuration.dimensions = new VideoEncoderConfiguration.VideoDimensions(width, height);
        this.configuration.bitrate = SDKConfig.captureVideoBitrate;
        mRtcEngine.setVideoEncoderConfiguration(configuration);
    }

    @Override
    public void setPlayMode(String nodeId, int mode) {
        // Uses the same mapping as play: mode 0 becomes render mode 2 and any other value becomes
        // 1.
        int mode2 = 1;
        if (mode == 0) {
            mode2 = 2;
        } else {
            mode2 = 1;
        }
        // The id goes through parseStreamId, so an underscore-suffixed node id is accepted.
        mRtcEngine.setRemoteRenderMode(Integer.parseInt(parseStreamId(nodeId)), mode2);
    }

    /**
     * 设置预览分辨率
     *
     * @param width 宽
     * @param height 高
     */
    @Override
    public void setPreviewResolution(int width, int height) {
        Log.w(TAG, "暂不支持设置预览分辨率");
    }

    @Override
    public void setRoomMode(int mode) {
        // The parent class records the mode before the channel profile is chosen. Any non-zero
        // mode selects profile 1 with client role 1.
        super.setRoomMode(mode);
        if (mode == 0) {
            //通信模式
            mRtcEngine.setChannelProfile(0);
        } else {
            //直播模式，角色为主播
            mRtcEngine.setChannelProfile(1);
            mRtcEngine.setClientRole(1);
        }
    }

    @Override
    public void startPlay(String nodeId, FrameLayout containerLayout) {
        // Defaults to playMode 0, which play maps to render mode 2.
        startPlay(nodeId, containerLayout, 0);
    }

    /**
     * 屏蔽音频
     */
    @Override
    public void startPlayAudio(String streamId) {
        // Parsing happens outside the try, so a null id throws to the caller. Muting and then
        // unmuting ensures the stream ends up unmuted, and its audio flag is marked as playing.
        String shieldStreamId = parseStreamId(streamId);
        try {
            mRtcEngine.muteRemoteAudioStream(Integer.parseInt(shieldStreamId), true);
            mRtcEngine.muteRemoteAudioStream(Integer.parseInt(shieldStreamId), false);
            audioStateMap.put(shieldStreamId, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startPlay(String nodeId, FrameLayout containerLayout, int playMode, String[] optionalInject) {
        // Do nothing.
    }

    @Override
    public void startPlay(String nodeId, FrameLayout containerLayout, int playMode) {
        // Clearing the container first means each call replaces any previous view with a newly
        // created renderer.
        containerLayout.removeAllViews();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        final SurfaceView surfaceView = RtcEngine.CreateRendererView(containerLayout.getContext());
        surfaceView.setLayoutParams(params);
        containerLayout.addView(surfaceView);
        this.play(nodeId, surfaceView, playMode);
    }

    @Override
    public void startPreview(FrameLayout containerLayout) {
        startPreview(containerLayout, 0);
    }

    @Override
    public void startPreview(FrameLayout containerLayout, int playMode) {
        containerLayout.removeAllViews();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        final SurfaceView surfaceView = RtcEngine.CreateRendererView(containerLayout.getContext());
        // Places this surface above other surface views in the same window, so the preview stays
        // visible over a remote video surface.
        surfaceView.setZOrderMediaOverlay(true);
        surfaceView.setLayoutParams(params);
        containerLayout.addView(surfaceView);

        //渲染模式：2 适应，1 裁剪铺满
        int mode = 2;
        // Defaults to mode 2 and keeps it for playMode 0; any other value selects mode 1.
        if (playMode == 0) {
            mode = 2;
        } else {
            mode = 1;
        }

        // 绑定本地视图(uid 为 0 代表本地用户)
        mRtcEngine.setupLocalVideo(new VideoCanvas(surfaceView, mode, 0));
        // 更新本地画面渲染模式
        mRtcEngine.setLocalRenderMode(mode);

        // 开启视频模块
        mRtcEngine.enableVideo();
        //开启预览
        mRtcEngine.startPreview();

        // previewOpen becomes true only after video is enabled and preview has been started.
        previewOpen = true;
    }

    @Override
    public void startPushStream(String streamId) {
        // Only records the id used to tag push-side callbacks; it makes no engine call.
        pushStreamId = streamId;
    }

    @Override
    public void startServerRecordWithStreamId(String fileName, String domain) {
        // Does nothing beyond logging a warning.
        Log.w(TAG, "暂不支持服务器录制");
    }

    /**
     * 关闭拉流
     *
     * @param nodeId 节点Id
     */
    @Override
    public void stopPlay(String nodeId) {
        String streamId = parseStreamId(nodeId);
        int uId = 0;
        try {
            uId = Integer.parseInt(streamId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        int ret1 = 0;
        // ret1 stays 0 when the video was already muted, so in that case only the audio result
        // decides whether onPlayStop fires. A non-numeric id is logged and nothing else is done.
        // The map entries are removed either way.
        if (!isMuteVideo(streamId)) {  //远端视频当前未静音时再关闭
            ret1 = mRtcEngine.muteRemoteVideoStream(uId, true);
        }
        int ret2 = mRtcEngine.muteRemoteAudioStream(uId, true);

        if (ret1 == 0 && ret2 == 0) {
            for (ILiveStreamCallBack callback : liveStreamCallbacks) {
                callback.onPlayStop(nodeId);
            }
        }
        // Removing the entries means later isMute* calls report this stream as muted and pauseAll*
        // calls skip it.
        videoStateMap.remove(streamId);
        audioStateMap.remove(streamId);
    }

    @Override
    public void stopPreView() {
        // Stops the local preview without touching previewOpen or the local stream mutes.
        mRtcEngine.stopPreview();
    }

    @Override
    public void stopPush() {
        // Stops the preview and mutes both local streams. onPublishStop fires on the caller's
        // thread only when both mute calls return 0. audioPush and videoPush are not updated.
        mRtcEngine.stopPreview();
        int ret1 = mRtcEngine.muteLocalVideoStream(true);
        int ret2 = mRtcEngine.muteLocalAudioStream(true);
        if (ret1 == 0 && ret2 == 0) {
            for (ILiveStreamCallBack callback : liveStreamCallbacks) {
                callback.onPublishStop(pushStreamId);
            }
        }
    }

    @Override
    public void stopServerRecord() {
        // Does nothing beyond logging a warning.
        Log.w(TAG, "暂不支持服务器录制");
    }
}
