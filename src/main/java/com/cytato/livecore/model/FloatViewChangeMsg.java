/*
 * Reports a new geometry for the floating preview window: position, size, the courseware window
 * size, a state value and an optional actor. cmd is preset to floatPreviewGeometryChanged, so a
 * new instance already names its command, while all other fields start at 0 or null.
 */
package com.cytato.livecore.model;

public class FloatViewChangeMsg {

    /**
     * {
     * cmd:floatPreviewGeometryChanged
     * x:0                  浮窗坐标是视频数组index[0]的位置
     * y:0
     * w:640                浮窗宽
     * h:360                浮窗高
     * cw:1920              课件窗口宽
     * ch:1080              课件窗口高
     * st:0                 0=显示状态
     * [actor:actorId]      上下讲台的老师id，可能没有
     * }
     */

    public String cmd = "floatPreviewGeometryChanged";
    /**
     * With the sample values, a 640 by 360 window in a 1920 by 1080 courseware area covers a third
     * of its width and of its height.
     */
    public int x;
    public int y;
    public int w;
    public int h;
    public int cw;
    public int ch;
    public int st;

    /**
     * actor may be absent and then stays null, so callers must check it before use.
     */
    public String actor;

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
