/*
 * Pairs a command string with a data payload object; the nested DataBean declares no fields, so it
 * carries nothing beyond being present or null.
 */
package com.cytato.liveui.bean;

public class InteractionH5 {

    public String cmd;
    public DataBean data;

    public String getCmd() {
        return cmd;
    }

    public DataBean getData() {
        return data;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

    }
}
