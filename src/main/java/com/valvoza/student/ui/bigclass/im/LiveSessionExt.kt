package com.valvoza.student.ui.bigclass.im

import android.content.res.Configuration
import android.view.View
import app.bigclass.room.RoomInfo
import com.blankj.utilcode.util.Utils
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import com.valvoza.student.ui.bigclass.presenter.LiveSession

/** The chat's view of the current room session: who is who among the senders. */
fun LivePresenter.Companion.getInstance() = LiveSession

val LiveSession.liveId get() = LivePresenter.roomId

/** The teacher by the second id the room gives (the real user id). */
fun LiveSession.isSecondaryTeacher(id: String) = isPresenter(id)

/** The room's staff (teacher, assistant), whose messages stand out. */
fun LiveSession.isSpecialUser(id: String) = isTeacher(id) || isAssistant(id)

fun LiveSession.isSecondarySpecialUser(id: String) = isPresenter(id)

fun LiveSession.isCurrentUser(id: String) = id == userId

fun LiveSession.isCurrentConsumer(id: String) = id.isNotEmpty() && id == realUserId()

/** The lesson is the room's session: chat records are kept per room and lesson. */
val RoomInfo.sessionId get() = LessonId

fun LiveSession.isLandscape() = Utils.getApp().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/** A pressed view dims, as the room's icons do. */
fun View.setPressEffect() = setOnTouchListener { v, event ->
    v.alpha = when (event.actionMasked) {
        android.view.MotionEvent.ACTION_DOWN -> 0.6f
        android.view.MotionEvent.ACTION_UP, android.view.MotionEvent.ACTION_CANCEL -> 1f
        else -> v.alpha
    }
    false
}
