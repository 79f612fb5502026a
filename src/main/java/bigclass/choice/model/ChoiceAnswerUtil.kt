package bigclass.choice.model

import java.util.Locale

/** Compares answers whatever their order and case: ["c", "A"] and ["A", "C"] are the same answer. */
object ChoiceAnswerUtil {
    fun normalize(options: List<String>) = options.map { it.trim().toUpperCase(Locale.ENGLISH) }.sorted()
}

fun List<String>.normalizeOptions() = ChoiceAnswerUtil.normalize(this)
