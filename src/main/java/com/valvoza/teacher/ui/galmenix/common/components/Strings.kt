package com.valvoza.teacher.ui.galmenix.common.components

/** Text helpers of the room components. */
object Strings {
    fun nonNull(text: String?): String = text.orEmpty()
}
