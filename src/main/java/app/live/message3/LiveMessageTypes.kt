/*
 * Holds the string type codes for IM message bodies as compile-time constants.
 */
package app.live.message3

/**
 * IM消息体类型
 */
object LiveMessageTypes {
    const val typeCode1 = "1"
    const val typeCode3 = "3"
    const val typeCode5 = "5"
    const val typeCode6 = "6"
    const val typeCode7 = "7"
}
