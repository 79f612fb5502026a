/*
 * Wraps a live-stream engine player from TALMediaFactory with line lists, automatic reconnection
 * or line switching, and event reporting. A caller builds it with a non-empty line list and a
 * SurfaceView, then calls play(), stop() and finally destroy(). Each start goes through setUrl,
 * which may first resolve an NGB url over HTTP, and then tmPlay, which hands the url to the engine
 * and arms the timers. Engine callbacks set livePlayerStatus and pass through onStatusChanged to
 * the inner TALPlayerAutoChangeLine, whose timeouts call reconnectForReason to replay the same
 * line or move to the next one. The inner TALLivePlayerLogReport builds parameter maps from
 * currentLineInfo and playerInfo and sends them with command id 350.
 */
package com.cytato.weiduan.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.garrora.mediasdk.ILivePlayer;
import com.garrora.mediasdk.PlayMediaStatistics;
import com.garrora.mediasdk.TALMediaFactory;
import com.cytato.commonutils.time.TimeUtils;
import com.cytato.logger.service.UploadLoggerService;
import com.cytato.weiduan.listener.TALLivePlayerListener;
import com.cytato.weiduan.manager.WeiduanManager;
import com.cytato.weiduan.utils.ApiUtils;
import com.cytato.weiduan.utils.Constants;
import com.cytato.weiduan.utils.NetworkUtil;
import com.cytato.weiduan.utils.TalDataReportRequest;
import com.cytato.weiduan.utils.TimeUnits;
import com.cytato.weiduan.utils.Utils;

import com.stealthcopter.networktools.Ping;
import com.stealthcopter.networktools.ping.PingResult;
import com.stealthcopter.networktools.ping.PingStats;

import java.io.File;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

/**
 * Line state (lineInfoList, currentLineInfo, currentLineIndex, changeLineNum) is shared by the
 * caller's thread, engine callbacks, the two-thread scheduler that runs heartbeat and ping, and
 * the single-thread scheduler inside autoChangeLine that runs reconnect timeouts.
 */
public class TALLivePlayer implements ITALLivePlayer {

    /**
     * Registered by networkMonitor() at the end of the constructor, then unregistered and set to
     * null in destroy(), so destroy() can run more than once without unregistering twice.
     */
    public BroadcastReceiver myNetReceiver;
    /**
     * Set to false by the first connectivity broadcast that does not report "not connected"; from
     * then on such broadcasts count as reconnections.
     */
    public boolean networkChangeFirst = true;
    public static final String TAG = TALLivePlayer.class.getName();

    public int replayNum; //0-3,卡顿,加载,首帧超时，只发一次

    /**
     * Read by reconnectForReason: when true, a failure moves to the next line in lineInfoList;
     * when false, the current line is replayed.
     */
    public boolean autoChangeLineEnable;

    /**
     * Gates the buffering, seriousbuffer, data_update_overtime and playerror reports; the other
     * reports are sent whatever this holds.
     */
    public boolean bufferReportEnable;

    public final Context context;

    /**
     * Passed once to the engine's setMaxBufferingTime in the constructor; nothing else reads it.
     */
    public static final int PLAYER_MAX_BUFFER_TIME = 3000000;

    /**
     * Replaced by each statistics callback, and read for the heartbeat speed, the firstvideosize
     * byte count and the playerror speed.
     */
    public TALPlayerStaticsModel talPlayerStaticsModel = new TALPlayerStaticsModel();

    /**
     * Rescheduled by heartBeat() on every tmPlay, and cancelled in innerStop(), so heartbeats only
     * run between a start and the next stop or replay.
     */
    public ScheduledFuture<?> heartBeatFuture;

    /**
     * Scheduled by pingScheduler() from play() only, and cancelled only in stop(), so pinging
     * keeps running across replays and line switches.
     */
    public ScheduledFuture<?> pingFuture;

    /**
     * Sent as the command id with every report in TALLivePlayerLogReport except
     * reportResolutionChange.
     */
    public static final String PLAYER_STREAM_CMD_ID = "350";

    public TALLivePlayerListener listener;

    public ILivePlayer mTalPlayer;  //TM引擎

    /**
     * Last status seen from the engine; each callback writes it before onStatusChanged reads it.
     */
    public ITALLivePlayer.TALLivePlayerStatus livePlayerStatus;  //自定义播放状态码

    /**
     * Two threads run the heartbeat and the ping, which are separate fixed-delay tasks; destroy()
     * shuts it down, after which heartBeat() and pingScheduler() return without scheduling.
     */
    public final ScheduledExecutorService scheduler;

    /**
     * Counts automatic switches since the last reset; reset by play(), setLineInfoList,
     * manualChangeLine and the first video size, and compared with the switch limit in
     * connectNextLineForReason.
     */
    public int changeLineNum;//连接尝试线路次数
    /**
     * Added to heartbeat reports only when it is non-empty.
     */
    public String resolution;//清晰度
    public final TALPlayerMediaStatistics mediaStatistics;
    public final TALPlayerAutoChangeLine autoChangeLine;
    public final TALPlayerSeriousBufferCounter seriousBufferCounter;
    public final TALLivePlayerLogReport logReport;
    public boolean canUpload = true;
    /**
     * Starts as null, so it matches neither Manual nor Auto until a manual or automatic change
     * sets it; the first video size or a manual-change timeout sets it back to Default.
     */
    public ITALLivePlayer.CurrentConnectType connectType;   //当前播放状态，手动切换中，自动切换中，默认
    public final PlayerInfo playerInfo;
    /**
     * Holds copies made by addLineInfoList, so NGB urls written during setUrl change these copies
     * and not the caller's objects.
     */
    public List<LineInfo> lineInfoList = new ArrayList<>();     //当前线路列表
    public LineInfo currentLineInfo;  //当前线路详情
    /**
     * Volatile because it is written on the caller's thread (setLineInfoList, manualChangeLine)
     * and on the reconnect scheduler's thread (connectNextLineForReason).
     */
    public volatile int currentLineIndex;

