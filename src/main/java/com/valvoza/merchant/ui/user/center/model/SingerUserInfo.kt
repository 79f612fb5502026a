/*
 * Serializable user record with three counters at zero, two flags off and five empty text fields.
 */
package com.valvoza.merchant.ui.user.center.model

import java.io.Serializable

class SingerUserInfo : Serializable {
    var level = 0
    var score = 0
    var rank = 0

    var verified = false
    var vip = false

    var nickname = ""
    var avatar = ""
    var title = ""
    var company = ""
    var email =  ""
}
