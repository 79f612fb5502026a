/*
 * Holds the identity of a chat user and the class they belong to, and derives the identifiers sent
 * to the server from them. The role is stored as a name such as "student" and is turned into a
 * numeric code string through ROLE_MAP only when read. The nested ClassInfo joins the class id
 * with the institution id in two slightly different ways, for different callers. Every field is
 * public and also has plain accessors, so values may be set either way.
 */
package com.cytato.chat.channel.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ChatUserInfo {

    public static final String ROLE_TEACHER = "teacher";
    public static final String ROLE_STUDENT = "student";
    public static final String ROLE_ASSISTANT = "assistant";
    public static final String ROLE_PARENT = "parent";

    public static final String NUMBER_TEACHER = "1";
    public static final String NUMBER_STUDENT = "2";
    public static final String NUMBER_ASSISTANT = "3";
    public static final String NUMBER_PARENT = "4";

    /**
     * Filled once in the static block below. Keys are role names and values are the code strings.
     */
    public static final Map<String, String> ROLE_MAP = new HashMap<>();

    static {
        ROLE_MAP.put(ROLE_STUDENT, NUMBER_STUDENT);
        ROLE_MAP.put(ROLE_TEACHER, NUMBER_TEACHER);
        ROLE_MAP.put(ROLE_ASSISTANT, NUMBER_ASSISTANT);
        ROLE_MAP.put(ROLE_PARENT, NUMBER_PARENT);
    }

    public String userId;
    public String userCode;
    public String userName;
    public String avatar;
    public String userToken;
    /**
     * Defaults to student, so a user whose role is never set reads back as "2".
     */
    public String userRole = ROLE_STUDENT;
    public String userEmail;
    public String phoneNumber;
    public boolean is51plan;

    public ClassInfo classInfo;

    public String getAvatar() {
        return avatar;
    }

    public ClassInfo getClassInfo() {
        return classInfo;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * 课程用户唯一码
     */
    public String getUserCode() {
        return userCode;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserRole() {
        // Returns the mapped code, not the stored name: "teacher" gives "1". Any value that is not
        // a key of ROLE_MAP gives null, including null itself and a code such as "1" passed to
        // setUserRole.
        return ROLE_MAP.get(userRole);
    }

    public String getUserToken() {
        return userToken;
    }

    public boolean isIs51plan() {
        return is51plan;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClassInfo(ClassInfo classInfo) {
        this.classInfo = classInfo;
    }

    public void setIs51plan(boolean is51plan) {
        this.is51plan = is51plan;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Expects a role name, one of the ROLE_* keys, because getUserRole looks the stored value up
     * in ROLE_MAP.
     */
    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public static class ClassInfo {
        public static final int TYPE_BIG_CLASS_PWD = 2;
        public static final int TYPE_BIG_CLASS_TOKEN = 1;
        public static final int TYPE_ONE_TO_ONE = 0;
        public static final int TYPE_ONE_BIG_CLASS_PWD = 5;
        public static final int TYPE_ONE_BIG_CLASS_TOKEN = 6;
        public static final int TYPE_SMALL_CLASS = 7;
        public static final int TYPE_GROUP_CLASS = 9;

        public String classID;
        /**
         * The default "0" makes getClassUUID return the bare classID, yet getClassID still appends
         * it.
         */
        public String institutionID = "0";
        public String classTitle;
        public String teacherID;
        public String teacherName;
        /**
         * isZhiboyun reports true only for exactly 1.
         */
        public int isZhiboyun = 0;
        /**
         * Defaults to TYPE_ONE_BIG_CLASS_PWD, which is 5.
         */
        public int classType = ChatUserInfo.ClassInfo.TYPE_ONE_BIG_CLASS_PWD;
        public String courseId;
        public String innerInstId;

        /**
         * 获取课堂ID，classId中未包含"_"时拼接机构Id
         */
        public String getClassID() {
            // An id that already contains "_" is returned as is. Otherwise the institution id is
            // always appended, even "0": classID "123" with the default gives "123_0". classID
            // must be non-null here.
            if(classID.contains("_")){
                return classID;
            }else {
                return String.format(Locale.ENGLISH, "%s_%s", classID, institutionID);
            }
        }

        public String getClassTitle() {
            return classTitle;
        }

        public int getClassType() {
            return classType;
        }

        /**
         * 给服务器的class参数（机构Id非0时为classId与instId的拼接形式，例：classId_instId）
         */
        public String getClassUUID() {
            // A null or empty classID yields an empty string instead of an id.
            if (TextUtils.isEmpty(this.classID)) {
                return "";
            } else {
                // An empty institution id, or one that parses to zero, keeps the bare classID:
                // "123" with "0" gives "123", and with "45" gives "123_45". A non-empty
                // institution id must be a decimal integer, or parseInt throws
                // NumberFormatException.
                if (TextUtils.isEmpty(this.institutionID) || Integer.parseInt(this.institutionID) == 0) {
                    return this.classID;
                } else {
                    return String.format(Locale.ENGLISH, "%s_%s", classID, institutionID);
                }
            }
        }

        public String getCourseId() {
            return courseId;
        }

        public String getInnerInstId() {
            return innerInstId;
        }

        /**
         * 获取机构类型
         * @return 机构Id为空时为0，否则为1
         */
        public int getInstType() {
            // Checks only for emptiness, so the default "0" already yields 1.
            if (TextUtils.isEmpty(institutionID)) {
                return 0;
            } else {
                return 1;
            }
        }


        public String getInstitutionID() {
            return institutionID;
        }

        public String getTeacherID() {
            return teacherID;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public boolean isZhiboyun() {
            return isZhiboyun == 1;
        }

        public void setClassID(String classID) {
            this.classID = classID;
        }

        public void setClassTitle(String classTitle) {
            this.classTitle = classTitle;
        }

        public void setClassType(int classType) {
            this.classType = classType;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setInnerInstId(String innerInstId) {
            this.innerInstId = innerInstId;
        }

        public void setInstitutionID(String institutionID) {
            this.institutionID = institutionID;
        }

        public void setIsZhiboyun(int isZhiboyun) {
            this.isZhiboyun = isZhiboyun;
        }

        public void setTeacherID(String teacherID) {
            this.teacherID = teacherID;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }
    }

}
