package com.valvoza.merchant.ui.user.center.model

/** The shop owner's info the shop info screen shows. */
class ShopOwnerInfo {
    var avatar = ""
    var nickname = ""
    var name = ""
    var address = ""
    var birthday = ""
    var company = ""
    var position = ""
}
