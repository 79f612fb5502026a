/*
 * Builds a message preset with api "rejectTalk" and version "1.0" for one actor, so only actorId
 * and actorName need setting.
 */
package com.cytato.livecore.model;

public class RejectTalkMsg {

    public String api = "rejectTalk";
    /**
     * version has no getter or setter; read or change the public field directly.
     */
    public String version = "1.0";
    public String actorId;
    public String actorName;



    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }


    public String getActorId() {
        return actorId;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public String getActorName() {
        return actorName;
    }

    public void setActorName(String actorName) {
        this.actorName = actorName;
    }
}
