/*
 * Carries an end-class request with its API name and a room id. Gson maps the roomid key to
 * roomId, and the id stays a string even though the sample value is numeric.
 */
package com.cytato.livecore.model;

import com.google.gson.annotations.SerializedName;

public class EndClass {
    /**
     * api : endLiveClass
     * roomid : 844279
     */

    public String api;
    @SerializedName("roomid")
    public String roomId;

    public String getApi() {
        return api;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
