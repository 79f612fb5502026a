/*
 * Reformats a "yyyy-MM-dd HH:mm:ss" timestamp string as "yyyy.MM.dd", returning an empty string
 * when the text has no dash or fails to parse.
 */
package app.player

import java.text.SimpleDateFormat

fun String.formatDate(): String {
    return if (this.contains("-")) {
        try {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date = format.parse(this)
            val sdf = SimpleDateFormat("yyyy.MM.dd")
            sdf.format(date)
        } catch (e: Exception) {
            ""
        }
    } else {
        ""
    }
}
