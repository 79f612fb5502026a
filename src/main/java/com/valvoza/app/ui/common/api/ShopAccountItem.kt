/*
 * A serializable, mutable shop list entry. Each item starts with its own default phoneAccount and
 * unionAccount.
 */
package com.valvoza.app.ui.common.api

import java.io.Serializable

/**
 *  店铺信息
 */
class ShopAccountItem : Serializable {
    var isChecked: Boolean = false
    var isEnabled: Boolean = false
    var isLocked: Boolean = false
    var isVisible: Boolean = false
    var phoneAccount: PhoneAccount = PhoneAccount()
    var remark: String = ""
    var shopName: String = ""
    var rank: Int = 0
    var unionAccount: UnionAccount = UnionAccount()
}
