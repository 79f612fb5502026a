/*
 * Runs one audio/video streaming engine for a class. It fills the static SDKConfig from the room
 * config, gets an engine from LiveStreamManager, joins the class channel, and passes engine and
 * join results to a single Callback. Engine quality callbacks feed QualityStateManager. After a
 * successful channel login, a single-thread scheduler reports quality and message-channel delay
 * every 30 seconds. wcrContext and app must be set before getStreamEngine or changeStreamSdk,
 * which read the class join info and room config. changeStreamSdk fetches the room config again
 * and, when its stream service differs from the current one, leaves the old engine and joins with
 * a new one asynchronously.
 */
package com.cytato.livecore.media;

import android.app.Application;
import android.text.TextUtils;

import com.cytato.commonutils.Utils;
import com.cytato.commonutils.network.BaseSubscriber;
import com.cytato.commonutils.thread.ThreadFactoryBuilder;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.model.RoomLevelConfigInfo;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.network.ApiManger;
import com.cytato.livecore.network.QualityStateManager;
import com.cytato.livecore.network.Reporter;
import com.cytato.livestream.SDKConfig;
import com.cytato.livestream.SDKType;
import com.cytato.livestream.engine.AbstractLiveStreamEngine;
import com.cytato.livestream.entity.LiveStreamQuality;
import com.cytato.livestream.interfaces.IGetLiveStreamEngineListener;
import com.cytato.livestream.interfaces.ILiveStreamCallBack;
import com.cytato.livestream.interfaces.ILiveStreamEngine;
import com.cytato.livestream.manager.LiveStreamManager;
import com.cytato.livestream.manager.LiveStreamRTCManager;
import com.cytato.msgchannel.ChannelService;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class MediaManager {


    public Application app;
    /**
     * The active engine. It is null before the first getStreamEngine, while a switched SDK is
     * still loading or has failed to load, and after destroy.
     */
    public ILiveStreamEngine liveStreamEngine;
    public CompositeDisposable                     compositeDisposable;
    /**
     * The last callback given to getStreamEngine. liveStreamCallBack reports join results to it,
     * so a later call changes who receives those events.
     */
    public Callback              callback;
    public WcrContext            wcrContext;

    /**
     * A single-thread daemon executor for the quality report. stopReportNetState shuts it down and
     * nulls it, and startReportNetState builds a new one when it is null.
     */
    public ScheduledExecutorService scheduleTask;
    /**
     * The periodic report of the last successful join; a later join cancels it before scheduling
     * its own.
     */
    public ScheduledFuture<?> reportTask;

    /**
     * initStreamConfig compares these with the upper-cased stream type. Any type other than RTC,
     * TM or AGORA takes the ZEGO branch.
     */
    public static final String ZEGO  = "ZEGO";
    public static final String AGORA = "AGORA";
    public static final String TM    = "TM";
    public static final String RTC    = "RTC";

    /**
     * Supplies message-channel delay samples to the periodic report; while it is null, only
     * quality is reported.
     */
    public ChannelService channelService;

    /**
     * 音视频流 callback
     */
    public ILiveStreamCallBack liveStreamCallBack = new AbstractLiveStreamEngine.SimpleLiveStreamCallback() {

        // A failed login is reported to the callback but starts no periodic report.
        @Override
        public void onLoginChannelFail(String errMsg){
            super.onLoginChannelFail(errMsg);

            if (callback!=null){
                callback.onJoinChannel(liveStreamEngine,false);
            }
            log("%s channel=%s 音视频进房失败",getCurrentStreamType(),errMsg);
        }

        // The callback is told first, then QualityStateManager gets the current engine's service,
        // then the 30-second report is started or restarted.
        @Override
        public void onLoginChannelSuccess(String channelName){
            super.onLoginChannelSuccess(channelName);
            if (callback!=null){
                callback.onJoinChannel(liveStreamEngine,true);
            }
            QualityStateManager.getInstance().setSdkType(liveStreamEngine.getStreamService());

            startReportNetState();
            log("%s channel=%s 音视频进房成功",getCurrentStreamType(),channelName);
            Reporter.getInstance().reportAvJoinRet(app, "av_join_ret",getCurrentStreamType());

            Reporter.getInstance().reportCommonOpt(app, "av_init_ret",getCurrentStreamType());
        }

        // Metrics for remote streams that are played, stored per streamID on the down side. Each
        // value is forwarded only when non-empty. Values are parsed as numbers, so a non-numeric
        // string such as "n/a" makes this callback throw NumberFormatException.
        @Override
        public void onPlayQualityUpdate(String streamID, LiveStreamQuality stats) {
            super.onPlayQualityUpdate(streamID, stats);
            if (!isEmpty(stats.getQuality())){
                QualityStateManager.getInstance().addDownStreamQualityValue(streamID, Integer.parseInt(stats.getQuality()));
            }
            if (!isEmpty(stats.getVideoFPS())){
                QualityStateManager.getInstance().addDownPlayVideoFPSValue(streamID, Double.valueOf(stats.getVideoFPS()));
            }
            if (!isEmpty(stats.getVideoBitrate())) {
                QualityStateManager.getInstance().addDownPlayVideoBitrateValue(streamID, Double.valueOf(stats.getVideoBitrate()));
            }
            if (!isEmpty(stats.getPktLostRate())) {
                QualityStateManager.getInstance().addDownPktLostRateValue(streamID, Integer.valueOf(stats.getPktLostRate()));
            }

            if (!isEmpty(stats.getRtt())) {
                QualityStateManager.getInstance().addDownRttDelayValue(streamID, Integer.valueOf(stats.getRtt()));
            }

        }

        // The publish-side counterpart follows the same empty and parsing rules but feeds the
        // up-side values.
        public void onPublishQualityUpdate(String streamID, LiveStreamQuality stats){
            super.onPublishQualityUpdate(streamID, stats);
            if (!isEmpty(stats.getQuality())){
                QualityStateManager.getInstance().addUpStreamQualityValue(streamID, Integer.parseInt(stats.getQuality()));
            }
            if (!isEmpty(stats.getVideoFPS())){
                QualityStateManager.getInstance().addUpPlayVideoFPSValue(streamID, Double.valueOf(stats.getVideoFPS()));
            }
            if (!isEmpty(stats.getVideoBitrate())) {
                QualityStateManager.getInstance().addUpPlayVideoBitrateValue(streamID, Double.valueOf(stats.getVideoBitrate()));
            }
            if (!isEmpty(stats.getPktLostRate())) {
                QualityStateManager.getInstance().addUpPktLostRateValue(streamID, Integer.valueOf(stats.getPktLostRate()));
            }

            if (!isEmpty(stats.getRtt())) {
                QualityStateManager.getInstance().addUpRttDelayValue(streamID, Integer.valueOf(stats.getRtt()));
            }

        }
    };

    /**
     * The scheduler is created here, so reporting can start on the first join without a null
     * check.
     */
    public MediaManager() {

        createScheduleTask();
        compositeDisposable = new CompositeDisposable();
    }

    private void createScheduleTask() {
        /*
         * 创建一个新的子线程池 该线程池对象是单线程的，
         * 放入到这个线程池中的任务是延迟执行的，并且可以周期性执行
         */
        ThreadFactory nameThreadFactory = new ThreadFactoryBuilder().setNameFormat("MediaManager-thread-%d")
                .setDaemon(true).build();

        // A core size of 1 keeps report runs serial, and daemon threads do not hold the process
        // open.
        scheduleTask = new ScheduledThreadPoolExecutor(1,
                nameThreadFactory);
    }


    public ILiveStreamEngine getLiveStreamEngine() {
        return liveStreamEngine;
    }
    // 音视频初始化
    public void getStreamEngine(String streamType, Callback callback) {
        // The callback is stored before branching, so join results from whichever engine ends up
        // active reach it. There are three cases: with no engine, create and join synchronously;
        // with a different stream type, leave and then fetch the new engine asynchronously; with
        // the same type, return the current engine.
        this.callback = callback;
        Utils.checkNotNull(wcrContext);
        WcrClassJoinInfo joinInfo = wcrContext.getClassJoinInfo();
        Utils.checkNotNull(joinInfo);

        if (liveStreamEngine == null) {
            // 更新sdk配置
            initStreamConfig(streamType);
            // valueOf works on the upper-cased name, so "zego" maps to ZEGO. A name outside
            // SDKType throws IllegalArgumentException.
            liveStreamEngine = LiveStreamManager.instance.getLiveStreamEngine(app,
                    SDKType.valueOf(streamType.toUpperCase()));
            // The callback is registered before joinChannel, so the login result reaches
            // liveStreamCallBack.
            liveStreamEngine.addLiveStreamCallBack(liveStreamCallBack);
            if (callback != null) {
                callback.onStreamEngine(liveStreamEngine,true);
            }
            // The class UUID is the channel name; the user id and name identify this participant.
            liveStreamEngine.joinChannel(joinInfo.getClassInfo().getClassUUID(), joinInfo.getUser().getUserId(), joinInfo.getUser().getUserName());
            Reporter.getInstance().reportAvJoinRet(app, "av_join",streamType);
            //上报媒体设备信息
            Reporter.getInstance().reportMediaDevice(app, streamType);
            Reporter.getInstance().reportCommonOpt(app, "av_init",streamType);
        } else if (!streamType.equalsIgnoreCase(liveStreamEngine.getStreamService())) {

            // The comparison ignores case: an active "AGORA" engine and a requested "zego" differ,
            // so a switch starts. Only this path reports the change.
            Reporter.getInstance().reportChangeStreamSDK(app, getCurrentStreamType(), streamType);

            // 切换音视频SDK
            log("开始切换音视频SDK从 %s 到 %s", getCurrentStreamType(), streamType);

            // The old engine stops its work and drops every callback, so it can no longer call
            // liveStreamCallBack.
            streamLeave(); // 切换前先退出
            // While the new engine loads, getCurrentStreamType returns "" and destroy does
            // nothing. The field stays null if loading fails.
            liveStreamEngine = null;

            // 更新sdk配置
            initStreamConfig(streamType);

            // 初始化音视频
            LiveStreamManager.instance.getLiveStreamEngine(app,
                    SDKType.valueOf(streamType.toUpperCase()),
                    new IGetLiveStreamEngineListener() {
                        @Override
                        public void onGetFailed(String errMsg) {
                            // On failure, the callback gets a null engine and the field stays
                            // null.
                            loge("音视频初始化失败");
                            if (callback != null) {
                                callback.onStreamEngine(null,false);
                            }
                        }

                        @Override
                        public void onGetSuccess(ILiveStreamEngine engine) {
                            // The callback is told before doChangeSuccess installs the engine and
                            // joins, so liveStreamEngine is still null during onStreamEngine.
                            if (callback != null) {
                                callback.onStreamEngine(engine,true);
                            }
                            doChangeSuccess(engine);
                        }
                    });
        }else {
            // With the same type, nothing rejoins; the current engine is handed back as a success.
            if (callback != null) {
                callback.onStreamEngine(liveStreamEngine,true);
            }
        }
    }

    /**
     * Repeats the first-time install and join for an engine from an SDK switch, without the
     * av_join, device and av_init reports. The join info is read when the engine arrives.
     */
    private void doChangeSuccess(ILiveStreamEngine engine) {
        log("音视频切换到 %s 成功",engine.getStreamService());
        WcrClassJoinInfo joinInfo = wcrContext.getClassJoinInfo();

        liveStreamEngine = engine;
        liveStreamEngine.addLiveStreamCallBack(liveStreamCallBack);
        liveStreamEngine.joinChannel(joinInfo.getClassInfo().getClassUUID(), joinInfo.getUser().getUserId(), joinInfo.getUser().getUserName());
    }

    /**
     * The field is cleared and reporting stopped only when the engine signals that destroy has
     * finished. destroyCallback is called in either branch, straight away when there is no engine.
     */
    public void destroy(DestroyCallback destroyCallback) {
        if (liveStreamEngine != null) {
            liveStreamEngine.destroy(() -> {
                liveStreamEngine = null;
                stopReportNetState();
                if (destroyCallback != null) {
                    destroyCallback.destroyed();
                }
            });
        } else {
            if (destroyCallback != null) {
                destroyCallback.destroyed();
            }
        }
    }

    /**
     * Does not wait for the engine: the field is cleared and reporting stopped at once. With no
     * engine, the report scheduler is left running.
     */
    public void destroy(){
        if (liveStreamEngine != null) {
            liveStreamEngine.destroy(null);
            liveStreamEngine = null;
            stopReportNetState();
        }
    }

    /**
     * Returns "" while there is no engine, so any configured stream service compares as different
     * in getStreamEngine and changeStreamSdk.
     */
    public String getCurrentStreamType() {
        if (liveStreamEngine == null) {
            return "";
        }
        return liveStreamEngine.getStreamService();
    }

    /**
     * Steps run in this order: stop recording, preview and push, pause playback, leave the
     * channel, then remove the callbacks. The engine reference and the report scheduler are left
     * as they are.
     */
    public void streamLeave() {
        if (liveStreamEngine == null) {
            return;
        }
        liveStreamEngine.stopServerRecord();
        liveStreamEngine.stopPreView();
        liveStreamEngine.stopPush();
        liveStreamEngine.pauseAllVideoPlay(true);
        liveStreamEngine.leaveChannel();
        liveStreamEngine.removeAllSoundCallback();
        liveStreamEngine.removeAllLiveStreamCallback();
    }


    /**
     * onStreamEngine may get a null engine with success false. onJoinChannel comes from login
     * events, and beginChangeStream only from changeStreamSdk.
     */
    public interface Callback {
        void onStreamEngine(ILiveStreamEngine engine, boolean success);

        void onJoinChannel(ILiveStreamEngine engine,boolean success);

        void beginChangeStream(String from, String to);
    }

    /**
     * A no-op adapter, so callers override only the events they need.
     */
    public static class SimpleCallback implements Callback{

        @Override
        public void onStreamEngine(ILiveStreamEngine engine, boolean success){

        }

        @Override
        public void onJoinChannel(ILiveStreamEngine engine, boolean success){

        }

        @Override
        public void beginChangeStream(String from, String to){

        }
    }

    public interface DestroyCallback {
        void destroyed();
    }


    /**
     * Writes process-wide static SDKConfig fields, so both engine-creating paths in
     * getStreamEngine call it before obtaining an engine.
     */
    private void initStreamConfig(String streamType){
        Utils.checkNotNull(wcrContext);
        RoomLevelConfigInfo levelConfigInfo = wcrContext.getRoomConfigInfo();
        Utils.checkNotNull(levelConfigInfo);

        // Resolutions are "width*height" strings; "640*480" split on a literal asterisk (escaped
        // because split takes a regex) gives {640, 480}. A value without an asterisk throws
        // ArrayIndexOutOfBoundsException when the second part is read.
        String[] streamSize = levelConfigInfo.getPreviewResolution().split("\\*");
        String[]encodeSize = levelConfigInfo.getEncodedResolution().split("\\*");

        SDKConfig.previewResolution = new int[]{Integer.parseInt(streamSize[0]), Integer.parseInt(streamSize[1])};
        SDKConfig.encodeResolution = new int[]{Integer.parseInt(encodeSize[0]),Integer.parseInt(encodeSize[1])};

        SDKConfig.preViewFrameRate = Integer.valueOf(levelConfigInfo.getPreviewCaptureFps());
        SDKConfig.captureFps = Integer.valueOf(levelConfigInfo.getCaptureFps());

        SDKConfig.preViewVideoBitrate = Integer.valueOf(levelConfigInfo.getPreviewCaptureBitrate());
        SDKConfig.captureVideoBitrate = Integer.valueOf(levelConfigInfo.getCaptureBitrate());

        // RTC and TM share one branch. The default branch covers ZEGO and every other type.
        switch (streamType.toUpperCase()){
            case RTC:
            case TM:
                // The app id is overwritten only when the config supplies one; otherwise the
                // earlier static value stays.
                if (!TextUtils.isEmpty(levelConfigInfo.getStreamSdkAppId())) {
                    SDKConfig.RTCSDKConfig.appID = levelConfigInfo.getStreamSdkAppId();
                }
                SDKConfig.RTCSDKConfig.userId = wcrContext.getClassJoinInfo().getUser().getUserId();
                SDKConfig.RTCSDKConfig.configId = wcrContext.getClassJoinInfo().getClassInfo().getRealClassID();
                break;
            case AGORA:
                if (!TextUtils.isEmpty(levelConfigInfo.getStreamSdkAppId())) {
                    SDKConfig.AgoraSDKConfig.appID = levelConfigInfo.getStreamSdkAppId();
                }
                break;
            default:
                String zegoAppId = levelConfigInfo.getStreamSdkAppId();
                String zegoSignKey = levelConfigInfo.getStreamSdkSignKey();
                int businessType = levelConfigInfo.getStreamSdkBusinessType();
                int classType = wcrContext.getClassJoinInfo().getClassInfo().getClasstype();
                // Big-class types switch to the LianMai app id and sign key, initialise the RTC
                // engine with that id, and force businessType to 0.
                if (classType == WcrClassJoinInfo.ClassInfo.TYPE_BIG_CLASS || classType == WcrClassJoinInfo.ClassInfo.TYPE_BIG_CLASS_2) {
                    zegoAppId = levelConfigInfo.getLianMaiStreamSdkAppId();
                    LiveStreamRTCManager.LIVE_STREAM_RTC_MANAGER.initRtcEngine(app, zegoAppId);
                    zegoSignKey = levelConfigInfo.getLianMaiStreamSdkSignKey();
                    businessType = 0;
                }

                if (!TextUtils.isEmpty(zegoAppId)) {
                    SDKConfig.ZegoSDKConfig.appID = zegoAppId;
                }
                if (!TextUtils.isEmpty(zegoSignKey)) {
                    SDKConfig.ZegoSDKConfig.signKey = zegoSignKey;
                }
                // A negative business type leaves the earlier static value in place.
                if (businessType >= 0) {
                    SDKConfig.ZegoSDKConfig.businessType = businessType;
                }
                // Only a type equal to ZEGO, ignoring case, reaches this init, not other types
                // that fall into the default branch.
                if (ZEGO.equalsIgnoreCase(streamType) && wcrContext.isIs51plan()) {
                    // 51计划的到SDK初始化，准备音视频通道
                    WcrClassJoinInfo joinInfo = wcrContext.getClassJoinInfo();
                    String classId = joinInfo.getClassInfo().getRealClassID();
                    String userId = joinInfo.getUser().getUserId();
                    LiveStreamRTCManager.LIVE_STREAM_RTC_MANAGER.init(classId, userId, zegoAppId);
                }
                break;
        }
    }

    /**
     * True for both null and "", so a metric missing from stats is skipped.
     */
    private boolean isEmpty(String value){
        return TextUtils.isEmpty(value);
    }

    public void setWcrContext(WcrContext wcrContext) {
        this.wcrContext = wcrContext;
    }

    public void setApp(Application app) {
        this.app = app;

    }

    /**
     * Fetches the room config again and stores it in wcrContext before comparing, so
     * initStreamConfig inside getStreamEngine reads the new values. For example, with current
     * "AGORA" and config "ZEGO", beginChangeStream("AGORA", "ZEGO") runs, then getStreamEngine
     * switches. When the services match, nothing else happens.
     */
    public void changeStreamSdk(Callback callback) {

        WcrClassJoinInfo joinInfo = wcrContext.getClassJoinInfo();

        Disposable disposable = ApiManger.getInstance()
                .getRoomConfig(joinInfo)
                .subscribeWith(new BaseSubscriber<RoomLevelConfigInfo>(app) {
                    @Override
                    public void onSuccess(RoomLevelConfigInfo roomLevelConfigInfo) {
                        log("音视频切换sdk获取云控成功");

                        log("切换音视频SDK从 %s 到 %s", roomLevelConfigInfo.getStreamService(), getCurrentStreamType());
                        wcrContext.setRoomConfigInfo(roomLevelConfigInfo);
                        if (!roomLevelConfigInfo.getStreamService().equalsIgnoreCase(getCurrentStreamType())) {
                            if (callback != null) {
                                callback.beginChangeStream(getCurrentStreamType(),roomLevelConfigInfo.getStreamService());
                            }
                            getStreamEngine(roomLevelConfigInfo.getStreamService(),callback);
                        }
                    }
                });
        // The subscription is kept in the composite so it can be disposed together with the
        // others.
        compositeDisposable.add(disposable);
    }

    private void loge(String template, Object... args) {
        LiveRoomManager.logger().e(template, args);
    }

    private void log(String template, Object... args) {
        LiveRoomManager.logger().log(template, args);
    }

    public void setChannelService(ChannelService channelService) {
        this.channelService = channelService;
    }

    /**
     * 每30秒定时上报一次网络质量和消息通道延迟
     */
    public void startReportNetState() {

        // The executor is built again after a stopReportNetState.
        if (scheduleTask == null) {
            createScheduleTask();
        }
        // With no wcrContext, no report is scheduled.
        if(wcrContext!=null) {
            if (!scheduleTask.isShutdown()) {
                // Each run reports quality, then hands the collected channel delays to
                // QualityStateManager and clears them, so each period carries only its own
                // samples.
                Runnable runnable = () -> {
                    QualityStateManager.getInstance().reportQuality(app, wcrContext.getClassJoinInfo());
                    if (channelService != null) {
                        QualityStateManager.getInstance().setChannelDelayList(channelService.getChanelDelayList());
                        channelService.clearChannelDelayList();
                    }
                };
                if (reportTask != null) {
                    // cancel(false) lets a report that is running finish, but stops later runs.
                    reportTask.cancel(false);
                }
                // The first report runs 30 seconds after the join, then every 30 seconds.
                reportTask = scheduleTask.scheduleAtFixedRate(runnable, 30, 30, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Shutdown cancels the periodic report, and clearing the field lets startReportNetState build
     * a new executor. The field is already null when no join succeeded since the last stop.
     */
    public void stopReportNetState() {
        if (scheduleTask != null) {
            scheduleTask.shutdown();
        }
        scheduleTask = null;
        QualityStateManager.getInstance().uninit();
    }

}
