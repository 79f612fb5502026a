package com.valvoza.merchant.ui.user.center.binder

/** A circle notification switch: [status] 1 on, 0 off. */
class CircleNotifyItem(val title: String, val description: String, var status: Int)
