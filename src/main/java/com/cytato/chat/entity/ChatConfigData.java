/*
 * Mutable settings for a chat page: the page URL, the server and API host addresses, the signed-in
 * user and the class being attended. Fields are public and also have bean accessors, so callers
 * may use either. ChatPresenter reads the API host as its upload base URL, the user's token and
 * id, and the class id, type and institution id as upload form fields. Equality and hashing look
 * only at the three address strings.
 */
package com.cytato.chat.entity;

import java.util.Objects;

public class ChatConfigData {

    public String pageUrl;
    public String serverAddress;
    /**
     * ChatPresenter appends "/file/upload/" to this value and hands the result to Retrofit as a
     * base URL, so it must be an absolute http or https address or building the client throws.
     */
    public String apiHost;
    public User user;
    public ClassInfo classInfo;

    public String getApiHost() {
        return apiHost;
    }

    public ClassInfo getClassInfo() {
        return classInfo;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public User getUser() {
        return user;
    }

    public void setApiHost(String apiDomain) {
        this.apiHost = apiDomain;
    }

    public void setClassInfo(ClassInfo classInfo) {
        this.classInfo = classInfo;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Only pageUrl, serverAddress and apiHost are compared, so two configs for different users or
     * classes are equal when their addresses match. The exact getClass check means a subclass
     * instance is never equal to a plain ChatConfigData.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ChatConfigData.class != o.getClass()) {
            return false;
        }
        ChatConfigData that = (ChatConfigData) o;
        return Objects.equals(pageUrl, that.pageUrl) &&
                Objects.equals(serverAddress, that.serverAddress) &&
                Objects.equals(apiHost, that.apiHost);
    }

    /**
     * Hashes the same three fields that equals compares, which keeps equal configs in the same
     * hash bucket; null fields are allowed by Objects.hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(pageUrl, serverAddress, apiHost);
    }


    /**
     * Identity of the signed-in user; ChatPresenter sends token both as an "Authorization: Bearer"
     * header and as the third_token form field, and sends userId as user_id.
     */
    public static class User {

        public String group_name;
        public String userAvatar;
        public String userCode;
        public String userId;
        public String userName;
        public String userRole;
        public String token;
        /**
         * A primitive int, so it reads 0 when never set rather than null.
         */
        public int group_id;

        public int getGroup_id() {
            return group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getToken() {
            return token;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public String getUserCode() {
            return userCode;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserRole() {
            return userRole;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserRole(String userRole) {
            this.userRole = userRole;
        }
    }

    /**
     * Class details sent with each picture upload: classId as lesson_id, classType as lesson_type
     * and institutionId as institution_id, the two ints converted with String.valueOf.
     */
    public static class ClassInfo {

        public String classId;
        public int classStatus;
        public int classType;
        public int institutionId;
        /**
         * Read through isZhiboyun() and written through setZhiboyun(); the int fields next to it
         * default to 0 when unset.
         */
        public boolean isZhiboyun;

        public String getClassId() {
            return classId;
        }

        public int getClassStatus() {
            return classStatus;
        }

        public int getClassType() {
            return classType;
        }

        public int getInstitutionId() {
            return institutionId;
        }

        public boolean isZhiboyun() {
            return isZhiboyun;
        }


        public void setClassId(String classId) {
            this.classId = classId;
        }

        public void setClassStatus(int classStatus) {
            this.classStatus = classStatus;
        }

        public void setClassType(int classType) {
            this.classType = classType;
        }

        public void setInstitutionId(int institutionId) {
            this.institutionId = institutionId;
        }

        public void setZhiboyun(boolean zhiboyun) {
            isZhiboyun = zhiboyun;
        }
    }
}
