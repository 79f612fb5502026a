/*
 * Holds a lesson replay state: a status code, the lesson id and a play URL string. Gson maps these
 * from the snake-case keys lesson_id and play_url.
 */
package com.cytato.livecore.model;

import com.google.gson.annotations.SerializedName;

public class ReplayResult {

    public static final int STATUS_LOADING = 0;
    public static final int STATUS_OK = 1;

    /**
     * Defaults to 0, which equals STATUS_LOADING, so an instance whose status was never set
     * reports loading.
     */
    public int status;
    @SerializedName("lesson_id")
    public String lessonId;
    @SerializedName("play_url")
    public String playUrl;

    public int getStatus() {
        return status;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    @Override
    public String toString() {
        // Quotes the two strings, and a null one prints as 'null' inside the quotes.
        return "ReplayResult{" +
                "status=" + status +
                ", lessonId='" + lessonId + '\'' +
                ", playUrl='" + playUrl + '\'' +
                '}';
    }
}
