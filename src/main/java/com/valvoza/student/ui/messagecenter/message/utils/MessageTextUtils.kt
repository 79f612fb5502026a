package com.valvoza.student.ui.messagecenter.message.utils

object MessageTextUtils {
    /** The text cut to [max] characters, with "..." when cut. */
    fun limitLength(text: String, max: Int) = if (text.length > max) text.take(max) + "..." else text
}
