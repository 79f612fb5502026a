/*
 * Mutable holder for per-class session data: room and user configuration, join info, channel host,
 * log upload info, a flag and the small-class group list. Setting the group list through its
 * setter rebuilds a reverse index from user id to group id. Because the fields are public,
 * assigning smallClassGroups directly skips that rebuild until mapSmallClassGroups is called.
 */
package com.cytato.livecore;

import com.cytato.livecore.model.RoomLevelConfigInfo;
import com.cytato.livecore.model.SmallClassGroup;
import com.cytato.livecore.model.UploadLogFileInfo;
import com.cytato.livecore.model.UserLevelConfigInfo;
import com.cytato.livecore.model.WcrClassJoinInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WcrContext {
    public RoomLevelConfigInfo roomConfigInfo;
    public WcrClassJoinInfo classJoinInfo;
    public String channelHost;
    public UploadLogFileInfo uploadLogFileInfo;
    public UserLevelConfigInfo userLevelConfigInfo;
    public boolean is51plan;
    public List<SmallClassGroup> smallClassGroups;
    public Map<Integer, Integer> smallClassGroupsMap;

    public String getChannelHost() {
        return channelHost;
    }

    public WcrClassJoinInfo getClassJoinInfo() {
        return classJoinInfo;
    }

    public RoomLevelConfigInfo getRoomConfigInfo() {
        return roomConfigInfo;
    }

    public List<SmallClassGroup> getSmallClassGroups() {
        return smallClassGroups;
    }

    public Map<Integer, Integer> getSmallClassGroupsMap() {
        return smallClassGroupsMap;
    }

    public UploadLogFileInfo getUploadLogFileInfo() {
        return uploadLogFileInfo;
    }

    public UserLevelConfigInfo getUserLevelConfigInfo() {
        return userLevelConfigInfo;
    }

    public boolean isIs51plan() {
        return is51plan;
    }

    /**
     * Rebuilds the index from scratch on each call. With a null list it returns early and the
     * previous map stays in place. Groups whose user list is null are skipped. A user listed in
     * two groups ends up mapped to the later one: user 7 in group 1 and then group 3 maps to 3.
     */
    public void mapSmallClassGroups() {
        if (smallClassGroups == null) {
            return;
        }
        smallClassGroupsMap = new HashMap<>();
        for (SmallClassGroup group : smallClassGroups) {
            if (group.getGroup_users() == null) {
                continue;
            }
            for (int user : group.getGroup_users()) {
                smallClassGroupsMap.put(user,group.getGroup_id());
            }
        }
    }

    public void setChannelHost(String channelHost) {
        this.channelHost = channelHost;
    }

    public void setClassJoinInfo(WcrClassJoinInfo classJoinInfo) {
        this.classJoinInfo = classJoinInfo;
    }

    public void setIs51plan(boolean is51plan) {
        this.is51plan = is51plan;
    }

    public void setRoomConfigInfo(RoomLevelConfigInfo roomConfigInfo) {
        this.roomConfigInfo = roomConfigInfo;
    }

    /**
     * The field is assigned first so that mapSmallClassGroups reads the new list rather than the
     * old one.
     */
    public void setSmallClassGroups(List<SmallClassGroup> smallClassGroups) {
        this.smallClassGroups = smallClassGroups;
        mapSmallClassGroups();
    }

    /**
     * Replaces the index directly, without checking it against smallClassGroups; a later
     * setSmallClassGroups call with a non-null list overwrites it.
     */
    public void setSmallClassGroupsMap(Map<Integer, Integer> smallClassGroupsMap) {
        this.smallClassGroupsMap = smallClassGroupsMap;
    }

    public void setUploadLogFileInfo(UploadLogFileInfo uploadLogFileInfo) {
        this.uploadLogFileInfo = uploadLogFileInfo;
    }

    public void setUserLevelConfigInfo(UserLevelConfigInfo info) {
        this.userLevelConfigInfo = info;
    }
}
