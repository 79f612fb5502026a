/*
 * A serializable, mutable account record whose fields default to empty strings, zeros, false and
 * empty lists, so a new instance needs no arguments. ShopAccountItem creates one of these by
 * default.
 */
package com.valvoza.app.ui.common.api

import java.io.Serializable

class PhoneAccount : Serializable {
    var phone: String = ""
    var token: String = ""
    var avatar: String = ""
    /**
     * Only nickname is nullable, although it also starts as an empty string.
     */
    var nickname: String? = ""

    var accountLevel: Int = 0
    var accountStatus: Int = 0
    var accountType: Int = 0

    var features: List<String> = emptyList()

    var level: Int = 0
    var points: Int = 0
    var status: Int = 0
    var scopes: List<String> = emptyList()

    var isBound: Boolean = false
    var isVerified: Boolean = false

    /** The shop this account holds, and its figures (amount in cents), for the merge screens. */
    var accountId: String = ""
    var shopId: String = ""
    var name: String = ""
    var logo: String = ""
    var amount: Int = 0
    var userCount: Int = 0
    var productCount: Int = 0
    var disabled: Boolean = false
}
