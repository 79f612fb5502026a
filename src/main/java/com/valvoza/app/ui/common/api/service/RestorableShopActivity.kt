package com.valvoza.app.ui.common.api.service

/** A screen that puts back the shop it was opened in when it comes to the front again. */
interface RestorableShopActivity {
    /** The key the shop is kept under; null keeps nothing. */
    fun getRestoreShopStatusKey(): String?
}
