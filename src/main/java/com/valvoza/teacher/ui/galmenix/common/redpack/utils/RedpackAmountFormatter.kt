package com.valvoza.teacher.ui.galmenix.common.redpack.utils

import java.math.RoundingMode
import java.text.DecimalFormat

/** Yuan amounts with two decimals, rounded down (10.5 shows as "10.50"). */
object RedpackAmountFormatter {
    object MoneyFormatter {
        fun format(amount: Double): String =
            DecimalFormat("0.00").apply { roundingMode = RoundingMode.DOWN }.format(amount)
    }

    fun format(amount: Double): String = MoneyFormatter.format(amount)
}
