/*
 * Describes a change to a window's position and size over a video picture. It carries a request
 * id, an ack flag, an actor, a command name, geometry, a mode, seats and a whiteboard state. All
 * values are public fields with setters that do no checks.
 */
package com.cytato.livecore.model;

public class PlatformPositionChangeCmd {
//    x:窗口左上角相对于视频画面的横坐标
//    y:窗口左上角相对于视频画面的纵坐标
//    w:窗口的宽度,也就是放大后的宽度
//    h:窗口的高度，也就是放大后的高度
//    cw:窗口客户区的宽
//    ch:窗口客户区的高


    public static final int GO_PLATFORM_FREEDOM = 0;
    /**
     * Values for mode; because mode is a primitive int, an instance that never sets it is in
     * GO_PLATFORM_FREEDOM (0).
     */
    public static final int GO_PLATFORM_ADAPTIVE = 1;
    public int requestID;
    /**
     * An int flag rather than a boolean; nothing here limits it to 0 or 1.
     */
    public int needAck;
    public String actor;
    public String cmd;
    /**
     * The setters accept any int, including negatives or a zero width or height, and an unset
     * value reads as 0.
     */
    public int x;
    public int y;
    public int w;
    public int h;
    public int cw;
    public int ch;
    public int mode;
    public String seats;//视频位置
    public int st;//涂鸦白板状态



    public int getRequestID() {
        return requestID;
    }

    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public String getSeats() {
        return seats;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }

    public int getNeedAck() {
        return needAck;
    }

    public void setNeedAck(int needAck) {
        this.needAck = needAck;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getCw() {
        return cw;
    }

    public void setCw(int cw) {
        this.cw = cw;
    }

    public int getCh() {
        return ch;
    }

    public void setCh(int ch) {
        this.ch = ch;
    }
}
