package com.valvoza.student.ui.bigclass.video

import com.valvoza.base.log.Logger

/** The live room's log of exceptions its views catch. */
object LiveLog {
    fun addExceptionLog(tag: String, where: String, throwable: Throwable) =
        Logger.e("$where: ${throwable.message}", tag)
}
