package com.valvoza.student.ui.bigclass.model

import com.google.gson.annotations.SerializedName

/**
 * One class (series or single) or lesson row of the class lists; times are "yyyy-MM-dd HH:mm:ss".
 */
class ClassItemInfo {
    @SerializedName("app_id") var appId: String = ""
    @SerializedName("class_id") var classId: String = ""
    // 1 series class, otherwise a single class
    @SerializedName("class_type") var classType: Int = 0
    @SerializedName("class_title") var classTitle: String? = ""
    @SerializedName("class_img_url") var classImgUrl: String? = ""
    @SerializedName("lesson_id") var lessonId: String = ""
    @SerializedName("lesson_title") var lessonTitle: String = ""
    // 1 a lesson row (its class title shown beside it), otherwise a class row
    @SerializedName("type_item") var typeItem: Int = 0
    // 0 not started, 1 in class, 2 finished
    @SerializedName("lesson_state") var lessonState: Int = 0
    @SerializedName("start_time") var startTime: String = ""
    @SerializedName("end_time") var endTime: String = ""
    @SerializedName("room_id") var roomId: Int = 0
    @SerializedName("role") var role: Int = 1
    @SerializedName("play_url") var playUrl: String? = ""
    @SerializedName("shop_name") var shopName: String? = ""
    @SerializedName("shop_logo") var shopLogo: String? = ""
    @SerializedName("is_loop_closed") var isLoopClosed: Boolean = false
    @SerializedName("is_allow_enter_room") var isAllowEnterRoom: Boolean = false
    @SerializedName("reject_content") var rejectContent: String? = ""
    @SerializedName("is_exist_lesson") var isExistLesson: Boolean = true
    @SerializedName("is_less_than_30m") var isLessThan30m: Boolean = false
    @SerializedName("create_time") var createTime: String = ""
}