    /**
     * Sets everything up in order: copies the lines, starts the engine, creates the player and
     * binds the view, then builds the helpers and registers the network receiver.
     */
    public TALLivePlayer(TALLivePlayerListener listener, List<LineInfo> lines, SurfaceView view) {
        this.listener = listener;
        addLineInfoList(lines);
        context = WeiduanManager.getInstance().getContext();
        // Reading index 0 requires lines to hold at least one entry; an empty list throws here.
        currentLineInfo = lineInfoList.get(0);
        currentLineIndex = 0;
        //初始化TM引擎
        TALMediaFactory.initMedia(context);
        log("TM version: " + TALMediaFactory.getVersion() + "===>>" + WeiduanManager.getInstance().versionCode());
        // The log folder is only set when the engine has none yet, and it is created first if it
        // does not exist, so later players reuse the directory already set.
        if (TextUtils.isEmpty(TALMediaFactory.getLogDirectory())) {
            String path = WeiduanManager.getInstance().getTmLogFolder();
            File directory = new File(path);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            log("path:" + path);
            TALMediaFactory.setLogDirectory(path);
        }
        // The player must exist before the settings below and before TALPlayerMediaStatistics,
        // which takes it as an argument.
        mTalPlayer = TALMediaFactory.createLivePlayer();
        //设置最大缓存时间
        mTalPlayer.setMaxBufferingTime(PLAYER_MAX_BUFFER_TIME);
        //设置画面渲染区域
        mTalPlayer.setView(view);
        // The engine is told not to clear the window on stop only when the IS_CLEAR_WHEN_STOP
        // constant is false; otherwise its own default is kept.
        if(!Constants.IS_CLEAR_WHEN_STOP){
            mTalPlayer.setClearWindowWhenStop(false);
        }
        //播放器监听TM
        addListenerToTalPlayer();
        //初始化定时执行器
        scheduler = Executors.newScheduledThreadPool(2);
        // The statistics listener stores each sample in talPlayerStaticsModel and, when allowed,
        // forwards it to autoChangeLine and the outside listener.
        mediaStatistics = new TALPlayerMediaStatistics(mTalPlayer, createMediaStatisticsListener());
        autoChangeLine = new TALPlayerAutoChangeLine();
        // When the counter's listener fires, the outside listener gets a serious-buffer event and
        // a seriousbuffer report is sent; the counter is fed by onStartBuffering and
        // onStopBuffering.
        seriousBufferCounter = new TALPlayerSeriousBufferCounter(Constants.LIVE_SERIOUS_BUFFER_PERIOD, Constants.SERIOUS_BUFFERT_IMEOUT, seriousBufferCounterListener());
        logReport = new TALLivePlayerLogReport();
        playerInfo = new PlayerInfo();
        // Registering the receiver last means it can only call into logReport once logReport has
        // been built.
        networkMonitor();
    }

    /**
     * Replaces the list with fresh LineInfo objects built from url, line id and supplier, plus the
     * NGB url, host origin and play-url origin; only these six values are carried over.
     */
    private void addLineInfoList(List<LineInfo> lines) { //添加线路列表
        lineInfoList.clear();
        for (int i = 0; i < lines.size(); i++) {
            LineInfo temp = lines.get(i);
            LineInfo lineInfo = new LineInfo(temp.getUrl(), temp.getLineId(), temp.getSupplier());
            lineInfo.setNgbUrl(temp.getNgbUrl());
            lineInfo.setHostOrigin(temp.getHostOrigin());
            lineInfo.setPlayUrlOrigin(temp.getPlayUrlOrigin());
            lineInfoList.add(lineInfo);
        }
    }

    /**
     * Binds engine callbacks to this player: each status callback sets livePlayerStatus and calls
     * onStatusChanged, while errors go both to the outside listener and to autoChangeLine.
     */
    private void addListenerToTalPlayer() {
        mTalPlayer.addListener(new ILivePlayer.LivePlayerListener() {
            @Override
            public void onError(ILivePlayer.TALPlayerError talPlayerError) {
                // Any engine error not named in the switch stays Unknown, which is not passed to
                // the outside listener.
                TALLivePlayerError temp = TALLivePlayerError.TALLivePlayerErrorUnknown;

                switch (talPlayerError) {
                    case TALMediaErrorNoError:
                        temp = TALLivePlayerError.TALLivePlayerErrorNoError;
                        break;
                    case TALMediaErrorInternalError:
                        temp = TALLivePlayerError.TALLivePlayerErrorInternalError;
                        break;
                    case TALMediaErrorConnectStreamFailed:
                        temp = TALLivePlayerError.TALLivePlayerErrorConnectStreamFailed;
                        // Only a connect-stream failure sends a playerror report, and only if
                        // buffer reports are enabled.
                        logReport.reportConnectStreamFiled();
                        break;
                    case TALMediaErrorBadStream:
                        temp = TALLivePlayerError.TALLivePlayerErrorBadStream;
                        break;
                    case TALMediaErrorEndOfStream:
                        temp = TALLivePlayerError.TALLivePlayerErrorEndOfStream;
                        break;
                }
                if (temp != TALLivePlayerError.TALLivePlayerErrorUnknown) {
                    if (listener != null) {
                        listener.onPlayError(temp);
                    }
                    error("TM onPlayError=>>>>%s", temp);
                }
                // autoChangeLine gets every engine error, including unknown ones and NoError; it
                // acts on them three seconds later.
                autoChangeLine.onPlayerError(talPlayerError);
                error("PLAY ERROR %s", talPlayerError);
            }

            @Override
            public void onFirstPacket() {
                livePlayerStatus = TALLivePlayerStatus.TALLivePlayerStatusFirstPacket;
                onStatusChanged();
            }

            @Override
            public void onVideoSize(int width, int height) {
                // The first video size ends a run of switches, so the switch count starts again
                // from 0.
                changeLineNum = 0;
                livePlayerStatus = TALLivePlayerStatus.TALLivePlayerStatusVideoSize;
                onStatusChanged();
                logReport.reportFirstvideosize();
            }

            @Override
            public void onNetworkConnected() {
                livePlayerStatus = TALLivePlayerStatus.TALLivePlayerStatusNetworkConnected;
                onStatusChanged();
            }

            @Override
            public void onStarted() {
                livePlayerStatus = TALLivePlayerStatus.TALLivePlayerStatusStarted;
                onStatusChanged();
            }

            @Override
            public void onStopped() {
                // Resetting the serious-buffer counter on stop keeps buffering from one session
                // from counting toward the next.
                seriousBufferCounter.reset();
                livePlayerStatus = TALLivePlayerStatus.TALLivePlayerStatusStopped;
                onStatusChanged();
            }

            @Override
            public void onStartBuffering() {
                livePlayerStatus = TALLivePlayerStatus.TALLivePlayerStatusStartBuffering;
                // The buffering start time is set before onStatusChanged so that
                // logReportStopBuffering and totalPlayTime can later measure this stall.
                playerInfo.beginDelayTime = System.currentTimeMillis();
                onStatusChanged();
                seriousBufferCounter.startBuffer();
                logReport.reportBufferNull();
            }

            @Override
            public void onStopBuffering() {
                livePlayerStatus = TALLivePlayerStatus.TALLivePlayerStatusStopBuffering;
                onStatusChanged();
                // The stop-buffering report runs before endBuffer, so it reads beginDelayTime
                // before anything else clears it.
                logReportStopBuffering();
                seriousBufferCounter.endBuffer();
            }

            @Override
            public void onPlayerRealTimeVolumeLevelChange(int i) {
            }

            @Override
            public void onRecvMediaSideInfo(byte[] bytes) {

            }

            @Override
            public void onFirstAudioFrame() {

            }

            @Override
            public void onPlayerStatistics(PlayMediaStatistics playMediaStatistics) {

            }
        });
    }

    /**
     * Every sample replaces talPlayerStaticsModel; only when goon is true does it go on to the
     * zero-data check in autoChangeLine and to the outside listener.
     */
    private TALPlayerMediaStatistics.TALPlayerMediaStatisticsListener createMediaStatisticsListener() {
        return new TALPlayerMediaStatistics.TALPlayerMediaStatisticsListener() {
            @Override
            public void onTALPlayerMediaStatistics(TALPlayerStaticsModel s, boolean goon) {
                talPlayerStaticsModel = s;
                if (goon) {
                    autoChangeLine.onPlayerDataChanged(talPlayerStaticsModel);
                    if (listener != null) {
                        listener.onStaticsRate(talPlayerStaticsModel);
                    }
                }
            }
        };
    }

