package com.valvoza.teacher.ui.torvotra.model

import com.google.gson.annotations.SerializedName

/** One lesson (or series) of the teacher's class list and calendar, as the big-class server sends it. */
class ClassItemInfo {
    @SerializedName("app_id") var appId: String = ""
    @SerializedName("class_id") var classId: String = ""
    @SerializedName("class_type") var classType: Int = 0
    @SerializedName("class_title") var classTitle: String = ""
    @SerializedName("class_img_url") var classImgUrl: String = ""
    @SerializedName("lesson_id") var lessonId: String = ""
    @SerializedName("lesson_title") var lessonTitle: String = ""
    @SerializedName("lesson_state") var lessonState: Int = 0
    @SerializedName("room_id") var roomId: Int = 0
    @SerializedName("role") var role: Int = 0
    @SerializedName("play_url") var playUrl: String = ""
    @SerializedName("is_loop_closed") var isLoopClosed: Boolean = false
    @SerializedName("is_less_than_30m") var isLessThan30m: Boolean = false
    @SerializedName("is_exist_lesson") var isExistLesson: Boolean = true
    @SerializedName("start_time") var startTime: String = ""
    @SerializedName("end_time") var endTime: String = ""
    @SerializedName("platform_user") var platformUser: Int = 0
    @SerializedName("shop_name") var shopName: String = ""
    @SerializedName("shop_logo") var shopLogo: String = ""
    /** 1: a lesson row of the search results (its lesson title shown), else a class row. */
    @SerializedName("type_item") var typeItem: Int = 0
}
