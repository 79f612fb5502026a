/*
 * Binds ApiResponse's payload to one Data object holding two Int role flags, each read as 0 when
 * its key is absent.
 */
package app.classroom.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 当前用户的教师角色返回数据
 */
class TeacherRoleResponse : ApiResponse<TeacherRoleResponse.Data>() {
    data class Data(
        @SerializedName("is_teacher")            val is_teacher: Int = 0,
        @SerializedName("is_assistant_teacher")  val is_assistant_teacher: Int = 0
    )
}