    /**
     * Builds the callback the serious-buffer counter calls: it sends the event to the outside
     * listener, logs it, and sends a seriousbuffer report.
     */
    private TALPlayerSeriousBufferCounter.SeriousBufferCounterListener seriousBufferCounterListener() {
        return new TALPlayerSeriousBufferCounter.SeriousBufferCounterListener() {
            @Override
            public void onSeriousBufferCounter() {
                if (listener != null) {
                    listener.onPlayerEvent(TALLivePlayerEvent.TALLivePlayerEventSeriousBuffer);
                }
                log("TM onPlayerEvent=>>>>%s", TALLivePlayerEvent.TALLivePlayerEventSeriousBuffer);
                logReport.reportSeriousBuffer();
            }
        };
    }

    @Override
    public void setUserId(String userId) {
        WeiduanManager.getInstance().setUserId(userId);
        // Each call restarts the play clock and sends a loadplayer report, so calling it again
        // resets beginPlayTime.
        logReportLoadPlayer();
    }

    @Override
    public void setRoomId(String roomId) {
        WeiduanManager.getInstance().setRoomId(roomId);
    }

    @Override
    public void setInstId(String instId) {
        WeiduanManager.getInstance().setInstId(instId);
    }

    @Override
    public void setUpload(boolean isCanUpload) {
        // Only checked in destroy(), where it decides whether the log upload service is started.
        this.canUpload = isCanUpload;
    }

    @Override
    public void setProjectId(String projectId) {
        WeiduanManager.getInstance().setProject_id(projectId);
    }

    @Override
    public void setTeacherId(String teacherId) {
        WeiduanManager.getInstance().setTeacherId(teacherId);
    }

    @Override
    public void setVersion(String version) {
        WeiduanManager.getInstance().setVersion(version);
    }

    @Override
    public void setAutoChangeLineEnable(boolean autoChangeLineEnable) {
        this.autoChangeLineEnable = autoChangeLineEnable;
    }

    public boolean isAutoChangeLineEnable() {
        return autoChangeLineEnable;
    }

    @Override
    public void setBufferReportEnable(boolean bufferReportEnable) {
        this.bufferReportEnable = bufferReportEnable;
    }

    public boolean isBufferReportEnable() {
        return bufferReportEnable;
    }

    @Override
    public void setEntryMode(String entryMode) {
        // A static field, so the value is shared by every player instance and by every request
        // made through TalDataReportRequest.
        TalDataReportRequest.entryMode = entryMode;
    }

    @Override
    public boolean isMuted() {
        return mTalPlayer.isMuted();
    }

    @Override
    public void setLineInfoList(List<LineInfo> lineInfoList) {

        // Replaces the lines, moves back to the first one and restarts playback on it right away.
        addLineInfoList(lineInfoList);
        currentLineIndex = 0;
        changeLineNum = 0;//重置，连接线路次数
        // currentLineInfo is the copy held in this.lineInfoList, not the caller's element. The
        // list must not be empty.
        currentLineInfo = this.lineInfoList.get(0);
        replay();
    }

    @Override
    public void setResolutionList(List<LineInfo> lineInfoList) {
        // Only accepted when it has as many entries as the current list, so the same index points
        // to the matching entry in the new list; otherwise the call does nothing.
        if (lineInfoList == null || this.lineInfoList.size() != lineInfoList.size()) {
            return;
        }
        addLineInfoList(lineInfoList);
        // An index out of range, such as the -1 manualChangeLine can leave, falls back to the
        // first entry; otherwise the same position is kept.
        if (currentLineIndex < 0 || currentLineIndex >= this.lineInfoList.size()) {
            currentLineInfo = this.lineInfoList.get(0);
        } else {
            currentLineInfo = this.lineInfoList.get(currentLineIndex);
        }
        replay();
    }

    @Override
    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    @Override
    public LineInfo getCurrentLineInfo() {
        return currentLineInfo;
    }

    @Override
    public boolean isPlaying() {
        return mTalPlayer.isPlaying();
    }

    @Override
    public void play() {
        // play() is the only place that starts pinging; replays and line switches go through
        // innerPlay alone.
        changeLineNum = 0;//重置，连接线路次数
        innerPlay();
        pingScheduler();
    }

    /**
     * Any earlier ping task is cancelled first, so only one runs; the first ping comes one
     * heartbeat period after play().
     */
    private void pingScheduler() {
        if (scheduler.isShutdown()) {
            return;
        }
        if (pingFuture != null) {
            pingFuture.cancel(true);
        }
        pingFuture = scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                try {
                    ping();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, Constants.PLAYER_LOGREPORT_HEARTBEATTIME, Constants.PLAYER_LOGREPORT_HEARTBEATTIME, TimeUnit.SECONDS);
    }

