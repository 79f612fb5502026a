/*
 * Holds one message's display fields, as MessagePresenter builds them.
 */
package com.valvoza.merchant.ui.message.model

class MsgDetailItem {
    data class MsgItem(
        val time: String = "",
        val title: String = "",
        val desc: String = "",
        val imageUrl: String = "",
        val linkUrl: String = "",
        val linkName: String = ""
    )
}
