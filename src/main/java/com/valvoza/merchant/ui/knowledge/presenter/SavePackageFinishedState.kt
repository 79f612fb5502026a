package com.valvoza.merchant.ui.knowledge.presenter

import com.valvoza.merchant.sdk.core.service.know_goods.KnowApi

/**
 * Saves the finished state of a package.
 */
class SavePackageFinishedState(private val flag: Boolean,
                               private val name: String) {
    /**
     * Must be called from a coroutine; the api result is returned unchanged.
     */
    suspend fun run() = KnowApi.save_package_finished_state(flag, name)
}
