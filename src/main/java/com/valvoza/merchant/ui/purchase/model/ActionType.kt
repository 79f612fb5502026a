package com.valvoza.merchant.ui.purchase.model

/** What a version card's action button does: nothing, buy, upgrade or renew. */
enum class ActionType {
    None, Buy, Upgrade, Renewalfee
}
