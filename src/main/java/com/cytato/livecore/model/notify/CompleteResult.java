package com.cytato.livecore.model.notify;

/** The outcome of entering or leaving a room: 0 is success. */
public class CompleteResult {
    public int code;
    public String info;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "CompleteResult{code=" + code + ", info='" + info + "'}";
    }
}
