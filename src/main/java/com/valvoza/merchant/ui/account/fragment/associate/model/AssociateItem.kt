package com.valvoza.merchant.ui.account.fragment.associate.model

/** One associated course row: [selected] for a shop the account studies in, [payed] for the current shop. */
class AssociateItem(
    val logo: String,
    val name: String,
    val count: String,
    private val selected: Boolean,
    private val payed: Boolean
) {
    fun isSelected() = selected

    fun isPayed() = payed
}
