package com.valvoza.merchant.ui.account.dialog

/** Set when the identity-check dialog is closed by its close icon (AuthenticationDialog); no file of the first commit reads it. */
object e_3 {
    @JvmField
    var u = false
}
