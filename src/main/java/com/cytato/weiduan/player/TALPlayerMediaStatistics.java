/*
 * Polls an ILivePlayer for per-stream media statistics, copies the audio and video figures into
 * one shared TALPlayerStaticsModel, and hands that model to a listener. start() schedules a poll
 * on a single daemon thread every second, after a one-second delay, with isTimerTick true. stop()
 * cancels that schedule but keeps the executor, so start() can schedule again. destory() shuts the
 * executor down, and any later start() returns without scheduling.
 */
package com.cytato.weiduan.player;

import com.garrora.mediasdk.ILivePlayer;
import com.garrora.mediasdk.PlayMediaStatistics;
import com.cytato.commonutils.thread.ThreadFactoryBuilder;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class TALPlayerMediaStatistics {
    public ScheduledExecutorService scheduler;
    public ScheduledFuture<?> beeperHandle;
    public TALPlayerMediaStatisticsListener statisticsListener;
    public TALPlayerStaticsModel talPlayerStaticsModel;

    public final ILivePlayer italPlayer;

    public TALPlayerMediaStatistics(ILivePlayer italPlayer, TALPlayerMediaStatisticsListener statisticsListener) {
        this.italPlayer = italPlayer;
        this.statisticsListener = statisticsListener;
        initTalPlayerStaticsModel();
        ThreadFactory threadFactory = new ThreadFactoryBuilder().setNameFormat("TALPlayerMediaStatistics-thread-%d")
                .setDaemon(true).build();
        scheduler = new ScheduledThreadPoolExecutor(1, threadFactory);
    }

    public void destory() {
        scheduler.shutdownNow();
    }

    public void initTalPlayerStaticsModel() {
        talPlayerStaticsModel = new TALPlayerStaticsModel();
    }

    public interface TALPlayerMediaStatisticsListener {
        void onTALPlayerMediaStatistics(TALPlayerStaticsModel playerStaticsModel, boolean isTimerTick);
    }

    public void refreshPlayerStatistics(boolean isTimerTick) {
        PlayMediaStatistics[] playerStaticsArray = italPlayer.getStatistics();
        if (null != playerStaticsArray) {

            // Every entry writes the same model fields, so the listener sees only the last entry's
            // figures. An empty array still calls the listener, with the values from the previous
            // poll.
            for (int i = 0; i < playerStaticsArray.length; i++) {

                PlayMediaStatistics.PlayStreamStatisticsResult audio = playerStaticsArray[i].a;
                // Bit rates are divided by 8 to give bytes, so 64000 becomes 8000.0. The transport
                // rate goes into the RecvBytes field unconverted.
                talPlayerStaticsModel.audioRate = audio.codecBitRate / 8.0F;
                talPlayerStaticsModel.audioRecvBytes = audio.transBitRate;
                talPlayerStaticsModel.audioRecvFrames = audio.renderFrameRate;
                talPlayerStaticsModel.audioDecFrames = audio.codecFrameRate;

                PlayMediaStatistics.PlayStreamStatisticsResult video = playerStaticsArray[i].v;
                // videoDecFrames still holds the previous value here, because it is updated only
                // at the end of this block. So the result is new minus previous: 1230 after 1200
                // gives 30.
                talPlayerStaticsModel.videoFps = calculateRate(video.codecFrameRate, talPlayerStaticsModel.videoDecFrames, 1, 1);
                talPlayerStaticsModel.videoRate =  video.codecBitRate / 8.0F;
                talPlayerStaticsModel.videoRecvBytes = video.transBitRate;
                talPlayerStaticsModel.videoRecvFrames = video.renderFrameRate;
                talPlayerStaticsModel.videoDecFrames = video.codecFrameRate;
            }
            statisticsListener.onTALPlayerMediaStatistics(talPlayerStaticsModel, isTimerTick);
        }
    }

    public void start() {
        if (scheduler.isShutdown()) {
            return;
        }
        // Fixed delay means each run starts one second after the previous run ends, so a slow poll
        // pushes later ones back instead of overlapping them. The catch keeps an exception from
        // escaping run(), which would stop all later runs.
        beeperHandle = scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                try {
                    refreshPlayerStatistics(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }, 1, 1, TimeUnit.SECONDS);
    }

    public void stop() {
        if (beeperHandle != null) {
            beeperHandle.cancel(true);
        }
    }

    /**
     * Gives (lastBytes - nowBytes) * squareRatio / timeInterval, which is the plain difference
     * when both are 1. A zero timeInterval gives infinity or NaN, because float division does not
     * throw.
     */
    public float calculateRate(float lastBytes, float nowBytes, float timeInterval, float squareRatio) {
        return (lastBytes - nowBytes) * squareRatio / timeInterval;
    }
}
