package common.lib.live.classroom.base.utils.answer.format

import java.util.Locale

object AnswerFormatter {
    /** One answer text whatever the picking order: ["c", "A"] gives "AC". */
    fun joinOptions(options: List<String>): String = options.map { it.uppercase(Locale.ENGLISH) }.sorted().joinToString("")
}
