package app.ext2

import app.format.StringFormatter
import java.text.DecimalFormat

fun Double.formatAmount(): String = StringFormatter.formatMoney(this)

fun Int.formatMoneyPlain(): String = StringFormatter.formatMoney(toDouble())

// The helpers below take amounts in cents (分), as the shop's payment and purchase APIs send them, and show yuan.

fun Double.formatMoneyPlain(): String = StringFormatter.formatMoney(this / 100)

@JvmName("formatMoneyPlainOf")
fun formatMoneyPlain(cents: Double): String = cents.formatMoneyPlain()

fun Double.formatMoney(): String = StringFormatter.formatMoney(this / 100)

@JvmName("formatMoneyOf")
fun formatMoney(cents: Double): String = cents.formatMoney()

/** Two decimals with thousands grouping: 123450.0 gives "1,234.50". */
fun formatMoneyWithGrouping(cents: Double): String = DecimalFormat(",##0.00").format(cents / 100)
fun formatPrice(amount: Double): String = amount.formatAmount()
