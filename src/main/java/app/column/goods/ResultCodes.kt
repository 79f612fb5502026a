/*
 * Defines named Int type codes as compile-time constants, each name mapping to a distinct value.
 */
package app.column.goods

object ResultCodes {
    const val TYPE_DEFAULT: Int = 8
    const val TYPE_COURSE: Int = 3003

    const val TYPE_ALBUM: Int = 3004
    const val TYPE_LIVE: Int = 3005
    const val TYPE_VIDEO: Int = 3007
    const val TYPE_AUDIO: Int = 4099
    const val TYPE_TEXT: Int = 3060
}
