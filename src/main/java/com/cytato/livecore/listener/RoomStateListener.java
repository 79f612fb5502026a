/*
 * Callback for classroom state changes; onState receives one of the STATE_ constants below, 0
 * through 9.
 */
package com.cytato.livecore.listener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 教室状态的回调
 */
@Deprecated
public interface RoomStateListener {


    void onState(@RoomState int state);

    //初始 还没加入频道
    int STATE_INIT = 0;

    //已经加入频道
    int STATE_CONNECT_CHANNEL = 1;

    //课程结束
    int STATE_FINISH = 2;

    //教室销毁
    int STATE_DESTROYED = 3;

    //权限未授予
    int STATE_PERMISSION_NOT_GRANTED = 4;

    //推流成功
    int STATE_LIVE_STREAM_JOINED = 5;

    //已离开
    int STATE_LEAVED = 6;

    // 音视频失败
    int STATE_FAILED = 7;

    // 被业务踢出房间
    int STATE_FORCE_EXIT = 8;

    // 网络断开 音视频SDK在尝试重连
    int STATE_RECONNECT = 9;

    /**
     * A source-only marker that lists no values, so onState arguments are not checked.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface RoomState{

    }


}
