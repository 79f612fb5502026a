package com.valvoza.teacher.ui.galmenix.utils

import app.ext2.formatPrice

/** Amounts shown in the room (rewards), in the app's amount format. */
object PriceFormatter {
    fun format(amount: Double): String = formatPrice(amount)
}
