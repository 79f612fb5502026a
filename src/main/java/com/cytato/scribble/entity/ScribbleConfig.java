/*
 * Holds the settings for joining a room on a service: endpoint URL and port, room ID and type,
 * user ID, name and role, and a new-service flag. Each field is public and also exposed through
 * getters and setters, so it can be changed directly. equals and hashCode cover all eight fields
 * and compare strings null-safely, so two configs match only when every value matches.
 */
package com.cytato.scribble.entity;

import java.util.Objects;

public class ScribbleConfig {

    public String serviceUrl;

    public int servicePort;

    public String roomId;

    public int userId;

    public int role;

    public String userName;

    public int roomType;

    public boolean isNewService;


    /**
     * Known values for roomType, although the field itself accepts any int.
     */
    public static final int TYPE_SMALL_CLASS = 7;
    public static final int TYPE_GROUP_CLASS = 9;

    public String getServiceUrl() {

        return serviceUrl;
    }

    public int getServicePort() {

        return servicePort;
    }

    public String getRoomId() {

        return roomId;
    }

    public int getUserId() {

        return userId;
    }

    public int getRole() {

        return role;
    }

    public boolean isNewService() {
        return isNewService;
    }

    public void setNewService(boolean newService) {
        isNewService = newService;
    }

    public int getRoomType() {
        return roomType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setServiceUrl(String serviceUrl) {

        this.serviceUrl = serviceUrl;
    }

    public void setServicePort(int servicePort) {

        this.servicePort = servicePort;
    }

    public void setRoomId(String roomId) {

        this.roomId = roomId;
    }

    public void setUserId(int userId) {

        this.userId = userId;
    }

    public void setRole(int role) {

        this.role = role;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses an exact class comparison, so an instance of a subclass never equals a
        // ScribbleConfig.
        if (o == null || ScribbleConfig.class != o.getClass()) return false;
        ScribbleConfig that = (ScribbleConfig) o;
        return isNewService == that.isNewService &&
                userId == that.userId &&
                servicePort == that.servicePort &&
                role == that.role &&
                roomType == that.roomType &&
                Objects.equals(roomId, that.roomId) &&
                Objects.equals(userName, that.userName) &&
                Objects.equals(serviceUrl, that.serviceUrl);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal configs get equal hashes; changing
        // a field after putting the config in a hash set or map changes its hash.
        return Objects.hash(isNewService, roomId, userId, userName, serviceUrl, servicePort, role, roomType);
    }

}
