package com.cytato.livestream.interfaces;

import com.cytato.livestream.entity.LiveStreamQuality;

/**
 * Receives events from the active engine; instances are added and removed through
 * addLiveStreamCallBack and removeLiveStreamCallback, and removeAllLiveStreamCallback drops them
 * all. In onNetworkQuality, rxQuality arrives as a String while the NET_QUALITY_ constants are
 * ints. onError documents two codes: for 1012 the event carries no stream id, and for 1111 (server
 * recording) it carries the failed streamId.
 */
public interface ILiveStreamCallBack {

    /**
     * 登录流服务位置channelId成功
     * @param channelId
     */
    public void onLoginChannelSuccess(String channelId);

    /**
     * 登录流服务器channelId失败
     * @param channelId
     */
    public void onLoginChannelFail(String channelId);

    /**
     * 流id streamId 开始推流成功
     * @param streamId
     */
    public void onPublishSuccess(String streamId);

    /**
     * 流streamId 停止推流
     * @param streamId
     */
    public void onPublishStop(String streamId);

    /**
     * 流playStream 开始播放成功
     * @param streamId
     */
    public void onPlaySuccess(String streamId);

    /**
     * 流playStream 停止播放
     * @param streamId
     */
    public void onPlayStop(String streamId);

    /**
     * 通用错误说明:
     * ----1012 回调结构体sEvent内容:
     * ---code: 错误码
     * ---SEID: 空
     * ---description: 失败原因
     *  ----1111 服务器录制回调结构体sEvent内容:
     * ---code: 错误码
     * ---SEID: 错误的streamId
     * ---description: 失败原因
     * @param code
     * @param message
     */
    public void onError(int code, String message);

    /**
     * 直播视频大小发生改变 主要用来回调视频流的宽、高（上层可根据比例去缩放、设置VIew的宽高等）
     * @param width 视频宽
     * @param height 视频高
     */
    public void onVideoSizeChanged(int width,int height);

    /**
     * 推流失败
     * @param code 错误码
     * @param subCode 子错误码
     * @param streamId 流ID
     */
    public void onPublishError(int code,int subCode ,String streamId);

    /**
     * 播放流失败
     * @param code 错误码
     * @param subCode 子错误码
     * @param streamId 流ID
     */
    public void onPlayError(int code,int subCode, String streamId);

    /**
     * 网络质量回调
     * @param uid 用户自己的uid
     * @param txQuality 有线网设备---此参数无效固定返回0
     * @param rxQuality 接收质量
     */
    public void onNetworkQuality(int uid, int txQuality, String rxQuality);

    /**
     * 推流质量统计信息
     * @param streamId streamId
     * @param msg 质量对象
     */
    public void onPublishQualityUpdate(String streamId, LiveStreamQuality msg);

    /**
     * 拉流质量统计信息
     * @param streamId streamId
     * @param msg 质量对象
     */
    public void onPlayQualityUpdate(String streamId, LiveStreamQuality msg);

    /**
     * 服务器录制开始回调
     */
    public void onServerRecordStart();

    /**
     * 服务器录制 停止回调主要的是返回 服务器录制的文件列表
     * @param fileListSize 录制文件列表集合的大小（集合新sdk已经取消了，先保留该参数）
     */
    public void onServerRecordStop(int fileListSize);


}
