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
}
