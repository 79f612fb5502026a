// Stands in for the Tencent IM SDK (v2 API): a user's profile.
package com.tencent.imsdk.v2;

/**
 * Plain profile holder; ID, nickname and face URL start empty.
 */
public class V2TIMUserFullInfo {
    private String userID = "";
    private String nickName = "";
    private String faceUrl = "";

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
