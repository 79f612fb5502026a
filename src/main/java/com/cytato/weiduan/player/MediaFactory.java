/*
 * Builds a TALLivePlayer from a fluent Builder and keeps it so getLivePlayer() can return it. The
 * Builder holds the lines, view and listener passed to its constructor, plus identity fields and a
 * log upload flag; the MediaFactory(Builder) constructor copies all of these onto the new player.
 * The timeout, buffering, line-change and environment setters never touch the Builder. They write
 * static fields of Constants at once, so their values are process-wide and take effect when the
 * setter runs, even if build() is never called.
 */
package com.cytato.weiduan.player;

import android.view.SurfaceView;

import com.cytato.weiduan.listener.TALLivePlayerListener;
import com.cytato.weiduan.utils.Constants;

import java.util.List;

public class MediaFactory {
 public TALLivePlayer livePlayer;
 public static MediaFactory sInstance;

 /**
  * Leaves livePlayer null, so getLivePlayer() returns null for an instance made this way.
  */
 public MediaFactory() {}

 public TALLivePlayer getLivePlayer() {
  return this.livePlayer;
 }
 //入口方法
 public static class Builder {
  public final List<LineInfo> lines;
  public final SurfaceView playerView;
  /**
   * Each stays null unless its setter is called, and build() passes it to the player as it is.
   */
  public String userid, project_id, version, instId, roomId, teacherId;
  public boolean uploadLog;
  public TALLivePlayerListener listener;

  public Builder(List<LineInfo> lines, SurfaceView playerView, TALLivePlayerListener listener) {
   this.listener = listener;
   this.lines = lines;
   this.playerView = playerView;
  }

  public Builder setUserId(String userId) {
   this.userid = userId;
   return this;
  }

  public Builder setProjectId(String project_id) {
   this.project_id = project_id;
   return this;
  }

  public Builder setVersion(String version) {
   this.version = version;
   return this;
  }

  public Builder setRoomId(String roomId) {
   this.roomId = roomId;
   return this;
  }

  public Builder setInstId(String instId) {
   this.instId = instId;
   return this;
  }

  public Builder setTeacherId(String teacherId) {
   this.teacherId = teacherId;
   return this;
  }

  public Builder setUploadLog(boolean uploadLog) {
   this.uploadLog = uploadLog;
   return this;
  }

  /**
   * 设置连接最大超时时间
   * @param time 秒
   * @return Builder
   */
  public Builder setLiveConnectTimeOut (long time){
    Constants.CONNECT_TIMEOUT = time;
    return this;
  }

  /**
   * 设置首视频尺寸超时
   * @param time 秒
   * @return Builder
   */
  public Builder setliveFirstVideoSizeTimeout (long time){
    Constants.FIRST_VIDEOSIZET_IMEOUT = time;
    return this;
  }

  /**
   * 设置数据更新的超时
   * @param time 秒
   * @return Builder
   */
  public Builder setLiveDataUpdateTimeout (long time){
    Constants.DATA_UPDATE_TIMEOUT = time;
    return this;
  }

  /**
   * 设置连续卡顿超时条件
   * @param miniBuffer 最小单次卡顿
   * @return Builder
   */
  public Builder setLiveSeriousBufferMinBuffer(float miniBuffer){
    // TALPlayerSeriousBufferCounter compares each finished stall against this value times 1000, in
    // milliseconds. With 0.5, a stall must last longer than 500 ms to be recorded.
    Constants.SERIOUSBUFFER_MIN_BUFFER = miniBuffer;
    return this;
  }

  /**
   * 设置连续卡顿时间
   * @param time 秒
   * @return Builder
   */
  public Builder setLiveSeriousBufferPeriod(long time){
    Constants.LIVE_SERIOUS_BUFFER_PERIOD = time;
    return this;
  }
  /**
   * 设置连续卡顿卡顿时长的超时
   * @param time 秒
   * @return Builder
   */
  public Builder setLiveSeriousBufferTimeout (long time){
    // Stalls lasting this many seconds or longer are not recorded by the serious buffer counter.
    // With 10, a 12 s stall gives 12000 < 10000, which is false, so it is skipped.
    Constants.SERIOUS_BUFFERT_IMEOUT = time;
    return this;
  }

  public Builder setLiveChangeLineNumberLimit(long number){
    Constants.LIVE_CHANGELINE_NUMBER_LIMIT = number;
    return this;
  }

  public Builder setIsClearWhenStop(boolean isClear){
    Constants.IS_CLEAR_WHEN_STOP = isClear;
    return this;
  }
  public Builder setEnvironment(Constants.ENVIRONMENT_VARIABLE environment){
    Constants.environment = environment;
    // Runs after environment is assigned, so RELOAD() reads the new value.
    Constants.RELOAD();
    return this;
  }
  public MediaFactory build() {
   return new MediaFactory(this);
  }
 }

 public MediaFactory(Builder builder) {
  // The player gets the listener, lines and view as given, and only identifiers and the log
  // upload flag are set afterwards.
  livePlayer = new TALLivePlayer(builder.listener, builder.lines, builder.playerView);
  livePlayer.setUserId(builder.userid);
  livePlayer.setProjectId(builder.project_id);
  livePlayer.setVersion(builder.version);
  livePlayer.setTeacherId(builder.teacherId);
  livePlayer.setRoomId(builder.roomId);
  livePlayer.setInstId(builder.instId);
  livePlayer.setUpload(builder.uploadLog);
 }
}
