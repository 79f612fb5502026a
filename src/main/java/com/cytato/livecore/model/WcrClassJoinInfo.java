/*
 * Carries the data needed to join a class as two parts, a User and a ClassInfo, and lets the pair
 * travel between Android components through Parcelable. The outer object writes both parts with
 * writeParcelable and reads them back in the same order with their class loaders, so each nested
 * type's own writeToParcel and Parcel constructor do the field-level work. ClassInfo also derives
 * values from its raw fields: a class UUID, a duration rounded down to a multiple of 60, an
 * institution type and a big-class check. User turns its role string into a numeric code string.
 * Both nested types rely on field order, so each Parcel constructor must read exactly the sequence
 * its writeToParcel writes.
 */
package com.cytato.livecore.model;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 加入房间信息
 */

public class WcrClassJoinInfo implements Parcelable {
    /**
     * Either part may be null, for example after reset or the no-argument constructor;
     * writeParcelable and readParcelable carry a null through as null.
     */
    public User user;
    public ClassInfo classInfo;

    public WcrClassJoinInfo(User user, ClassInfo classInfo) {
        this.user = user;
        this.classInfo = classInfo;
    }

    public ClassInfo getClassInfo() {
        return classInfo;
    }

    public User getUser() {
        return user;
    }

    /**
     * Clears both parts, so both getters return null until new parts are set.
     */
    public void reset(){
        this.classInfo = null;
        this.user = null;
    }

