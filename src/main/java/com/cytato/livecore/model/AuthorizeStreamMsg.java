/*
 * Carries a camera and microphone authorisation message: the actor it concerns, the API name and
 * version, whether a prompt is wanted, and which streams to send. The fields are public and
 * mirrored by getters and setters that store values unchecked.
 */
package com.cytato.livecore.model;

public class AuthorizeStreamMsg {

    /**
     * 摄像头，麦克风授权信令
     */


    /**
     * prompt:1,
     * streamType:0,
     * api:"authorizeStream",
     * version:"1.0.0"
     */

    public String actorId;
    public String api;
    public String version;

    public static final int NO_PROMPT = 0;//其他人授权，无需弹框提示
    public static final int NEED_PROMPT = 1;//自己授权，需要弹框提示

    public static final int STREAM_TYPE_NONE = 0;//不发音视频流
    public static final int STREAM_TYPE_VIDEO = 1;//发视频流
    public static final int STREAM_TYPE_AUDIO = 2;//发音频流
    /**
     * ALL (3) is the bitwise OR of VIDEO (1) and AUDIO (2), since 1 | 2 = 3, but nothing here
     * tests bits and streamType is stored as given.
     */
    public static final int STREAM_TYPE_ALL = 3;//音视频都发

    /**
     * Defaults to NEED_PROMPT, so an instance built without calling setPrompt carries 1.
     */
    public int prompt = NEED_PROMPT;
    public int streamType;

    public String getActorId() {
        return actorId;
    }

    public String getApi() {
        return api;
    }

    public int getPrompt() {
        return prompt;
    }

    public int getStreamType() {
        return streamType;
    }

    public String getVersion() {
        return version;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setPrompt(int prompt) {
        this.prompt = prompt;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
