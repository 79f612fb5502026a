package com.valvoza.merchant.ui.shop

import android.view.View

/** What a page holding the shop's data board asks of it. */
interface DataBoardHost {
    fun getBoardView(): View?
    fun isInflated(): Boolean
    fun bindVisibilityListener(visibility: ((Boolean) -> Unit)?)
}
