/*
 * Reports whether one actor is talking, with api prefilled as "streamTalkerAck", actorId as an
 * empty string, version as "1" and talking as NOT_TALKING.
 */
package com.cytato.livecore.model;

public class StreamTalkerMsg {
    /**
     * The two talking states are 0 and 1; setTalking takes any int, so other values pass through
     * unchanged.
     */
    public static final int NOT_TALKING = 0;
    public static final int ON_TALKING = 1;

    public String api = "streamTalkerAck";
    public String actorId = "";
    public String version = "1";
    public int talking = NOT_TALKING;

    public String getActorId() {
        return actorId;
    }

    public String getApi() {
        return api;
    }

    public int getTalking() {
        return talking;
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

    public void setTalking(int talking) {
        this.talking = talking;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
