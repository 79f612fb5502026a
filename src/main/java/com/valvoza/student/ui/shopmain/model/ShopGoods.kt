package com.valvoza.student.ui.shopmain.model

/** A shop the student removed from the list (the recycle bin's row): id, name, course count, logo. */
data class ShopGoods(
    val shopId: String = "",
    val title: String = "",
    val courseCount: Int = 0,
    val logo: String? = null
)
