/*
 * Carries a mute instruction for one actor: an api name, a version, and two int flags that are
 * read as booleans.
 */
package com.cytato.livecore.model;

public class Mute {
    public String api;
    public String actorId;
    public int muted;
    public int forAll;
    public String version;


    public String getApi() {
        return api;
    }

    public String getActorId() {
        return actorId;
    }

    public int getMuted() {
        return muted;
    }

    /**
     * True only when muted is exactly 1; 0, 2 or -1 all give false, while getMuted returns the raw
     * value.
     */
    public boolean isMute() {
        return muted == 1;
    }

    /**
     * Same rule as isMute: only forAll == 1 counts, and there is no getter that returns the raw
     * value.
     */
    public boolean isForAll() {
        return forAll == 1;
    }

    public String getVersion() {
        return version;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public void setForAll(int forAll) {
        this.forAll = forAll;
    }

    public void setMuted(int muted) {
        this.muted = muted;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
