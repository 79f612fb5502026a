package com.valvoza.teacher.ui.galmenix.meeting.model

import app.live.meeting.info.isRealPerson

/** The video area's reading of a room user. */
object LiveUserUtils {
    fun isOnStage(user: LiveUser): Boolean = user.onStage

    fun isOffStage(user: LiveUser): Boolean = !user.onStage

    /** An off-stage user whose camera is on keeps the video tools to itself. */
    fun showsVideoTools(user: LiveUser): Boolean = user.cameraOn

    /** The key of the user's video slot: the TRTC user id, as the volume map keys it. */
    fun uniqueUserId(user: LiveUser): String = user.userId

    /** The meeting's host (主讲人, role 0). */
    fun isHost(user: LiveUser): Boolean = user.roleType == 0

    /** A teacher at the table other than the host (a person, not a shared screen). */
    fun isLecturer(user: LiveUser): Boolean = user.isRealPerson && !isHost(user)

    fun isHostOrLecturer(user: LiveUser): Boolean = user.isRealPerson
}
