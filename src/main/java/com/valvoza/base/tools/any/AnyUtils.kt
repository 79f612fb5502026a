/*
 * Turns any value into its text, with null giving an empty string.
 */
package com.valvoza.base.tools.any

object AnyUtils {
    fun nationCodeOf(code: Any?): String = code?.toString().orEmpty()
}
