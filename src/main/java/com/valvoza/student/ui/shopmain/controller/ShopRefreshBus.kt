package com.valvoza.student.ui.shopmain.controller

import androidx.lifecycle.MutableLiveData

/** Tells the participated-shop list to reload (posted by the shop main component). */
class ShopRefreshBus {
    val refreshShopList = MutableLiveData<Boolean>()

    companion object {
        val instance by lazy { ShopRefreshBus() }
    }
}

/** The list's view of the same signal. */
object RefreshShopEvent {
    fun getRefreshLiveData() = ShopRefreshBus.instance.refreshShopList
}
