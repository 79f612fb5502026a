/*
 * Integer status constants: 0 means none and 1 means enabled.
 */
package app.live.model

object StatusCodes {
    const val NONE = 0
    const val ENABLED = 1
}
