/*
 * Holds a reply about uploading a log file: a status, an int sign, an upload string, a message and
 * a time, all kept as they are given.
 */
package com.cytato.livecore.model;

public class UploadLogFileInfo {
    /**
     * A sign value to compare against; nothing in this class compares sign against it.
     */
    public static final int CAN_UPLOAD = 1;
    public String status;
    public int sign;
    public String upload;
    public String msg;
    public String time;

    public String getMsg() {
        return msg;
    }

    public int getSign() {
        return sign;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getUpload() {
        return upload;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }
}
