/*
 * Maps Chinese duration labels to seconds, built lazily on first use; "2.5小时" gives 3600*2+1800 =
 * 9000.
 */
package com.valvoza.merchant.ui.knowledge

val liveTimeMap: Map<String, Int> by lazy {
    mapOf(
        "1小时" to 3600,
        "1.5小时" to 3600 + 1800,
        "2小时" to 3600 * 2,
        "2.5小时" to 3600 * 2 + 1800,
        "3小时" to 3600 * 3,
        "1天" to 3600 * 24,
        "2天" to 3600 * 24 * 2,
        "永久" to 3600 * 24 * 3650,
    )
}
