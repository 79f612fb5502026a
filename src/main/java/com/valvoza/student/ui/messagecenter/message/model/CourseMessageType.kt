package com.valvoza.student.ui.messagecenter.message.model

/**
 * Renaming a constant changes its name() and ordinal-sensitive ordering.
 */
enum class CourseMessageType {
    //直播预约提醒
    ReadyLive,

    //课程更新提醒
    CouseUpdate,

    //猜你喜欢
    CouseRecommend,

    //圈子消息
    Circle

}