    private void ping() throws MalformedURLException, UnknownHostException {
        // Pings the current line's host three times with a one-second timeout; only the finished
        // stats are reported, and errors are ignored.
        Ping.onAddress(currentLineInfo.getHost()).setTimeOutMillis(1000).setTimes(3).doPing(new Ping.PingListener() {

            @Override
            public void onFinished(PingStats cVar) {
                logReport.reportLossAndDelay(cVar);
                Log.d(TAG, "PING pingStats =>> " + cVar.toString());
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResult(PingResult bVar) {
                Log.d(TAG, "PING RESULT =>> " + bVar.toString());
            }
        });
    }

    private void innerPlay() {
        setUrl(currentLineInfo);
    }


    /**
     * Stopping first sends the stopplay report and cancels the timers and heartbeat before
     * innerPlay arms them again; nothing happens once destroy() has set mTalPlayer to null.
     */
    private void replay() {
        if (mTalPlayer != null) {
            innerStop();
            innerPlay();
        }
    }

    @Override
    public void stop() {
        // Unlike innerStop, this also ends the periodic ping.
        innerStop();
        if (pingFuture != null) {
            pingFuture.cancel(true);
        }
    }

    @Override
    public void mute(boolean mute) {
        mTalPlayer.mute(mute);
    }

    /**
     * Any line can be passed, including one not in lineInfoList; the switch count is reset and
     * connectType is set so the first video size, or a timeout, reports how the manual change
     * ended.
     */
    @Override
    public void manualChangeLine(LineInfo line) {
        changeLineNum = 0;//重置，连接线路次数
        connectType = CurrentConnectType.ConnectTypeManual;
        currentLineInfo = line;
        // reportManualChangeLine reads playerInfo's last and current url and line id fields, and
        // reads them after updateWithUrl has run here.
        playerInfo.updateWithUrl(currentLineInfo);
        replay();
        logReport.reportManualChangeLine();
        // The index only changes when the line id is not found in the list: it then becomes -1,
        // which the next automatic switch raises to 0, the first entry.
        int tempLineIndex = findLineIndexByList(currentLineInfo);//当前线路与切新手动切换的线路相同，不修改index (修改为从原来index继续切换列表)
        if (tempLineIndex == -1) {
            currentLineIndex = tempLineIndex;
        }
    }

    /**
     * Compares by line id and, since the loop does not break, returns the last match; it returns
     * -1 when there is none.
     */
    private int findLineIndexByList(LineInfo lineInfo) {
        int index = -1;
        for (int i = 0; i < lineInfoList.size(); i++) {
            if (lineInfoList.get(i).getLineId().equals(lineInfo.getLineId())) {
                index = i;
            }
        }
        return index;
    }


    /**
     * Stops the engine and every timer owned by this session; reportStopPlay calls totalPlayTime,
     * which adds up the play time since the last report.
     */
    private void innerStop() {
        log("TalLivePlayer innerStop");
        if (mTalPlayer != null) {
            log("TalLivePlayer start stopPlay");
            mTalPlayer.stop();
            log("TalLivePlayer end stopPlay");
        }
        mediaStatistics.stop();
        autoChangeLine.stop();
        seriousBufferCounter.reset();
        logReport.reportStopPlay();
        if (heartBeatFuture != null) {
            heartBeatFuture.cancel(true);
        }
    }

    /**
     * The schedulers are shut down first so that no timeout or heartbeat fires during teardown; an
     * exception there is logged and teardown goes on.
     */
    @Override
    public void destroy() {
        try {
            autoChangeLine.destory();
            mediaStatistics.destory();
            scheduler.shutdownNow();
        } catch (Exception e) {
            e.printStackTrace();
            error(e.getMessage());
        }
        if (myNetReceiver != null) {
            // Uses the same context the receiver was registered with in networkMonitor().
            context.unregisterReceiver(myNetReceiver);
            myNetReceiver = null;
        }
        if (mTalPlayer != null) {
            mTalPlayer.removeAllListeners();
            TALMediaFactory.destroyLivePlayer(mTalPlayer);
            mTalPlayer = null;
        }
        // After this no outside callbacks are made, since every listener call checks for null.
        listener = null;
        log("TALLivePlayer destroy");
        // The upload runs last, after the engine has been destroyed.
        if (canUpload) {
            reportLogFile();
        }
    }

    //启动日志上传服务
    private void reportLogFile() {
        // Passes the ids, both log folders and the API server to UploadLoggerService as extras.
        Context appContext = WeiduanManager.getInstance().getContext();
        Intent intent = new Intent(appContext, UploadLoggerService.class);
        intent.putExtra("user_id", WeiduanManager.getInstance().getUserId());
        intent.putExtra("classid", WeiduanManager.getInstance().getRoomId());
        intent.putExtra("inst_id", WeiduanManager.getInstance().getInstId());
        intent.putExtra("tal_path", WeiduanManager.getInstance().getTalLogFolder());
        intent.putExtra("tm_path", WeiduanManager.getInstance().getTmLogFolder());
        intent.putExtra("oss_url", Constants.URL.API_SERVER);
        // From API 26 on, Android restricts starting background services, so
        // startForegroundService is used there.
        if (Build.VERSION.SDK_INT >= 26) {
            appContext.startForegroundService(intent);
        } else {
            appContext.startService(intent);
        }
    }

    /**
     * Like pingScheduler, it cancels any earlier task first, so at most one heartbeat runs; the
     * first beat comes one period after the start.
     */
    private void heartBeat() {
        if (scheduler.isShutdown()) {
            return;
        }
        if (heartBeatFuture != null) {
            heartBeatFuture.cancel(true);
        }
        heartBeatFuture = scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                try {
                    logReport.reportHeartbeat();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, Constants.PLAYER_LOGREPORT_HEARTBEATTIME, Constants.PLAYER_LOGREPORT_HEARTBEATTIME, TimeUnit.SECONDS);
    }

    /**
     * Picks how the play url is obtained: when the line already has an NGB url it plays right
     * away; otherwise supplier "1" or "2" first runs an HTTP request, and any other supplier plays
     * right away.
     */
    private void setUrl(LineInfo line) {
        // A failed request stores "" as the NGB url, which is not null, so the same line object is
        // not requested again on later replays.
        if (line.getNgbUrl() != null) {
            tmPlay();
        } else {
            if ("1".equals(line.getSupplier())) {
                // The callback runs after the request finishes, so tmPlay is called later and
                // reads currentLineInfo as it stands at that time.
                ApiUtils.getAPIService().NGB_WS(Constants.URL.WS_DISPATCH_URL, line.getPlayUrl()).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // The whole body is read as text; a null body throws, and the catch
                            // stores "" instead.
                            String url = String.valueOf(response.body().source().readUtf8());
                            currentLineInfo.setNgbUrl(url);
                            log("NGB URL =>>%s",url);
                        } catch (Exception e) {
                            currentLineInfo.setNgbUrl("");
                            e.printStackTrace();
                            log("NGB URL Exception =>>%s",e.getMessage());
                        }
                        // tmPlay runs whether or not the request worked, so playback always
                        // starts.
                        tmPlay();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        error(t.getMessage());
                        currentLineInfo.setNgbUrl("");
                        tmPlay();
                    }
                });

            } else if ("2".equals(line.getSupplier())) {
                // Asks the dispatch service to resolve the line's host and stream id; the first
                // returned IP is inserted into the url.
                ApiUtils.getAPIService().NGB_Alipay(Constants.URL.AL_DISPATCH_URL + "dns_resolve_stream", line.getHost(), line.getStreamid(), "live_haibian").enqueue(new Callback<NGB_Aipay>() {
                    @Override
                    public void onResponse(Call<NGB_Aipay> call, Response<NGB_Aipay> response) {
                        try {
                            String host = response.body().getIps().get(0);
                            StringBuffer sb = new StringBuffer(currentLineInfo.getUrl());
                            sb.insert(7, host+"/");
                            line.setNgbUrl(sb.toString());
                            log("NGB URL =>>%s",sb.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            line.setNgbUrl("");
                            log("NGB URL Exception =>>%s",e.getMessage());
                        }
                        // As with the other supplier, playback starts whether or not resolving
                        // worked.
                        tmPlay();
                    }

                    @Override
                    public void onFailure(Call<NGB_Aipay> call, Throwable t) {
                        error(t.getMessage());
                        line.setNgbUrl("");
                        tmPlay();
                    }
                });

            } else {
                tmPlay();
            }
        }
    }

    /**
     * Does nothing after destroy(); otherwise it sets the url, restarts statistics, sends
     * startplay, restarts the heartbeat and arms the connect timeout, all before play().
     */
    private void tmPlay() {
        if (mTalPlayer != null) {
            String playUrl = currentLineInfo.getPlayUrl();
            mTalPlayer.setURL(playUrl);
            log("TalLivePlayer setURl====>>" + playUrl);
            // Stopping before starting drops any sampling still running from an earlier session.
            mediaStatistics.stop();
            mediaStatistics.start();
            logReport.reportStartPlay();
            heartBeat();
            // The connect timeout is armed before play(), so the NetworkConnected status that
            // play() leads to can cancel it.
            autoChangeLine.playerStartConnect();
            log("TalLivePlayer Play start");
            mTalPlayer.play();
            log("TalLivePlayer Play end");
        }
    }

    private void log(String message, Object... args) {
        WeiduanManager.getInstance().logger().log(message, args);
    }

    private void error(String message, Object... args) {
        WeiduanManager.getInstance().logger().e(message, args);
    }

    /**
     * Marks the change as automatic, so the next first video size reports AutoChangeLineSuccess,
     * and notifies the outside listener before replaying on the new line.
     */
    private void autoChangeLine(LineInfo line, ITALLivePlayer.PlayerAutoChangeLineReason reason) {
        connectType = CurrentConnectType.ConnectTypeAuto;
        if (listener != null) {
            listener.onPlayerEvent(ITALLivePlayer.TALLivePlayerEvent.TALLivePlayerEventAutoChangeLineStart, reason);
        }
        log("TM onPlayerEvent=>>>>%s", ITALLivePlayer.TALLivePlayerEvent.TALLivePlayerEventAutoChangeLineStart);
        currentLineInfo = line;
        playerInfo.updateWithUrl(currentLineInfo);
        replay();
    }

    /**
     * The load time is set here, and logReportStopBuffering resets it at the end of the first
     * buffering.
     */
    private void logReportLoadPlayer() {
        playerInfo.beginPlayTime = System.currentTimeMillis();
        logReport.reportLoadPlayer();
    }


    /**
     * The first stop-buffering after loading ends the start-up wait and starts the play clock;
     * after that, each stop-buffering with a recorded start measures the stall, reports it and
     * clears both times.
     */
    private void logReportStopBuffering() {
        logReport.reportBufferPlay();
        if (playerInfo.firstPlay) {
            playerInfo.firstPlay = false;
            playerInfo.beginDelayTime = 0;
            playerInfo.beginPlayTime = System.currentTimeMillis();
        } else {
            // beginDelayTime is 0 when a reconnect for a reason other than buffer timeout cleared
            // it, so that stall is not reported.
            if (playerInfo.beginDelayTime > 0) {
                playerInfo.delayTime = System.currentTimeMillis() - playerInfo.beginDelayTime;
                log("TM delayTime %s", playerInfo.delayTime);
                logReport.reportStopBuffering();
                playerInfo.beginDelayTime = 0;
                playerInfo.delayTime = 0;
            } else {
                log("TM stopBuffer 未上报 beginDalayTime = 0");
            }
        }
    }

    /**
     * autoChangeLine is told before the outside listener, so its timers are armed or cancelled
     * before any listener code runs.
     */
    private void onStatusChanged() {
        log("TM addStatusChangedListener=>>>>%s", livePlayerStatus);
        autoChangeLine.onPlayerStatusChanged(livePlayerStatus);
        if (listener != null) {
            listener.onStatusChanged(livePlayerStatus);
        }
    }

    /**
     * Listens for connectivity changes: losing the network caches a networkerror record, and
     * getting it back sends the cached records and a networkresume report.
     */
    private void networkMonitor() {
        myNetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                // Only the connectivity action is acted on; it is also the only action in the
                // filter.
                if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    int status = NetworkUtil.getConnectivityStatus(context);
                    if (status == NetworkUtil.TYPE_NOT_CONNECTED) {
                        netWorkDisconnect();
                    } else {
                        // The first connected broadcast is only used to clear the flag, so the
                        // state seen on registering is not reported as a reconnection.
                        if (networkChangeFirst) {
                            networkChangeFirst = false;
                        } else {
                            netWorkReconnect();
                        }
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();

        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        context.registerReceiver(myNetReceiver, filter);
    }

    /**
     * Nothing is sent while offline; the record waits in networkReportCacheList.
     */
    private void netWorkDisconnect() {
        logReport.recordNetErrorData();
    }

    /**
     * Cached records are sent before networkresume, so they arrive in the order the events
     * happened.
     */
    private void netWorkReconnect() {
        logReport.reportExistedNetworkCacheList();
        logReport.reportNetworkResume();
    }

    /**
     * Adds the play time since the last call, minus any buffering, to the running total and
     * restarts the interval. For example, beginPlayTime at 1000, now at 11000 and delayTime 3000
     * gives 10000 − 3000 = 7000 added. Math.min keeps the subtraction from going below zero when
     * delayTime exceeds the interval.
     */
    private long totalPlayTime() {
        long currentTime = System.currentTimeMillis();
        // While a stall is still open, delayTime is set to its length so far, so the stall is left
        // out of the total.
        if (playerInfo.beginDelayTime > 0) {
            playerInfo.delayTime = currentTime - playerInfo.beginDelayTime;
        }
        long diffPlay = (currentTime - playerInfo.beginPlayTime);
        playerInfo.totalPlayTime += diffPlay - Math.min(diffPlay, playerInfo.delayTime);
        playerInfo.beginPlayTime = currentTime;
        return playerInfo.totalPlayTime;
    }

    /*
     * 日志上报
     *
     * */
    public class TALLivePlayerLogReport {
        /**
         * Filled while offline and emptied once the cached records have been sent on reconnect.
         */
        public List<Map> networkReportCacheList = new ArrayList<>(); //网络中断断开后，上传点(重连实际上报)

        /**
         * Sets the static application context used by TalDataReportRequest, which every report
         * below relies on.
         */
        public TALLivePlayerLogReport() {
            TalDataReportRequest.app = context.getApplicationContext();
        }

        /**
         * Common fields for most reports, read from the current line at the time of the call; a
         * report built during a switch uses whichever line currentLineInfo points to then.
         */
        private void log_setParam(Map<String, String> params) {
            params.put("videotype", "live");
            params.put("url", currentLineInfo.getUrl());
            params.put("streamid", currentLineInfo.getStreamid());
            params.put("lineid", currentLineInfo.getLineId());
            params.put("time", TimeUnits.getCurTimeStr());
        }

        /**
         * Sent from tmPlay each time the engine is given a url, including replays and line
         * switches.
         */
        public void reportStartPlay() {
            Map<String, String> params = new HashMap<>();
            params.put("action", "startplay");
            log_setParam(params);
            TalDataReportRequest.doReport(PLAYER_STREAM_CMD_ID, params);
            log("REPORT ACTION==>> startplay");
        }

        /**
         * Calling totalPlayTime here also restarts its interval, so the next report counts from
         * this stop.
         */
        public void reportStopPlay() {
            Map<String, String> params = new HashMap<>();
            params.put("action", "stopplay");
            params.put("playtime", String.valueOf(totalPlayTime()));
            log_setParam(params);
            TalDataReportRequest.doReport(PLAYER_STREAM_CMD_ID, params);
            log("REPORT ACTION==>> stopplay");
        }

        public void reportLoadPlayer() {
            Map<String, String> params = new HashMap<>();
            params.put("action", "loadplayer");
            log_setParam(params);
            TalDataReportRequest.doReport(PLAYER_STREAM_CMD_ID, params);
            log("REPORT ACTION==>> loadplayer %s", params);
        }

        /**
         * The common fields go in first and the change fields after, so the line ids describe the
         * change, not only the current line.
         */
        public void reportManualChangeLine() {
            Map<String, String> params = new HashMap<>();
            log_setParam(params);
            params.put("action", "changeline");
            params.put("old_line_url", playerInfo.lastUrl);
            params.put("line_url", playerInfo.currentUrl);
            params.put("old_line_id", playerInfo.lastLineId);
            params.put("line_id", playerInfo.currentLineId);
            TalDataReportRequest.doReport(PLAYER_STREAM_CMD_ID, params);
            log("REPORT ACTION==>> changeline");
        }

        /**
         * Same fields as the manual change, plus the reason's numeric value as autochange_cause.
         */
        public void reportAutoChangeLineForReason(ITALLivePlayer.PlayerAutoChangeLineReason reason) {
            Map<String, String> params = new HashMap<>();
            log_setParam(params);
            params.put("action", "autochangeline");
            params.put("autochange_cause", String.valueOf(reason.getValue()));
            params.put("old_line_url", playerInfo.lastUrl);
            params.put("line_url", playerInfo.currentUrl);
            params.put("old_line_id", playerInfo.lastLineId);
            params.put("line_id", playerInfo.currentLineId);
            TalDataReportRequest.doReport(PLAYER_STREAM_CMD_ID, params);
            log("REPORT ACTION==>> autochangeline %s", params.toString());
        }

        /**
         * Sent on every start of buffering, whatever bufferReportEnable holds.
         */
        public void reportBufferNull() {

            Map<String, String> params = new HashMap<>();
            log_setParam(params);
            params.put("action", "buffernull");
            TalDataReportRequest.doReport(PLAYER_STREAM_CMD_ID, params);
            log("REPORT ACTION==>> buffernull");
        }

        /**
         * Sent on every stop of buffering, before logReportStopBuffering decides whether a
         * buffering report follows.
         */
        public void reportBufferPlay() {
            Map<String, String> params = new HashMap<>();
            log_setParam(params);
            params.put("action", "bufferplay");
            TalDataReportRequest.doReport(PLAYER_STREAM_CMD_ID, params);
            log("REPORT ACTION==>> bufferplay");
        }

        /**
         * Reads playerInfo.delayTime, which logReportStopBuffering sets just before calling this
         * and clears right after.
         */
        public void reportStopBuffering() {
            if (isBufferReportEnable()) {
                Map<String, String> params = new HashMap<>();
                log_setParam(params);
                params.put("action", "buffering");
                params.put("playtime", String.valueOf(totalPlayTime()));
                params.put("buffertime", String.valueOf(playerInfo.delayTime));
                TalDataReportRequest.doReport(PLAYER_STREAM_CMD_ID, params);
                log("REPORT ACTION==>> buffering %s", params);
            }
        }

        public void reportSeriousBuffer() {
            if (isBufferReportEnable()) {
                Map<String, String> params = new HashMap<>();
                log_setParam(params);
                params.put("action", "seriousbuffer");
                TalDataReportRequest.doReport(PLAYER_STREAM_CMD_ID, params);
                log("REPORT ACTION==>> seriousbuffer");
            }
        }

        /**
         * Sent when autoChangeLine finds the data count unchanged for the set number of samples in
         * a row.
         */
        public void reportPlayerUpdateTimeout() {//无数据更新超时上报
            if (isBufferReportEnable()) {
                Map<String, String> params = new HashMap<>();
                log_setParam(params);
                params.put("action", "data_update_overtime");
                TalDataReportRequest.doReport(PLAYER_STREAM_CMD_ID, params);
                log("REPORT ACTION==>> data_update_overtime");
            }
        }

        /**
         * Runs on the scheduler thread every heartbeat period, and reads playerInfo and
         * talPlayerStaticsModel without locking.
         */
        public void reportHeartbeat() {
            Map<String, String> params = new HashMap<>();
            log_setParam(params);
            params.put("action", "heartbeat");
            // Locale.ENGLISH in the speed line after this one keeps the decimal point a dot on
            // every device, e.g. 12.5 + 3.25 becomes "15.750".
            params.put("playtime", String.valueOf(totalPlayTime()));
            //当前码率 = 视频接收码率 + 音频接收码率
            params.put("speed", String.format(Locale.ENGLISH, "%.3f", talPlayerStaticsModel.videoRate + talPlayerStaticsModel.audioRate));
            if (!TextUtils.isEmpty(resolution)) {
                params.put("resolution", resolution);
            }
            TalDataReportRequest.doReport(PLAYER_STREAM_CMD_ID, params);
            log("REPORT ACTION==>> heartbeat");
        }

        /**
         * The first element of each array is reported as total and the second as used; the cpu
         * value is always "0".
         */
        public void reportCpuAndMemory() {
            Map<String, String> params = new HashMap<>();
            log_setParam(params);
            params.put("action", "cpu_memory");
            params.put("cpu rate", "0");
            long[] memory = Utils.getRomMemroy();
            params.put("mem total", String.valueOf(memory[0]));
            params.put("mem used", String.valueOf(memory[1]));
            long[] disk = Utils.getSDCardMemory();
            params.put("disk total", String.valueOf(disk[0]));
            params.put("disk used", String.valueOf(disk[1]));
            TalDataReportRequest.doReport(PLAYER_STREAM_CMD_ID, params);
            log("REPORT ACTION==>> cpu_memory %s", params);
        }

        public void reportLossAndDelay(PingStats pingStats) {
            Map<String, String> params = new HashMap<>();
            log_setParam(params);
            params.put("action", "lossdelay");
            // The float cast makes this a floating-point division, and Math.max(1, …) keeps the
            // divisor at least 1. For example, 2 lost of 3 pings give 66.66…, which is reported as
            // "66%". Zero pings with zero lost gives "0%".
            double rate = (float) pingStats.getPacketsLost() / Math.max(1, pingStats.getNoPings()) * 100f;
            // The cast to int drops the fraction, so 66.67 becomes 66.
            int tempRate = (int) rate;
            String loss = tempRate + "%";
            params.put("loss", loss);
            // The average time is divided by 100, cut to a whole number and then written as a
            // float; for example 256 gives 2.56, then 2, then "2.0".
            double delayTime = pingStats.getAverageTimeTaken() / 100f;
            int tempDelay = (int) delayTime;
            String delay = String.valueOf((float) tempDelay);
            params.put("delay", delay);
            TalDataReportRequest.doReport(PLAYER_STREAM_CMD_ID, params);
            log("REPORT ACTION==>> lossdelay");
        }

        public void reportFirstvideosize() {
            Map<String, String> params = new HashMap<>();
            params.put("action", "firstvideosize");
            log_setParam(params);
            // Statistics are refreshed before talPlayerStaticsModel is read, so the byte sum below
            // uses the latest sample.
            mediaStatistics.refreshPlayerStatistics(false);
            //首屏字节数(byte)= 视频字节数 + 音频字节数
            params.put("firstvideobyte", String.valueOf(talPlayerStaticsModel.videoRecvBytes + talPlayerStaticsModel.audioRecvBytes));
            TalDataReportRequest.doReport(PLAYER_STREAM_CMD_ID, params);
            log("REPORT ACTION==>> firstvideosize %s", params);
        }

        /**
         * Called from the engine's error callback before autoChangeLine gets the error.
         */
        public void reportConnectStreamFiled() {

            if (isBufferReportEnable()) {
                Map<String, String> params = new HashMap<>();
                log_setParam(params);
                params.put("action", "playerror");
                params.put("playtime", String.valueOf(totalPlayTime()));
                // Unlike the heartbeat, the speed here is written with String.valueOf and not with
                // three fixed decimals.
                params.put("speed", String.valueOf(talPlayerStaticsModel.videoRate + talPlayerStaticsModel.audioRate));
                TalDataReportRequest.doReport(PLAYER_STREAM_CMD_ID, params);
                log("REPORT ACTION==>> playerror");
            }
        }

        public void reportNetworkResume() {
            Map<String, String> params = new HashMap<>();
            log_setParam(params);
            params.put("action", "networkresume");
            TalDataReportRequest.doReport(PLAYER_STREAM_CMD_ID, params);
            log("REPORT ACTION==>> networkresume");
        }

        /**
         * The map is built now, so its time and line fields describe the moment the network was
         * lost, not when it is sent.
         */
        public void recordNetErrorData() {
            Map<String, String> params = new HashMap<>();
            params.put("action", "networkerror");
            log_setParam(params);
            networkReportCacheList.add(params);
        }

        /**
         * Sends the cached records in the order they were added, then empties the list, so each is
         * sent only once.
         */
        public void reportExistedNetworkCacheList() {
            for (Map map : networkReportCacheList) {
                TalDataReportRequest.doReport(PLAYER_STREAM_CMD_ID, map);
            }
            networkReportCacheList.clear();
            log("REPORT ACTION==>> networkerror size %s", networkReportCacheList.size());
        }

        /**
         * Uses a different doReport overload without the command id, and holds only the url and no
         * stream or line ids, since log_setParam is not called.
         */
        public void reportResolutionChange(String changeTo, String type) {
            HashMap<String, String> param = new HashMap<>();
            param.put("resolution", changeTo);
            param.put("type", type);
            param.put("action", "set_video_profile");
            param.put("time", TimeUtils.getCurTimeStr());
            param.put("url", currentLineInfo.getUrl());
            TalDataReportRequest.doReport(param);
        }

    }

    /*
     *
     * 线路的自动切换
     * */
    public class TALPlayerAutoChangeLine {

        /**
         * A single thread, so every timeout and error task runs one after another and never in
         * parallel.
         */
        public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

        /**
         * Counts statistics samples in a row with no received data; it is reset whenever data
         * arrives, a reconnect happens, buffering starts or a stop runs.
         */
        public AtomicInteger playerWithoutDataUpdateTimes = new AtomicInteger();

        public ScheduledFuture<?> playErrorScheduledFuture;
        public ScheduledFuture<?> playerConnectTimeoutFuture; //连接超时
        public ScheduledFuture<?> playerFirstVideoSizeTimeoutFuture;//首帧超时
        public ScheduledFuture<?> playerSeriousBufferTimeoutFuture;//卡顿超时

        /**
         * Arms the connect timeout; it is cancelled when the engine reports NetworkConnected.
         */
        public void playerStartConnect() {
            playerConnectTimeout();
        }

        private void playerConnectTimeout() {
            if (scheduler.isShutdown()) {
                return;
            }
            // If NetworkConnected does not come within CONNECT_TIMEOUT seconds, this reconnects
            // with the connect-timeout reason.
            playerConnectTimeoutFuture = scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    try {
                        reconnectForReason(ITALLivePlayer.PlayerAutoChangeLineReason.PlayerAutoChangeLineReasonConnectTimeout);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, Constants.CONNECT_TIMEOUT, TimeUnit.SECONDS);
        }

        private void playerFirstVideoSizeTimeout() {
            if (scheduler.isShutdown()) {
                return;
            }
            // Armed when the network connects and cancelled by the first video size; otherwise it
            // reconnects after FIRST_VIDEOSIZET_IMEOUT seconds.
            playerFirstVideoSizeTimeoutFuture = scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    try {
                        reconnectForReason(ITALLivePlayer.PlayerAutoChangeLineReason.PlayerAutoChangeLineReasonFirstVideoSizeTimeout);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, Constants.FIRST_VIDEOSIZET_IMEOUT, TimeUnit.SECONDS);
        }

        private void playerSeriousBufferTimeout() {
            if (scheduler.isShutdown()) {
                return;
            }
            // Armed at each start of buffering and cancelled at its end; a stall longer than
            // SERIOUS_BUFFERT_IMEOUT seconds reconnects.
            playerSeriousBufferTimeoutFuture = scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    try {
                        reconnectForReason(ITALLivePlayer.PlayerAutoChangeLineReason.PlayerAutoChangeLineReasonBufferTimeout);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, Constants.SERIOUS_BUFFERT_IMEOUT, TimeUnit.SECONDS);
        }

        /**
         * Called from innerStop, so every replay or stop clears the zero-data count and all
         * pending timeouts.
         */
        public void stop() {
            playerWithoutDataUpdateTimes.set(0);
            cancelReconnect();
        }

        /**
         * Cancels all four pending tasks so that an old session's timeout cannot fire for the new
         * one.
         */
        private void cancelReconnect() {
            if (playerConnectTimeoutFuture != null) {
                playerConnectTimeoutFuture.cancel(true);
            }
            if (playerFirstVideoSizeTimeoutFuture != null) {
                playerFirstVideoSizeTimeoutFuture.cancel(true);
            }
            if (playerSeriousBufferTimeoutFuture != null) {
                playerSeriousBufferTimeoutFuture.cancel(true);
            }

            if (playErrorScheduledFuture != null) {
                playErrorScheduledFuture.cancel(true);
            }
        }

        /**
         * After shutdown the timer methods see isShutdown() and return without scheduling.
         */
        public void destory() {
            scheduler.shutdownNow();
        }

        /*
         ********  更新回调 ********
         */
        public void onPlayerDataChanged(TALPlayerStaticsModel dataModel) {
            // Adds up received byte counts, so the check is on whether any bytes arrived in this
            // sample, not on speed.
            float recvRate = dataModel.audioRecvBytes + dataModel.videoRecvBytes;
            if (recvRate == 0) {
                playerWithoutDataUpdateTimes.incrementAndGet();
                // The check is for equality, and the counter is cleared at once, so with a limit
                // of N the Nth empty sample in a row triggers one reconnect and counting starts
                // again.
                if (playerWithoutDataUpdateTimes.get() == Constants.DATA_UPDATE_TIMEOUT) {
                    playerWithoutDataUpdateTimes.set(0);
                    if (bufferReportEnable) {
                        logReport.reportPlayerUpdateTimeout();
                    }
                    playerUpdateTimeout();
                }
            } else {
                playerWithoutDataUpdateTimes.set(0);
            }
        }

        private void playerUpdateTimeout() {
            reconnectForReason(ITALLivePlayer.PlayerAutoChangeLineReason.PlayerAutoChangeLineReasonUpdateTimeout);
        }

        /*
         ********  异常 ********
         */
        public void onPlayerError(ILivePlayer.TALPlayerError talPlayerError) {
            // The error is handled three seconds later on the reconnect thread; a later error
            // replaces the stored future, so the earlier task can no longer be cancelled through
            // it.
            playErrorScheduledFuture = scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    try {
                        changeLineWithPlayerError(talPlayerError);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 3, TimeUnit.SECONDS);
        }

        /**
         * The four known errors become reconnects with their matching reason; anything else, such
         * as NoError, only replays the same line.
         */
        public void changeLineWithPlayerError(ILivePlayer.TALPlayerError playerError) {
            switch (playerError) {
                case TALMediaErrorInternalError:
                    reconnectForReason(ITALLivePlayer.PlayerAutoChangeLineReason.PlayerAutoChangeLineReasonInternalError);
                    break;
                case TALMediaErrorConnectStreamFailed:
                    reconnectForReason(ITALLivePlayer.PlayerAutoChangeLineReason.PlayerAutoChangeLineReasonConnectStreamFailedError);
                    break;
                case TALMediaErrorBadStream:
                    reconnectForReason(ITALLivePlayer.PlayerAutoChangeLineReason.PlayerAutoChangeLineReasonBadStreamError);
                    break;
                case TALMediaErrorEndOfStream:
                    reconnectForReason(ITALLivePlayer.PlayerAutoChangeLineReason.PlayerAutoChangeLineReasonEndOfStreamError);
                    break;
                default:
                    replay();
                    break;
            }
        }

        /**
         * Synchronized and shared by every timeout and error path, so only one reconnect decision
         * runs at a time; it cancels all pending timeouts first.
         */
        private synchronized void reconnectForReason(ITALLivePlayer.PlayerAutoChangeLineReason reason) {
            cancelReconnect();
            // Clearing the buffering start time keeps an unrelated reconnect from being counted as
            // a stall; for a buffer timeout it is kept, so the stall is still measured.
            if (reason != ITALLivePlayer.PlayerAutoChangeLineReason.PlayerAutoChangeLineReasonBufferTimeout) {
                playerInfo.beginDelayTime = 0;
            }
            // A manual change that ends here has failed, so the outside listener gets a timeout
            // event and the mode goes back to Default before the automatic path runs.
            if (connectType == CurrentConnectType.ConnectTypeManual) {
                connectType = CurrentConnectType.ConnectTypeDefault;
                if (listener != null) {
                    listener.onPlayerEvent(ITALLivePlayer.TALLivePlayerEvent.TALLivePlayerEventManualChangeLineTimeout);
                }
                log("TM onPlayerEvent=>>>>%s", ITALLivePlayer.TALLivePlayerEvent.TALLivePlayerEventManualChangeLineTimeout);
            }
            playerWithoutDataUpdateTimes.set(0);
            log("AutoChangeLine 重连/切换线路 reason=%s  autoChangeLineEnable=%s", reason, autoChangeLineEnable + "");
            if (autoChangeLineEnable) {
                connectNextLineForReason(reason);
            } else {
                replay();
                log("AutoChangeLine 重连 reason=%s", reason);
            }
            // The replay-timeout event fires on the fourth call in a row without a first video
            // size: counts 1, 2 and 3 pass, the fourth sees 3, fires, resets to 0 and ends at 1.
            if (replayNum == 3) {
                if (listener != null) {
                    listener.onPlayerEvent(ITALLivePlayer.TALLivePlayerEvent.TALivePlayerEventReplayTimeout);
                }
                log("TM onPlayerEvent=>>>>%s", ITALLivePlayer.TALLivePlayerEvent.TALivePlayerEventReplayTimeout);
                replayNum = 0;
            }
            replayNum++;
        }

        /**
         * Moves to the next line with wrap-around, e.g. with three lines the index goes 0, 1, 2,
         * 0; it does nothing when the list is empty.
         */
        private synchronized void connectNextLineForReason(ITALLivePlayer.PlayerAutoChangeLineReason reason) {
            int lineNum = lineInfoList.size();
            if (lineNum <= 0) {
                return;
            }
            currentLineIndex++;
            currentLineIndex = currentLineIndex >= lineInfoList.size() ? 0 : currentLineIndex;
            // The limit is checked for equality before the increment, so the over-times event
            // fires once, when the count reaches it, and switching goes on after that.
            if (changeLineNum == Constants.LIVE_CHANGELINE_NUMBER_LIMIT) {
                if (listener != null) {
                    listener.onPlayerEvent(ITALLivePlayer.TALLivePlayerEvent.TALLivePlayerEventAutoChangeLineOverTimes);
                }
                log("TM onPlayerEvent=>>>>%s", ITALLivePlayer.TALLivePlayerEvent.TALLivePlayerEventAutoChangeLineOverTimes);
            }
            changeLineNum++;
            LineInfo line = lineInfoList.get(currentLineIndex);
            autoChangeLine(line, reason);
            logReport.reportAutoChangeLineForReason(reason);
            log("TM AutoChangeLine 切换线路 reason=%s lineIndex=%d lineUrl=%s lineId=%s", reason, currentLineIndex, line.getUrl(), line.getLineId());
        }

        /**
         * Turns status changes into timer steps: connect, then first video size, with the
         * buffering timer armed and cancelled around each stall.
         */
        public void onPlayerStatusChanged(ITALLivePlayer.TALLivePlayerStatus status) {

            switch (status) {
                // Reaching the network ends the connect wait and starts the wait for the first
                // video frame size.
                case TALLivePlayerStatusNetworkConnected:
                    if (playerConnectTimeoutFuture != null) {
                        playerConnectTimeoutFuture.cancel(true);
                    }
                    playerFirstVideoSizeTimeout();
                    break;
                // A first video size means playback works, so the replay count is reset and a
                // pending manual or automatic change is reported as successful.
                case TALLivePlayerStatusVideoSize:
                    replayNum = 0;
                    if (playerFirstVideoSizeTimeoutFuture != null) {
                        playerFirstVideoSizeTimeoutFuture.cancel(true);
                    }
                    if (connectType == CurrentConnectType.ConnectTypeManual) {
                        //手动切
                        if (listener != null) {
                            listener.onPlayerEvent(ITALLivePlayer.TALLivePlayerEvent.TALLivePlayerEventManualChangeLineSuccess);
                        }
                        log("TM onPlayerEvent=>>>>%s", ITALLivePlayer.TALLivePlayerEvent.TALLivePlayerEventManualChangeLineSuccess);

                    } else if (connectType == CurrentConnectType.ConnectTypeAuto) {
                        //自动切
                        if (listener != null) {
                            listener.onPlayerEvent(ITALLivePlayer.TALLivePlayerEvent.TALLivePlayerEventAutoChangeLineSuccess);
                        }
                        log("TM onPlayerEvent=>>>>%s", ITALLivePlayer.TALLivePlayerEvent.TALLivePlayerEventAutoChangeLineSuccess);
                    }
                    connectType = CurrentConnectType.ConnectTypeDefault;
                    break;
                // A stop clears every pending timeout, including the delayed error task.
                case TALLivePlayerStatusStopped:
                    cancelReconnect();
                    break;
                // Buffering restarts the zero-data count, so a stall is judged by the buffering
                // timer and not also by the data check.
                case TALLivePlayerStatusStartBuffering:
                    playerWithoutDataUpdateTimes.set(0);
                    playerSeriousBufferTimeout();
                    break;
                case TALLivePlayerStatusStopBuffering:
                    if (playerSeriousBufferTimeoutFuture != null) {
                        playerSeriousBufferTimeoutFuture.cancel(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
