package com.valvoza.merchant.ui.update

object UpdateUIApi {
    fun checkUpdate(isUserCheckUpdate: Boolean) {
        UpdateManager.checkUpdate(isUserCheckUpdate)
    }
}
