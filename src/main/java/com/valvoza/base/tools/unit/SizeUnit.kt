package com.valvoza.base.tools.unit

import java.util.Locale

/** A byte count in the largest unit (B, KB, MB, GB, TB) that keeps it at 1 or more. */
class SizeValue(val value: Double, val unit: String)

fun Double.normalize(): SizeValue {
    val units = listOf("B", "KB", "MB", "GB", "TB")
    var value = this
    var i = 0
    while (value >= 1024 && i < units.lastIndex) {
        value /= 1024
        i++
    }
    return SizeValue(value, units[i])
}

/** e.g. "99.50MB" for two digits. */
fun SizeValue.format(digits: Int): String = String.format(Locale.US, "%.${digits}f%s", value, unit)
