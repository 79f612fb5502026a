package com.valvoza.app.ui.study.controller

import androidx.lifecycle.MutableLiveData

/** The study page's shop notices: a shop's info changed (its id), a shop was removed (its id). */
object StudyController {
    private val shopInfoChanged = MutableLiveData<String>()
    private val deleteShop = MutableLiveData<String?>()

    fun shopInfoChanged(): MutableLiveData<String> = shopInfoChanged

    fun deleteShopLiveData(): MutableLiveData<String?> = deleteShop
}
