/*
 * Serializable shop entry holding flags, a count, names, a user list and two accounts, all
 * defaulted on construction.
 */
package com.valvoza.merchant.ui.user.center.model

import com.valvoza.app.ui.common.api.PhoneAccount
import com.valvoza.app.ui.common.api.UnionAccount
import java.io.Serializable

class SingeShopItem : Serializable {

    var open = false
    var enabled = false
    var visible = false
    var featured = false
    var count = 0

    var shopName: String = ""
    var brand:  String = ""
    var code: String = ""
    /**
     * Every instance builds its own list and account objects, so entries never share them.
     */
    var users = ArrayList<SingerUserInfo>()
    var phoneAccount = PhoneAccount()
    var unionAccount = UnionAccount()

}
