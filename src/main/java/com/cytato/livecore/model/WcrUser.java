/*
 * Holds one participant's live-stream state: identity, stream id and play URLs, audio, video and
 * playing flags, online status, and play-mode values. Its fields are public, and the getters and
 * setters store and return values without checks. The int constants describe streamType and status
 * values and the string constants describe play-mode and role values, but nothing in the class
 * checks a field against them. toString prints every field, for logging.
 */
package com.cytato.livecore.model;

public class WcrUser {

    /**
     * 播放模式：无在播的视频
     */
    public static final int STREAM_TYPE_INVALID = 0x00;
    /**
     * 播放模式：老师的摄像头视频在播
     */
    public static final int STREAM_TYPE_VIDEO = 0x01;
    /**
     * 播放模式：老师摄像头声音在播
     */
    public static final int STREAM_TYPE_AUDIO = 0x02;
    /**
     * 播放模式：老师的摄像头音视频都在播
     */
    public static final int STREAM_TYPE_ALL = 0x03;
    /**
     * 播放模式：老师的屏幕共享在播
     */
    public static final int STREAM_TYPE_SCREEN = 0X04;
    /**
     * 播放模式：老师的屏幕和摄像头在播
     */
    public static final int STREAM_TYPE_SCREEN_VIDEO = 0X05;
    /**
     * 播放模式：老师的屏幕和摄像头声音在播
     */
    public static final int STREAM_TYPE_SCREEN_AUDIO = 0X06;
    /**
     * 播放模式：老师的屏幕和摄像头及声音都在播
     */
    public static final int STREAM_TYPE_SCREEN_ALL = 0X07;
    /**
     * 课程系统用户角色
     */
    public static final String ROLE_TEACHER = "teacher";
    /**
     * Same role strings as those in WcrClassJoinInfo.User; no code here checks actorType or any
     * other field against them.
     */
    public static final String ROLE_STUDENT = "student";
    public static final String ROLE_ASSISTANT = "assistant";
    /**
     * Values for status. status starts at 0, which equals STATUS_OFFLINE, until setStatus assigns
     * another value.
     */
    public static final int STATUS_ONLINE = 1;
    public static final int STATUS_OFFLINE = 0;
    /**
     * String codes matching the String field streamPlayMode; the int field playMode is separate
     * and cannot hold these values.
     */
    public static final String FULL_SCREEN_PLAY = "1";
    public static final String NORMAL_PLAY = "2";
    public static final String ONLY_AUDIO_PLAY = "3";


    public String userId;
    public String userName;
    public String streamId;

    /**
     * All three flags default to false and are set independently; nothing here updates them from
     * streamType or the reverse.
     */
    public boolean audioOpen;
    public boolean videoOpen;
    public boolean playing;

    public int playMode;
    public int status;
    /**
     * Holds one of the STREAM_TYPE_ values, which combine as bits: 0x01 camera video, 0x02 camera
     * audio, 0x04 screen. So 0x07 means all three, and (streamType & 0x04) != 0 tests for a screen
     * share; the default is 0, STREAM_TYPE_INVALID.
     */
    public int streamType;

    public String actorType;
    /**
     * 老师视频播放地址，可以是RTMP|HTTP-FLV|HTTP-HLS，默认为空，以配置中心下发地址为准
     */
    public String teacherStreamUrl;
    /**
     * 辅助视图播放地址，可以是RTMP|HTTP-FLV|HTTP-HLS，默认为空
     */
    public String screenStreamUrl;
    /**
     * 播放模式 1-默认、2-辅助视图、3-只播放音频
     */
    public String streamPlayMode;
    /**
     * 是否参与连麦
     */
    public boolean joined;
    /**
     * 直播服务类型(标识使用的是即构还是众引)
     */
    public String streamService;

    public String getActorType() {
        return actorType;
    }

    public int getPlayMode() {
        return playMode;
    }

    public String getScreenStreamUrl() {
        return screenStreamUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getStreamPlayMode() {
        return streamPlayMode;
    }

    public String getStreamService() {
        return streamService;
    }

    public int getStreamType() {
        return streamType;
    }

    public String getTeacherStreamUrl() {
        return teacherStreamUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isAudioOpen() {
        return audioOpen;
    }

    public boolean isJoined() {
        return joined;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isVideoOpen() {
        return videoOpen;
    }

    public void setActorType(String actorType) {
        this.actorType = actorType;
    }

    public void setAudioOpen(boolean audioOpen) {
        this.audioOpen = audioOpen;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setScreenStreamUrl(String screenStreamUrl) {
        this.screenStreamUrl = screenStreamUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setStreamPlayMode(String streamPlayMode) {
        this.streamPlayMode = streamPlayMode;
    }

    public void setStreamService(String streamService) {
        this.streamService = streamService;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setTeacherStreamUrl(String teacherStreamUrl) {
        this.teacherStreamUrl = teacherStreamUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVideoOpen(boolean videoOpen) {
        this.videoOpen = videoOpen;
    }

    @Override
    public String toString() {
        return "WcrUser{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", streamId='" + streamId + '\'' +
                ", audioOpen=" + audioOpen +
                ", videoOpen=" + videoOpen +
                ", playing=" + playing +
                ", playMode=" + playMode +
                ", status=" + status +
                ", streamType=" + streamType +
                ", actorType='" + actorType + '\'' +
                ", teacherStreamUrl='" + teacherStreamUrl + '\'' +
                ", screenStreamUrl='" + screenStreamUrl + '\'' +
                ", streamPlayMode='" + streamPlayMode + '\'' +
                ", joined=" + joined +
                ", streamService='" + streamService + '\'' +
                '}';
    }
}
