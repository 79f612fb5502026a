package com.valvoza.merchant.ui.payment.center

/** The assets screen the payment-center handler opens: PaymentActivity. */
typealias PaymentNewActivity = PaymentActivity
