/*
 * Type codes are held as strings, so compare them as text.
 */
package app.live3

/**
 * 类型常量
 */
object TypeConstants {
    const val TYPE_4 = "4"

    const val TYPE_3 = "3"

    const val TYPE_2 = "2"

    //默认
    const val TYPE_0 = "0"
}
