/*
 * Describes a command that moves a student's small window: its top-left position and size, the
 * courseware window size, a mode, an acknowledgement flag, a request id, an actor, a command name
 * and a seats string. Every field is public, with a matching getter and setter that stores the
 * value unchanged, so no range or consistency check happens here.
 */
package com.cytato.livecore.model;

/**
 * 修改学员小窗口
 */

public class ChangePreviewToFloatCmd {
    /**
     * x : 139 学员小窗口左上角x坐标
     * y : 435 学员小窗口左上角y坐标
     * w : 190 直播内部窗口宽度
     * h : 190 直播内部窗口高度
     * cw : 1334 课件窗口宽度
     * ch : 751 课件窗口高度
     * mode : 0 0:不上麦放到浮窗；1：不上麦放到浮窗并不显示正在浮窗的文字提示
     */

    public int x;
    public int y;
    public int w;
    public int h;
    public int cw;
    public int ch;
    public int st;
    /**
     * Only 0 and 1 are described for mode, yet setMode accepts any int.
     */
    public int mode;
    /**
     * needAck here is an int, unlike AuthorizeMsg, which keeps needAck as a string.
     */
    public int needAck;
    /**
     * requestID is an int, so it is limited to the 32-bit signed range.
     */
    public int requestID;
    public String actor;
    public String cmd;
    public String seats;

    public String getActor() {
        return actor;
    }

    public int getCh() {
        return ch;
    }

    public String getCmd() {
        return cmd;
    }

    public int getCw() {
        return cw;
    }

    public int getH() {
        return h;
    }

    public int getMode() {
        return mode;
    }

    public int getNeedAck() {
        return needAck;
    }

    public int getRequestID() {
        return requestID;
    }

    public String getSeats() {
        return seats;
    }

    public int getSt() {
        return st;
    }

    public int getW() {
        return w;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setCh(int ch) {
        this.ch = ch;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setCw(int cw) {
        this.cw = cw;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setNeedAck(int needAck) {
        this.needAck = needAck;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public void setW(int w) {
        this.w = w;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
