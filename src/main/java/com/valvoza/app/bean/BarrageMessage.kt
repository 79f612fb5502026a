package com.valvoza.app.bean

/** One barrage entry of the live room: who (avatar, name) and, for a reward, the formatted amount. */
class BarrageMessage {
    var avatar: String = ""
    var name: String? = null
    var price: String? = null

    val avatarUrl: String get() = avatar
    val reward: String? get() = price
}
