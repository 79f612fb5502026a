package com.valvoza.student.ui.bigclass.dialog

import app.bigclass.lesson.TitlePair
import com.google.gson.annotations.SerializedName
import com.valvoza.student.ui.bigclass.model.UserInfo

/**
 * The instructors of one role (teachers or assistants) of a class.
 */
class InstructorBean(
    @SerializedName("role") var role: UserInfo.Role = UserInfo.Role.Teacher,
    @SerializedName("data_list") var dataList: List<TitlePair> = emptyList()
)
