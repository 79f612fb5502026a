/*
 * Holds the chat page's connection settings and the signed-in user's details as public fields;
 * each setter only stores its argument, so setting a field directly has the same effect. Nothing
 * is checked or defaulted: unset strings stay null, unset numbers stay 0, and user stays null
 * until setUser is called.
 */
package com.cytato.chat.entity;

/** The chat page's settings handed to its script as JSON. */
public class ChatConfigInfo {
    public String address;
    public int channeltype;
    public int logmode;
    public int language;
    public int groupId;
    public String groupName;
    public UserInfo user;

    public void setAddress(String address) { this.address = address; }

    public void setChanneltype(int channeltype) { this.channeltype = channeltype; }

    public void setLogmode(int logmode) { this.logmode = logmode; }

    public void setLanguage(int language) { this.language = language; }

    public void setGroupId(int groupId) { this.groupId = groupId; }

    public void setGroupName(String groupName) { this.groupName = groupName; }

    public void setUser(UserInfo user) { this.user = user; }

    /**
     * The user part holds id, name, role, avatar, code and token, all strings stored exactly as
     * given.
     */
    public static class UserInfo {
        public String userid;
        public String username;
        public String role;
        public String avatar;
        public String code;
        public String token;

        public void setUserid(String userid) { this.userid = userid; }

        public void setUsername(String username) { this.username = username; }

        public void setRole(String role) { this.role = role; }

        public void setAvatar(String avatar) { this.avatar = avatar; }

        public void setCode(String code) { this.code = code; }

        public void setToken(String token) { this.token = token; }
    }
}
