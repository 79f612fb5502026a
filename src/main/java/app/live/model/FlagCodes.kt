/*
 * Integer flag constants: zero means none, followed by four numbered codes.
 */
package app.live.model

object FlagCodes {
    const val FLAG_NONE = 0
    const val FLAG_BIT_1 = 1
    const val FLAG_BIT_2 = 2
    const val FLAG_BIT_3 = 3
    const val FLAG_BIT_4 = 4
}
