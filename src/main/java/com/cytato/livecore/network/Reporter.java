/*
 * Sends named event reports to the report server through ChannelReporter. Each public method
 * passes its own name as opt, with its arguments, to report. report builds a flat string map of
 * opt, v0..vn and, when known, lid for the class set by setJoinInfo. The request runs on the io
 * scheduler and its result and error are both ignored, so a caller never learns whether a report
 * arrived. Nothing is sent while ChannelReporter.instance is null or reporting is off, and a
 * report made then is lost rather than queued.
 */
package com.cytato.livecore.network;

import android.content.Context;

import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.msgchannel.report.ChannelReporter;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * The room's event reports. Each event goes to the report server (the one LiveRoomManager.init
 * gives ChannelReporter) as opt=NAME with the caller's values v0..vn (a context stands for the
 * app's package) and the class from setJoinInfo; a failed report is dropped.
 */
public class Reporter {
    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully built
     * Reporter.
     */
    private static volatile Reporter instance;
    /**
     * Read by every report for the class id; while it is null, reports carry no lid.
     */
    private WcrClassJoinInfo joinInfo;

    public static Reporter getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two racing threads from each building one.
        if (instance == null) {
            synchronized (Reporter.class) {
                if (instance == null) {
                    instance = new Reporter();
                }
            }
        }
        return instance;
    }

    /**
     * Reports made before this call carry no lid; passing null drops lid again.
     */
    public void setJoinInfo(WcrClassJoinInfo joinInfo) {
        this.joinInfo = joinInfo;
    }

    /**
     * Every event method below forwards its arguments unchanged under a literal opt string.
     * Renaming a method therefore leaves the server-side event name as it was, and the string must
     * be edited by hand. This one sends hideChatView, without the report prefix the others carry.
     */
    public void hideChatView(Object... values) {
        report("hideChatView", values);
    }

    public void reportAppBackground(Object... values) {
        report("reportAppBackground", values);
    }

    public void reportAvJoinRet(Object... values) {
        report("reportAvJoinRet", values);
    }

    public void reportCancelHandUp(Object... values) {
        report("reportCancelHandUp", values);
    }

    public void reportChangeStreamSDK(Object... values) {
        report("reportChangeStreamSDK", values);
    }

    public void reportCloseCameraOnPlatform(Object... values) {
        report("reportCloseCameraOnPlatform", values);
    }

    public void reportCloudInit(Object... values) {
        report("reportCloudInit", values);
    }

    public void reportCloudInitRet(Object... values) {
        report("reportCloudInitRet", values);
    }

    public void reportCommonOpt(Object... values) {
        report("reportCommonOpt", values);
    }

    public void reportDevice(Object... values) {
        report("reportDevice", values);
    }

    public void reportDevices(Object... values) {
        report("reportDevices", values);
    }

    public void reportDocOpen(Object... values) {
        report("reportDocOpen", values);
    }

    public void reportDocOpenRet(Object... values) {
        report("reportDocOpenRet", values);
    }

    public void reportDoodleEvent(Object... values) {
        report("reportDoodleEvent", values);
    }

    public void reportError(Object... values) {
        report("reportError", values);
    }

    public void reportFailPull(Object... values) {
        report("reportFailPull", values);
    }

    public void reportGoPlatform(Object... values) {
        report("reportGoPlatform", values);
    }

    public void reportHandUp(Object... values) {
        report("reportHandUp", values);
    }

    public void reportInteractionAction(Object... values) {
        report("reportInteractionAction", values);
    }

    public void reportJoinRoom(Object... values) {
        report("reportJoinRoom", values);
    }

    public void reportJoinRoomEvent(Object... values) {
        report("reportJoinRoomEvent", values);
    }

    public void reportJoinRoomRet(Object... values) {
        report("reportJoinRoomRet", values);
    }

    public void reportLeaveRoomEvent(Object... values) {
        report("reportLeaveRoomEvent", values);
    }

    public void reportLianMaiRet(Object... values) {
        report("reportLianMaiRet", values);
    }

    public void reportLiveAutoChangeLine(Object... values) {
        report("reportLiveAutoChangeLine", values);
    }

    public void reportMediaDevice(Object... values) {
        report("reportMediaDevice", values);
    }

    public void reportMediaQuality(Object... values) {
        report("reportMediaQuality", values);
    }

    public void reportNetstateMessage(Object... values) {
        report("reportNetstateMessage", values);
    }

    public void reportReplayChangeLine(Object... values) {
        report("reportReplayChangeLine", values);
    }

    public void reportReplayerAction(Object... values) {
        report("reportReplayerAction", values);
    }

    public void reportResponseLianMain(Object... values) {
        report("reportResponseLianMain", values);
    }

    public void reportRewardReceive(Object... values) {
        report("reportRewardReceive", values);
    }

    public void reportScribbleAuthorized(Object... values) {
        report("reportScribbleAuthorized", values);
    }

    public void reportScribbleConnectStatus(Object... values) {
        report("reportScribbleConnectStatus", values);
    }

    public void reportScribbleEnterRoomRet(Object... values) {
        report("reportScribbleEnterRoomRet", values);
    }

    public void reportScribbleStartJoin(Object... values) {
        report("reportScribbleStartJoin", values);
    }

    public void reportScribbleUnAuthorized(Object... values) {
        report("reportScribbleUnAuthorized", values);
    }

    public void reportStartPublish(Object... values) {
        report("reportStartPublish", values);
    }

    public void reportStartPull(Object... values) {
        report("reportStartPull", values);
    }

    public void reportStartShareScreen(Object... values) {
        report("reportStartShareScreen", values);
    }

    public void reportStopPublish(Object... values) {
        report("reportStopPublish", values);
    }

    public void reportStopPull(Object... values) {
        report("reportStopPull", values);
    }

    public void reportTMBufferBull(Object... values) {
        report("reportTMBufferBull", values);
    }

    public void reportTMBufferPlay(Object... values) {
        report("reportTMBufferPlay", values);
    }

    public void reportTMInit(Object... values) {
        report("reportTMInit", values);
    }

    public void reportTipInfo(Object... values) {
        report("reportTipInfo", values);
    }

    public void reportWaitReplayTime(Object... values) {
        report("reportWaitReplayTime", values);
    }

    /**
     * Example: report("reportStartPull", context, 3, null) sends opt=reportStartPull, v0=the app's
     * package name, v1="3" and v2="null".
     */
    private void report(String opt, Object... values) {
        Map<String, String> params = new HashMap<>();
        params.put("opt", opt);
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            // A Context becomes its package name instead of its toString text. Every other value
            // goes through String.valueOf, so null arrives as the text "null". Keys follow
            // argument order from v0.
            params.put("v" + i, v instanceof Context ? ((Context) v).getPackageName() : String.valueOf(v));
        }
        // lid is added only when both the join info and its class info exist, and holds the class
        // UUID as text.
        if (joinInfo != null && joinInfo.getClassInfo() != null) {
            params.put("lid", String.valueOf(joinInfo.getClassInfo().getClassUUID()));
        }
        // The reporter is looked up on each call, so reports start flowing as soon as
        // ChannelReporter is set up and isReportOpen is true.
        ChannelReporter reporter = ChannelReporter.instance;
        if (reporter != null && reporter.isReportOpen) {
            // The subscription joins the reporter's CompositeDisposable, so whatever disposes that
            // container also cancels reports still in flight. Both handlers are empty, so failures
            // pass silently.
            reporter.compositeDisposable.add(reporter.apiService.reportDataToKibana("critical.gif", params)
                    .subscribeOn(Schedulers.io())
                    .subscribe(r -> { }, e -> { }));
        }
    }
}
