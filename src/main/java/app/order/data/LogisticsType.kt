package app.order.data

/**
 * String constants for three codes, usable wherever compile-time constants are needed.
 */
object LogisticsType {
    const val CODE_ONE: String = "1"
    const val CODE_TWO: String = "2"
    const val CODE_THREE: String = "3"
}
