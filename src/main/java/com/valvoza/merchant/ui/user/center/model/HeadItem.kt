package com.valvoza.merchant.ui.user.center.model

/** The head row of the mine page: avatar, name, account, and whether it shows an arrow and a red dot. */
class HeadItem(
    var name: String = "",
    var account: String = "",
    var avatar: String = "",
    val showArrow: Boolean = true,
    var showRedDot: Boolean = false
) {
    /** UserCenterFragment1 fills the row under these names. */
    var nickname: String
        get() = name
        set(value) { name = value }
    var phone: String
        get() = account
        set(value) { account = value }
    var redDotHidden: Boolean
        get() = !showRedDot
        set(value) { showRedDot = !value }
    var loggedIn: Boolean = false
    var action: () -> Unit = {}
}
