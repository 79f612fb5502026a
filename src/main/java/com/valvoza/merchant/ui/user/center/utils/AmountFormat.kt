package com.valvoza.merchant.ui.user.center.utils

import app.ext2.formatAmount
import app.ext2.formatMoney

/** [amount] in cents, shown in yuan. */
fun formatAmount(amount: Int): String = (amount / 100.0).formatAmount()

/** A price in cents, shown in yuan. */
fun Double.convertPrice(): String = formatMoney()
