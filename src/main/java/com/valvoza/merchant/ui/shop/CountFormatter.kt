package com.valvoza.merchant.ui.shop

/** A board count: whole numbers without decimals, ten thousand and up as 万 with two decimals. */
object CountFormatter {
    fun format(count: Double): String = when {
        count >= 10000 -> String.format("%.2f万", count / 10000)
        count % 1 == 0.0 -> count.toLong().toString()
        else -> String.format("%.2f", count)
    }
}

/** A whole count the way the board shows it. */
fun formatCount(count: Int): String = CountFormatter.format(count.toDouble())
