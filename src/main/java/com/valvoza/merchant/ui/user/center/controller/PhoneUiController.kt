package com.valvoza.merchant.ui.user.center.controller

/** Shows the account's phone row: bound (the number, the password row) or not (a tap binds one). */
interface PhoneUiController {
    fun bindPhone()
}
