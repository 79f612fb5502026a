/*
 * Mutable holder pairing an int startNum with a doodle-authorization flag; both fields are public
 * and also exposed through plain getters and setters.
 */
package com.cytato.liveui.smallclass.entity;

public class UserState {
    public int startNum;
    public boolean isDoodleAuthorize;

    public int getStartNum() {
        return startNum;
    }

    public boolean isDoodleAuthorize() {
        return isDoodleAuthorize;
    }

    public void setDoodleAuthorize(boolean doodleAuthorize) {
        isDoodleAuthorize = doodleAuthorize;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }
}
