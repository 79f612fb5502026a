/*
 * Holds the user's profile and, in the nested ClassInfo, the class they belong to. The role is
 * stored as a name such as "student", but getUserRole translates it through ROLE_MAP into a
 * numeric string. ClassInfo derives two values from its fields. The class UUID appends the
 * institution ID when that ID is non-zero. The institution type flag depends only on whether that
 * ID is empty.
 */
package com.cytato.msgchannel.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Desc: 用户信息
 */
public class UserInfo
{

	//角色定义，各项目请确保角色的统一性
	public static final String ROLE_TEACHER = "teacher";
	public static final String ROLE_STUDENT = "student";
	public static final String ROLE_ASSISTANT = "assistant";
	public static final String ROLE_PARENT = "parent";

	public static final String NUMBER_TEACHER = "1";
	public static final String NUMBER_STUDENT = "2";
	public static final String NUMBER_ASSISTANT = "3";
	public static final String NUMBER_PARENT = "4";

	//角色映射
	public static final Map<String, String> ROLE_MAP = new HashMap<>();

	static{
		ROLE_MAP.put(ROLE_STUDENT,NUMBER_STUDENT);
		ROLE_MAP.put(ROLE_TEACHER,NUMBER_TEACHER);
		ROLE_MAP.put(ROLE_ASSISTANT,NUMBER_ASSISTANT);
		ROLE_MAP.put(ROLE_PARENT,NUMBER_PARENT);
	}

	public String userId;
	/**
	 * Stays "student" unless setUserRole replaces it.
	 */
	public String userRole = ROLE_STUDENT;//默认是学生
	public String userToken;
	public String avatar;
	public String userName;
	public String userCode;
	public String userEmail;
	public String phoneNumber;
	public String group_name;
	public int group_id;
	public boolean is51plan;
	public boolean isLiving;
	public ClassInfo classInfo;

	public String getAvatar()
	{
		return avatar;
	}

	public ClassInfo getClassInfo()
	{
		return classInfo;
	}

	public int getGroup_id()
	{
		return group_id;
	}

	public String getGroup_name()
	{
		return group_name;
	}

	public String getPhoneNumber()
	{
		return phoneNumber;
	}

	public String getUserCode()
	{
		return userCode;
	}

	public String getUserEmail()
	{
		return userEmail;
	}

	public String getUserId()
	{
		return userId;
	}

	public String getUserName()
	{
		return userName;
	}

	/**
	 * Returns the mapped number, not the stored name: "teacher" gives "1". A role name missing
	 * from ROLE_MAP, or null, gives null.
	 */
	public String getUserRole()
	{
		return ROLE_MAP.get(userRole);
	}

	public String getUserToken()
	{
		return userToken;
	}

	public boolean isIs51plan()
	{
		return is51plan;
	}

	public boolean isLiving()
	{
		return isLiving;
	}

	public void setAvatar(String avatar)
	{
		this.avatar = avatar;
	}

	public void setClassInfo(ClassInfo classInfo)
	{
		this.classInfo = classInfo;
	}

	public void setGroup_id(int group_id)
	{
		this.group_id = group_id;
	}

	public void setGroup_name(String group_name)
	{
		this.group_name = group_name;
	}

	public void setIs51plan(boolean is51plan)
	{
		this.is51plan = is51plan;
	}

	public void setLiving(boolean living)
	{
		isLiving = living;
	}

	public void setPhoneNumber(String phoneNumber)
	{
		this.phoneNumber = phoneNumber;
	}

	public void setUserCode(String userCode)
	{
		this.userCode = userCode;
	}

	public void setUserEmail(String userEmail)
	{
		this.userEmail = userEmail;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	/**
	 * Expects the role name; passing the numeric form would make getUserRole return null.
	 */
	public void setUserRole(String userRole)
	{
		this.userRole = userRole;
	}

	public void setUserToken(String userToken)
	{
		this.userToken = userToken;
	}

	public static class ClassInfo
	{
		/**
		 * Class type codes; the values are not contiguous, and 3, 4 and 8 are not defined here.
		 */
		public static final int TYPE_ONE_TO_ONE = 0;
		public static final int TYPE_BIG_CLASS_TOKEN = 1;
		public static final int TYPE_BIG_CLASS_PWD = 2;
		public static final int TYPE_SMALL_CLASS = 7;
		public static final int TYPE_ONE_BIG_CLASS_TOKEN = 6;
		public static final int TYPE_ONE_BIG_CLASS_PWD = 5;
		public static final int TYPE_GROUP_CLASS = 9;

		public String classID;
		public String classTitle;
		public String innerInstId;
		/**
		 * Defaults to "0". getClassUUID treats that as no institution, while getInstType still
		 * returns 1 because the string is non-empty.
		 */
		public String institutionID = "0";
		public int    isZhiboyun    = 0;//是否是智播云类型。1为是智播云
		public String courseId;
		/**
		 * New instances default to type 5.
		 */
		public int    classType = TYPE_ONE_BIG_CLASS_PWD;
		public String teacherID;
		public String teacherName;

		public String getClassTitle()
		{
			return classTitle;
		}

		public int getClassType()
		{
			return classType;
		}

		/**
		 * Produces classID_institutionID when institutionID is non-empty and parses to a non-zero
		 * int. For example, "123" with "45" gives "123_45", while "123" with "0" or an empty ID
		 * gives "123". An empty classID gives "". A non-numeric institutionID makes
		 * Integer.parseInt throw NumberFormatException.
		 */
		public String getClassUUID()
		{
			if(TextUtils.isEmpty(classID))
			{
				return "";
			}
			if (!TextUtils.isEmpty(institutionID) && Integer.parseInt(institutionID) != 0)
			{
				return String.format(Locale.ENGLISH, "%s_%s", classID, institutionID);
			}
			else
			{
				return classID;
			}
		}

		public String getCourseId()
		{
			return courseId;
		}

		public String getInnerInstId()
		{
			return innerInstId;
		}

		/**
		 * Returns 0 only for a null or empty institutionID; any other value, including the default
		 * "0", gives 1.
		 */
		public int getInstType()
		{
			if(TextUtils.isEmpty(institutionID))
			{
				return 0;
			}
			return 1;
		}

		public String getInstitutionID()
		{
			return institutionID;
		}

		/**
		 * Returns the raw classID without the institution suffix that getClassUUID may add.
		 */
		public String getRealClassId()
		{
			return classID;
		}

		public String getTeacherID()
		{
			return teacherID;
		}

		public String getTeacherName()
		{
			return teacherName;
		}

		/**
		 * True only when the field is 1; 0 is the default.
		 */
		public boolean isZhiboyun()
		{
			return isZhiboyun == 1;
		}

		public void setClassID(String classID)
		{
			this.classID = classID;
		}

		public void setClassTitle(String classTitle)
		{
			this.classTitle = classTitle;
		}

		public void setClassType(int classType)
		{
			this.classType = classType;
		}

		public void setCourseId(String courseId)
		{
			this.courseId = courseId;
		}

		public void setInnerInstId(String innerInstId)
		{
			this.innerInstId = innerInstId;
		}

		public void setInstitutionID(String institutionID)
		{
			this.institutionID = institutionID;
		}

		public void setIsZhiboyun(int zhiboyun)
		{
			isZhiboyun = zhiboyun;
		}

		public void setTeacherID(String teacherID)
		{
			this.teacherID = teacherID;
		}

		public void setTeacherName(String teacherName)
		{
			this.teacherName = teacherName;
		}
	}

}
