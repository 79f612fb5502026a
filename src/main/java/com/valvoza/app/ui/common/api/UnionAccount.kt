package com.valvoza.app.ui.common.api

import java.io.Serializable

/**
 * A fresh instance holds empty strings, an empty list, false and zero. No field is nullable.
 */
class UnionAccount : Serializable {
    var unionId: String = ""
    var openId: String = ""
    var nickname: String = ""
    var avatarUrl: String = ""

    var scopes: List<String> = emptyList()

    var isBound: Boolean = false
    var isVerified: Boolean = false

    var level: Int = 0
    var points: Int = 0

    var realName: String = ""
    var status: Int = 0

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
