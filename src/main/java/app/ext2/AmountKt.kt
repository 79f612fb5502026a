package app.ext2

import app.format.StringFormatter

fun Double.formatAmount(): String = StringFormatter.formatMoney(this)

fun Int.formatMoneyPlain(): String = StringFormatter.formatMoney(toDouble())

fun formatPrice(amount: Double): String = amount.formatAmount()
