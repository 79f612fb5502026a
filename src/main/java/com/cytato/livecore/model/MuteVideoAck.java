/*
 * Builds an acknowledgement whose api is preset to "muteVideoAck" and whose version is preset to
 * "2.0", so a new instance needs only result and actorId set.
 */
package com.cytato.livecore.model;

public class MuteVideoAck {
    /**
     * These are the intended values for result, but the field accepts any string and stays null
     * until setResult is called.
     */
    public static final String RESULT_REJECT = "reject";
    public static final String RESULT_TIMEOUT = "timeout";

    public String api = "muteVideoAck";
    public String result;
    public String actorId;
    public String version = "2.0";



    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getActorId() {
        return actorId;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
