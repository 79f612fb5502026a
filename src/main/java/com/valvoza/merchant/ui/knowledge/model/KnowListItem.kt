package com.valvoza.merchant.ui.knowledge.model

/**
 * One row of the course list. The one-letter accessors are the names the list's binders call.
 */
class KnowListItem(
    var resourceId: String = "",
    var resourceType: Int = 0,
    var title: String = "",
    var imgUrl: String = "",
    var summary: String = "",
    var shareUrl: String = "",
    var priceText: String = "",
    var countText: String = "",
    var typeName: String = "",
    var uiType: ItemUIType = ItemUIType.HasAdd,
    var isBan: Boolean = false,
    var isForcedOff: Boolean = false,
    var isTimingShelf: Boolean = false,
    var isDirOpen: Boolean = false,
    var hideCount: Boolean = false,
    var hidden: Boolean = false,
    var hasLittleProgram: Boolean = false,
    var stopSale: Boolean = false,
    var isStopUpdate: Boolean = false
) {
    enum class ItemUIType { HasAdd, Withdrawn, Violated }

    fun a() = imgUrl
    fun b() = summary
    fun c() = resourceId
    fun d() = uiType
    fun e() = shareUrl
    fun f() = priceText
    fun g() = resourceType
    fun h() = countText
    fun i() = title
    fun j() = typeName
    fun k() = isBan
    fun l() = isForcedOff
    fun m() = isTimingShelf
    fun n() = isDirOpen
    fun o() = hideCount
    fun p() = hidden
    fun q() = hasLittleProgram
    fun r() = stopSale
    fun s() = isStopUpdate

    fun A(value: Boolean) { hidden = value }
    fun C(value: ItemUIType) { uiType = value }
    fun H(value: Boolean) { stopSale = value }
    fun I(value: Boolean) { isStopUpdate = value }
    fun y(value: Boolean) { isDirOpen = value }
}
