package com.valvoza.student.ui.supermember.data

/** One super-member card of the list: the shop, the offer and its validity text. */
data class MemberCard(
    val id: String,
    val shopName: String,
    val shopLogo: String,
    val title: String,
    val productId: String,
    val validity: String,
    val url: String,
    val isExpired: Boolean,
)
