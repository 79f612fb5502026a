/*
 * Declares what a live-stream player offers: setters for identity and reporting, the lists of
 * candidate lines and resolutions, manual line switching, and controls to play, mute, stop and
 * destroy. The nested enums name the connection modes, the reasons for an automatic line change,
 * and the events, errors and statuses a player can report. Only the auto-change reasons carry an
 * explicit integer code.
 */
package com.cytato.weiduan.player;

import java.util.List;

public interface ITALLivePlayer {
    enum CurrentConnectType {
        ConnectTypeDefault, ConnectTypeManual, ConnectTypeAuto;
    }
    /**
     * Each reason carries an explicit code, 1 through 8 in declaration order, which is readable
     * both as the public final field value and through getValue(). The code does not depend on
     * ordinal(), so reordering the constants leaves each code unchanged.
     */
    enum PlayerAutoChangeLineReason {
        PlayerAutoChangeLineReasonConnectTimeout(1), //连接超时
        PlayerAutoChangeLineReasonFirstVideoSizeTimeout(2),//首帧超时
        PlayerAutoChangeLineReasonUpdateTimeout(3),//数据更新超时
        PlayerAutoChangeLineReasonBufferTimeout(4),//连续卡顿超时
        PlayerAutoChangeLineReasonConnectStreamFailedError(5), //failed to connect a stream
        PlayerAutoChangeLineReasonBadStreamError(6), //bad stream
        PlayerAutoChangeLineReasonEndOfStreamError(7), // end of stream
        PlayerAutoChangeLineReasonInternalError(8); //internal error
        public final int value;
        PlayerAutoChangeLineReason(int value) {
            this.value = value;
        }
        public int getValue() {
            return this.value;
        }
    }
    /**
     * These constants carry no explicit code, and neither do the error and status enums below.
     * Only their name and ordinal() identify them, so inserting a constant shifts the ordinal of
     * every constant after it.
     */
    enum TALLivePlayerEvent {
        TALLivePlayerEventUnknown,
        TALLivePlayerEventSeriousBuffer,   //连续卡顿
        TALLivePlayerEventManualChangeLineSuccess, //手动切换成功
        TALLivePlayerEventManualChangeLineTimeout, //手动切换超时
        TALivePlayerEventReplayTimeout,            //点播视频结束超时未结束
        TALLivePlayerEventAutoChangeLineStart,     //自动切换开始
        TALLivePlayerEventAutoChangeLineSuccess,   //自动切换成功
        TALLivePlayerEventAutoChangeLineOverTimes; //自动切换超过设定次数
    }
    enum TALLivePlayerError {
        TALLivePlayerErrorUnknown, //未知错误
        TALLivePlayerErrorNoError, //successful connection
        TALLivePlayerErrorInternalError, //internal error
        TALLivePlayerErrorConnectStreamFailed, //failed to connect a stream
        TALLivePlayerErrorBadStream, //bad stream
        TALLivePlayerErrorEndOfStream; //end of stream
    }
    enum TALLivePlayerStatus {
        TALLivePlayerStatusStarted, //播放开始
        TALLivePlayerStatusStartBuffering, //开始缓冲
        TALLivePlayerStatusStopBuffering, //停止缓冲
        TALLivePlayerStatusStopped, //播放停止
        TALLivePlayerStatusVideoSize, //首次收到视频宽高
        TALLivePlayerStatusNetworkConnected, //首次连接成功
        TALLivePlayerStatusFirstPacket; //首帧时间
    }

    public void setEntryMode(String entryMode) ;

    public boolean isPlaying();

    public boolean isMuted();

    public void setUserId(String userId);

    public void setProjectId(String projectId);

    public void setTeacherId(String teacherId);

    public void setRoomId(String roomId);

    public void setInstId(String instId);

    public void setVersion(String version);

    public void setUpload(boolean isUpload);

    public void setBufferReportEnable(boolean buffer);

    public void setAutoChangeLineEnable(boolean isEnable);

    public void setLineInfoList(List<LineInfo> lineInfoList);

    public void setResolutionList(List<LineInfo> resolutions);

    /**
     * Takes a plain URL string, while manualChangeLine takes a whole LineInfo.
     */
    public void setResolution(String url);

    public void manualChangeLine(LineInfo lineInfo);

    public LineInfo getCurrentLineInfo();

    public void play();

    public void mute(boolean isMuted);

    public void stop();

    public void destroy();
}
