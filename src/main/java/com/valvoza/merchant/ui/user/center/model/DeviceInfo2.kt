package com.valvoza.merchant.ui.user.center.model

/** A device the account is signed in on: the presenter fills it, the row shows it under its shorter names. */
class DeviceInfo2 {
    var deviceName: String = ""
    var loginAt: String = ""
    var isOtherDevice: Boolean = false
    var token: String = ""

    val name get() = deviceName
    val detail get() = loginAt
    /** Only other devices can be removed; this one cannot. */
    val removable get() = isOtherDevice
}
