/*
 * Holds one course row as KnowListPresenter's toItem builds it: its texts are already formatted
 * for display, and the server's 0 and 1 values are turned into booleans. Every field is a var with
 * a default, so a row can be created empty and changed later.
 */
package com.valvoza.merchant.ui.knowledge.model

/**
 * One row of the course list.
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
}
