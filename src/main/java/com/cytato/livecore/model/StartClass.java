/*
 * Carries a start-class message as three strings, room, api and unixtime, all null until set;
 * unixtime is kept as text, so callers convert it if they need a number.
 */
package com.cytato.livecore.model;

public class StartClass {
    public String room;
    public String api;
    public String unixtime;

    public String getApi() {
        return api;
    }

    public String getRoom() {
        return room;
    }

    public String getUnixtime() {
        return unixtime;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setRoom(String room) {
        this.room = room;
    }
    public void setUnixtime(String unixtime) {
        this.unixtime = unixtime;
    }
}