    public void setClassInfo(ClassInfo classInfo) {
        this.classInfo = classInfo;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public String toString() {
        // Delegates to the nested toString methods, so the output lists every User and ClassInfo
        // field.
        return "WCRClassJoinInfo{" +
                "user=" + user +
                ", classInfo=" + classInfo +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: user is written first, then classInfo, and the Parcel constructor reads
        // them back in this same order.
        dest.writeParcelable(user, flags);
        dest.writeParcelable(classInfo, flags);
    }

    public WcrClassJoinInfo() {
    }

    public WcrClassJoinInfo(Parcel in) {
        // Each read passes the nested class's class loader so the Parcel can instantiate the right
        // type; swapping these two reads would mismatch the parts.
        user = in.readParcelable(User.class.getClassLoader());
        classInfo = in.readParcelable(ClassInfo.class.getClassLoader());
    }

    /**
     * Parcelable requires this static field; Android uses it to rebuild single instances and
     * arrays from a Parcel.
     */
    public static final Creator<WcrClassJoinInfo> CREATOR = new Creator<WcrClassJoinInfo>() {
        @Override
        public WcrClassJoinInfo createFromParcel(Parcel source) {
            return new WcrClassJoinInfo(source);
        }

        @Override
        public WcrClassJoinInfo[] newArray(int size) {
            return new WcrClassJoinInfo[size];
        }
    };

    /**
     * Class details plus display settings. Every setter assigns without checks except
     * setRoomLogoResource, which also marks the logo as set.
     */
    public static class ClassInfo implements Parcelable {
        /**
         * Named values for the int show flags; isWatermarkShow and isLogoShow both start at 1,
         * which equals LOGO_WATERMARK_SHOW.
         */
        public static final int LOGO_WATERMARK_GONE = 0;
        public static final int LOGO_WATERMARK_SHOW = 1;
        /**
         *1v1大课
         */
        public static final int TYPE_BIG_CLASS_2 = 2;
        /**
         * 小班课
         */
        public static final int TYPE_SMALL_CLASS = 7;
        /**
         * 大班课
         */
        public static final int TYPE_BIG_CLASS = 1;
        /**
         * 1v1小班课
         */
        public static final int TYPE_GROUP_CLASS = 9;
        /**
         * 1v1
         */
        public static final int TYPE_ONE_TO_ONE = 0;
        /**
         * 1v1公开课 需要密码
         */
        public static final int TYPE_ONE_BIG_CLASS_PWD = 5;
        /**
         * token
         */
        public static final int TYPE_ONE_BIG_CLASS_TOKEN = 6;
        /**
         * 老师账号ID
         */
        public String teacherID;
        /**
         * 课程ID
         */
        public String classID;
        /**
         * 课程Id（单节课程没有此值）
         */
        public String courseId;
        /**
         * 课程标题
         */
        public String classTitle = "";
        /**
         * 课程名称
         */
        public String courseName;
        /**
         * 机构编号
         */
        public String institutionID;
        /**
         * 内部编号
         */
        public String innerInstId = "";
        /**
         * 老师昵称
         */
        public String teacherName;
        /**
         * 老师头像
         */
        public String teacherAvatar;
        /**
         * 初始化PDF文件路径，可为空
         */
        public String docInitPage;
        /**
         * 课程状态，已经结束/直播中/即将开始等
         */
        public ClassStatus classState;
        /**
         * 课程时间长度
         */
        public long duration;
        /**
         * 标清源IP为1
         */
        public int isZhiboyun = 0;
        /**
         * 结课H5页面
         */
        public String endClassUrl;
        /**
         * 预计开课时间
         */
        public long estimatedStartTime;
        /**
         * 预计开课时间
         */
        public String schedualStartTime;
        /**
         * 预计结课时间
         */
        public String schedualEndTime;
        /**
         * 水印图层是否显示
         */
        public int isWatermarkShow = 1;
        /**
         * logo图层是否显示
         */
        public int isLogoShow = 1;
        /**
         * logo图层资源
         */
        public int roomLogoResource;
        /**
         * 是否设置logo
         */
        public int isSetLogoResource = 0;
        /**
         * 等待接入动画
         */
        public String waitingDocument;
        /**
         * 实际开课时间
         */
        public String actualStartClassTime;
        /**
         * 实际结课时间
         */

        public String actualEndClassTime;

        /*
         * 课程类型
         * */
        public int classtype = 5;

        public String getActualEndClassTime() {
            return actualEndClassTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getActualStartClassTime() {
            return actualStartClassTime;
        }

        public ClassStatus getClassState() {
            return classState;
        }

        public String getClassTitle() {
            return classTitle;
        }

        /**
         * institutionID 非空且不为0时返回 classID_institutionID，否则返回 classID
         */
        public String getClassUUID() {
            // A null or empty classID returns "" before institutionID is looked at.
            if (TextUtils.isEmpty(classID))
                return "";
            // A non-empty institutionID must be decimal integer text, because Integer.parseInt
            // throws NumberFormatException otherwise; "00" also parses to zero and counts as no
            // institution.
            if (TextUtils.isEmpty(institutionID) || Integer.parseInt(institutionID) == 0) {
                return classID;
            }
            return String.format(Locale.ENGLISH, "%s_%s", classID, institutionID);
        }

        public int getClasstype() {
            return classtype;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public int getCourse_type() {
            return course_type;
        }

        public String getDocInitPage() {
            return docInitPage;
        }

        /**
         * Dividing first and then multiplying with integer arithmetic rounds down to a multiple of
         * 60: 125 returns 120 and 59 returns 0. The raw value stays as setDuration stored it and
         * is what the Parcel carries.
         */
        public long getDuration() {
            return duration / 60 * 60;
        }

        public String getEndClassUrl() {
            return endClassUrl;
        }

        public long getEstimatedStartTime() {
            return estimatedStartTime;
        }

        public String getInnerInstId() {
            return innerInstId;
        }

        /**
         * Returns 0 when institutionID is null or empty and 1 otherwise; unlike getClassUUID, the
         * value "0" still yields 1 here.
         */
        public int getInstType() {
            if (TextUtils.isEmpty(institutionID)) {
                return 0;
            } else {
                return 1;
            }
        }

        public String getInstitutionID() {
            return institutionID;
        }

        public int getIsZhiboyun() {
            return isZhiboyun;
        }

        /**
         * 课程ID
         */
        public String getRealClassID() {
            // Returns classID as stored, without the institution suffix that getClassUUID may add.
            return classID;
        }

        public int getRoomLogoResource() {
            return roomLogoResource;
        }

        public String getSchedualEndTime() {
            return schedualEndTime;
        }

        public String getSchedualStartTime() {
            return schedualStartTime;
        }

        /**
         * Returns 1 once setRoomLogoResource has been called; otherwise it is the default 0 or
         * whatever a Parcel carried.
         */
        public int getSetLogoResource() {
            return isSetLogoResource;
        }

        public String getTeacherAvatar() {
            return teacherAvatar;
        }

        public String getTeacherID() {
            return teacherID;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getWaitingDocument() {
            return waitingDocument;
        }

        public Uri getWaterMarkUri() {
            return waterMarkUri;
        }

        public boolean isBigClass() {
            // True for types 1, 2, 5 and 6, and false for 0, 7, 9 and any other value; since
            // classtype defaults to 5, a fresh ClassInfo counts as a big class.
            return classtype == TYPE_BIG_CLASS || classtype == TYPE_BIG_CLASS_2 || classtype == TYPE_ONE_BIG_CLASS_PWD || classtype == TYPE_ONE_BIG_CLASS_TOKEN;
        }

        public int isLogoShow() {
            return isLogoShow;
        }

        public boolean isSupportRobotPen() {
            return isSupportRobotPen;
        }

        public boolean isTeacher(String id) {
            // Calls equals on teacherID, so teacherID must be set first or this throws
            // NullPointerException; a null id simply returns false.
            return teacherID.equals(id);
        }

        public int isWatermarkShow() {
            return isWatermarkShow;
        }

        public void setActualEndClassTime(String actualEndClassTime) {
            this.actualEndClassTime = actualEndClassTime;
        }

        public void setActualStartClassTime(String actualStartClassTime) {
            this.actualStartClassTime = actualStartClassTime;
        }

        public void setClassID(String classID) {
            this.classID = classID;
        }

        public void setClassState(ClassStatus classState) {
            this.classState = classState;
        }

        public void setClassTitle(String classTitle) {
            this.classTitle = classTitle;
        }

        public void setClasstype(int classtype) {
            this.classtype = classtype;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setCourse_type(int course_type) {
            this.course_type = course_type;
        }

        public void setDocInitPage(String docInitPage) {
            this.docInitPage = docInitPage;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setEndClassUrl(String endClassUrl) {
            this.endClassUrl = endClassUrl;
        }

        public void setEstimatedStartTime(long estimatedStartTime) {
            this.estimatedStartTime = estimatedStartTime;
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

        public void setLogoShow(int logoShow) {
            isLogoShow = logoShow;
        }

        @SuppressLint("ResourceType")
        public void setRoomLogoResource(int roomLogoResource) {
            // Any value, even 0, sets isSetLogoResource to 1, and no setter puts it back to 0, so
            // the flag records that this method has been called at least once.
            this.isSetLogoResource = 1;
            this.roomLogoResource = roomLogoResource;
        }

        public void setSchedualEndTime(String schedualEndTime) {
            this.schedualEndTime = schedualEndTime;
        }

        public void setSchedualStartTime(String schedualStartTime) {
            this.schedualStartTime = schedualStartTime;
        }

        public void setSupportRobotPen(boolean supportRobotPen) {
            isSupportRobotPen = supportRobotPen;
        }

        public void setTeacherAvatar(String teacherAvatar) {
            this.teacherAvatar = teacherAvatar;
        }

        public void setTeacherID(String teacherID) {
            this.teacherID = teacherID;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public void setWaitingDocument(String waitingDocument) {
            this.waitingDocument = waitingDocument;
        }

        public void setWaterMarkUri(Uri waterMarkUri) {
            this.waterMarkUri = waterMarkUri;
        }

        public void setWatermarkShow(int watermarkShow) {
            isWatermarkShow = watermarkShow;
        }

        /**
         * Includes course_type, isSupportRobotPen and waterMarkUri, which are declared after
         * CREATOR.
         */
        @Override
        public String toString() {
            return "ClassInfo{" +
                    "teacherID='" + teacherID + '\'' +
                    ", classID='" + classID + '\'' +
                    ", courseId='" + courseId + '\'' +
                    ", classTitle='" + classTitle + '\'' +
                    ", courseName='" + courseName + '\'' +
                    ", institutionID='" + institutionID + '\'' +
                    ", innerInstId='" + innerInstId + '\'' +
                    ", teacherName='" + teacherName + '\'' +
                    ", teacherAvatar='" + teacherAvatar + '\'' +
                    ", docInitPage='" + docInitPage + '\'' +
                    ", classState=" + classState +
                    ", duration=" + duration +
                    ", isZhiboyun=" + isZhiboyun +
                    ", endClassUrl='" + endClassUrl + '\'' +
                    ", estimatedStartTime=" + estimatedStartTime +
                    ", schedualStartTime='" + schedualStartTime + '\'' +
                    ", schedualEndTime='" + schedualEndTime + '\'' +
                    ", isWatermarkShow=" + isWatermarkShow +
                    ", isLogoShow=" + isLogoShow +
                    ", roomLogoResource=" + roomLogoResource +
                    ", isSetLogoResource=" + isSetLogoResource +
                    ", course_type=" + course_type +
                    ", isSupportRobotPen=" + isSupportRobotPen +
                    ", waterMarkUri=" + waterMarkUri +
                    ", waitingDocument='" + waitingDocument + '\'' +
                    ", actualStartClassTime='" + actualStartClassTime + '\'' +
                    ", actualEndClassTime='" + actualEndClassTime + '\'' +
                    ", classtype=" + classtype +
                    '}';
        }

        /**
         * Writes fields in a fixed order that the Parcel constructor reads back one for one.
         * Adding or moving a field needs the same change in both places, or every later field is
         * read from the wrong slot.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.teacherID);
            dest.writeString(this.classID);
            dest.writeString(this.courseId);
            dest.writeString(this.classTitle);
            dest.writeString(this.courseName);
            dest.writeString(this.institutionID);
            dest.writeString(this.innerInstId);
            dest.writeString(this.teacherName);
            dest.writeString(this.teacherAvatar);
            dest.writeString(this.docInitPage);
            // classState travels as its ordinal, with -1 standing for null; the reader indexes
            // ClassStatus.values() with it, so both sides depend on the same enum constant order.
            dest.writeInt(this.classState == null ? -1 : this.classState.ordinal());
            dest.writeLong(this.duration);
            dest.writeInt(this.isZhiboyun);
            dest.writeString(this.endClassUrl);
            dest.writeLong(this.estimatedStartTime);
            dest.writeString(this.schedualStartTime);
            dest.writeString(this.schedualEndTime);
            dest.writeString(this.waitingDocument);
            dest.writeString(this.actualStartClassTime);
            dest.writeString(this.actualEndClassTime);
            dest.writeInt(this.classtype);
            dest.writeInt(this.isWatermarkShow);
            dest.writeInt(this.isLogoShow);
            dest.writeInt(this.roomLogoResource);
            dest.writeInt(this.isSetLogoResource);
            dest.writeInt(this.course_type);
            // The flag is written as 1 or 0, and the reader treats only 1 as true.
            dest.writeInt(this.isSupportRobotPen ? 1 : 0);
            // A null Uri is written as an empty string, and the reader turns an empty string back
            // into null, so null round-trips.
            dest.writeString(this.waterMarkUri == null ? "" : this.waterMarkUri.toString());
        }

        /**
         * Leaves the declared defaults in place: classTitle and innerInstId empty, both show flags
         * 1, classtype 5, and isZhiboyun and isSetLogoResource 0.
         */
        public ClassInfo() {
        }

        /**
         * Reads fields in writeToParcel's order. Every field is overwritten, so if null was
         * written for classTitle or innerInstId, that field becomes null instead of keeping its ""
         * default.
         */
        public ClassInfo(Parcel in) {
            this.teacherID = in.readString();
            this.classID = in.readString();
            this.courseId = in.readString();
            this.classTitle = in.readString();
            this.courseName = in.readString();
            this.institutionID = in.readString();
            this.innerInstId = in.readString();
            this.teacherName = in.readString();
            this.teacherAvatar = in.readString();
            this.docInitPage = in.readString();
            int tmpClassState = in.readInt();
            // Any value other than -1 must be a valid ordinal, or indexing values() throws
            // ArrayIndexOutOfBoundsException.
            this.classState = tmpClassState == -1 ? null : ClassStatus.values()[tmpClassState];
            this.duration = in.readLong();
            this.isZhiboyun = in.readInt();
            this.endClassUrl = in.readString();
            this.estimatedStartTime = in.readLong();
            this.schedualStartTime = in.readString();
            this.schedualEndTime = in.readString();
            this.waitingDocument = in.readString();
            this.actualStartClassTime = in.readString();
            this.actualEndClassTime = in.readString();
            this.classtype = in.readInt();
            this.isWatermarkShow = in.readInt();
            this.isLogoShow = in.readInt();
            this.roomLogoResource = in.readInt();
            this.isSetLogoResource = in.readInt();
            this.course_type = in.readInt();
            this.isSupportRobotPen = in.readInt() == 1;
            String tmpUriString = in.readString();
            this.waterMarkUri = !TextUtils.isEmpty(tmpUriString) ? Uri.parse(tmpUriString) : null;
        }

        public static final Creator<ClassInfo> CREATOR = new Creator<ClassInfo>() {
            @Override
            public ClassInfo createFromParcel(Parcel source) {
                return new ClassInfo(source);
            }

            @Override
            public ClassInfo[] newArray(int size) {
                return new ClassInfo[size];
            }
        };
        /**
         * These three fields are declared after CREATOR but are parceled like the rest, as the
         * last three entries in writeToParcel's sequence.
         */
        public int course_type;
        public boolean isSupportRobotPen;
        public Uri waterMarkUri;

    }

    /**
     * userRole holds one of the ROLE_ strings. getOriginalRole returns it as stored, while
     * getUserRole converts it into a numeric code string.
     */
    public static class User implements Parcelable {
        public static final String ROLE_ASSISTANT = "assistant";
        public static final String ROLE_STUDENT = "student";
        //课程系统用户角色
        public static final String ROLE_TEACHER = "teacher";
        public static final String ROLE_PARENT = "parent";

        public String userName;
        public String userId;
        public String userToken;
        public String userCode;
        public String avatar;
        public String userRole = ROLE_STUDENT;
        public String phoneNumber = "";
        public String userEmail = "";
        public int group_id;
        public String group_name;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order here must match the Parcel constructor exactly; group_id is the only int
            // in the sequence.
            dest.writeString(this.userName);
            dest.writeString(this.userId);
            dest.writeString(this.userToken);
            dest.writeString(this.userCode);
            dest.writeString(this.avatar);
            dest.writeString(this.userRole);
            dest.writeString(this.phoneNumber);
            dest.writeString(this.userEmail);
            dest.writeInt(this.group_id);
            dest.writeString(this.group_name);
        }

        /**
         * Keeps the defaults: role student, with empty phone number and email.
         */
        public User() {
        }

        /**
         * Mirrors writeToParcel's order. If null was written for userRole, phoneNumber or
         * userEmail, that field becomes null instead of keeping its default.
         */
        public User(Parcel in) {
            this.userName = in.readString();
            this.userId = in.readString();
            this.userToken = in.readString();
            this.userCode = in.readString();
            this.avatar = in.readString();
            this.userRole = in.readString();
            this.phoneNumber = in.readString();
            this.userEmail = in.readString();
            this.group_id = in.readInt();
            this.group_name = in.readString();
        }

        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel source) {
                return new User(source);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };

        public String getAvatar() {
            return avatar;
        }

        public int getGroup_id() {
            return group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getOriginalRole() {
            // Returns the raw role string, unlike getUserRole, which returns a code.
            return userRole;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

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

            // First maps the role string to an index: student 0, teacher 1, assistant 2, parent 3,
            // and -1 for any other string. A switch on a String calls hashCode, so a null userRole
            // throws NullPointerException.
            int role = -1;
            switch (userRole) {
                case ROLE_STUDENT:
                    role = 0;
                    break;
                case ROLE_TEACHER:
                    role = 1;
                    break;
                case ROLE_ASSISTANT:
                    role = 2;
                    break;
                case ROLE_PARENT:
                    role = 3;
                    break;
            }
            // Then maps the index to the returned code: teacher "1", assistant "3", parent "4",
            // and student or any unknown role "2". Example: "assistant" gives index 2 and returns
            // "3"; "guest" gives -1 and returns "2".
            String result = "2";//学生及其他
            switch (role) {
                case 1:
                    result = "1";//老师
                    break;
                case 2:
                    result = "3";//助教
                    break;
                case 3:
                    result = "4";//家长
                    break;
            }
            return result;
        }

        public String getUserToken() {
            return userToken;
        }

        public boolean isMySelf(String id) {
            // Calls equals on userId, so userId must be non-null; a null argument returns false.
            return userId.equals(id);
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public void setUserEmail(String userEmail) {
            // Null or empty input is ignored and the current email, "" by default, is kept, so
            // this setter cannot clear an email that has been set.
            if (!TextUtils.isEmpty(userEmail))
                this.userEmail = userEmail;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserRole(String userRole) {
            // Accepts any string; anything other than the four ROLE_ values makes getUserRole
            // return "2".
            this.userRole = userRole;
        }

        public void setUserToken(String userToken) {
            this.userToken = userToken;
        }

        @Override
        public String toString() {
            return "User{" +
                    "userName='" + userName + '\'' +
                    ", userId='" + userId + '\'' +
                    ", userToken='" + userToken + '\'' +
                    ", userCode='" + userCode + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", userRole='" + userRole + '\'' +
                    ", phoneNumber='" + phoneNumber + '\'' +
                    ", userEmail='" + userEmail + '\'' +
                    ", group_id=" + group_id +
                    ", group_name='" + group_name + '\'' +
                    '}';
        }
    }
}
