package com.valvoza.teacher.ui.galmenix.pusher.components

import app.live.message3.LiveRoomInfo

/** The live's lecturer of record, as the room data names it (empty when the room is not loaded). */
val LiveRoomInfo?.lecturerId: String get() = this?.userId.orEmpty()
val LiveRoomInfo?.lecturerName: String get() = this?.userName.orEmpty()

val LiveRoomInfo.teacherId: String get() = userId
val LiveRoomInfo.teacherName: String get() = userName
val LiveRoomInfo.teacherImg: String get() = userAvatarUrl.orEmpty()
