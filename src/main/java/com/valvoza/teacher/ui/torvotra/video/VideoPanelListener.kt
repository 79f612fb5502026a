package com.valvoza.teacher.ui.torvotra.video

import android.view.View

/** The lecturer's top video row as its seats' callers see it: cups, mic, video, hands-up and pen per user. */
interface VideoPanelListener {
    fun getCupView(userId: String): View?

    fun getCupNum(userId: String): Int

    fun setCupNum(userId: String, num: Int)

    fun switchMic(isOpen: Boolean, userId: String)

    fun switchVideo(isOpen: Boolean, userId: String)

    fun setHandsUp(userId: String)

    fun switchPan(isOpen: Boolean, userId: String)

    fun switchAllPan(isOpen: Boolean)
}
