package app.bigclass.lesson

import com.google.gson.annotations.SerializedName
import com.valvoza.student.ui.bigclass.model.UserInfo

/**
 * A teacher or assistant of a lesson, as the lesson detail lists them.
 */
class MemberProfile(
    @SerializedName("avatar") var avatar: String = "",
    @SerializedName("nickname") var nickname: String = "",
    @SerializedName("role") var role: UserInfo.Role = UserInfo.Role.Teacher
)
