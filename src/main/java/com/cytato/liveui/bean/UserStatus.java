/*
 * Holds the media and interaction state of one actor. Video and audio start enabled, scribble
 * starts disabled, the award count starts at zero, and the enter position is set by the caller.
 * All fields are public, so they can be read and changed directly as well as through the
 * accessors.
 */
package com.cytato.liveui.bean;

public class UserStatus {
    public String actorId;
    public boolean isVideoEnable = true;
    public boolean isAudioEnable = true;
    public boolean isScribbleEnable = false;
    /**
     * Has no initializer, so it stays 0 until setEnterPosition is called.
     */
    public int enterPosition;
    public int awardNum = 0;

    public UserStatus(String actorId) {
        this.actorId = actorId;
    }

    /**
     * Leaves actorId null; callers must set it before using the status to identify an actor.
     */
    public UserStatus() {

    }

    public String getActorId() {
        return actorId;
    }

    public int getAwardNum() {
        return awardNum;
    }

    public int getEnterPosition() {
        return enterPosition;
    }

    public boolean isAudioEnable() {
        return isAudioEnable;
    }

    public boolean isScribbleEnable() {
        return isScribbleEnable;
    }

    public void setScribbleEnable(boolean scribbleEnable) {
        isScribbleEnable = scribbleEnable;
    }

    public boolean isVideoEnable() {
        return isVideoEnable;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public void setAudioEnable(boolean audioEnable) {
        isAudioEnable = audioEnable;
    }

    public void setAwardNum(int awardNum) {
        this.awardNum = awardNum;
    }

    public void setEnterPosition(int enterPosition) {
        this.enterPosition = enterPosition;
    }

    public void setVideoEnable(boolean videoEnable) {
        isVideoEnable = videoEnable;
    }
}
