package com.valvoza.merchant.ui.knowledge.presenter

import com.valvoza.merchant.sdk.core.service.know_goods.KnowApi

/**
 * Puts a resource on or off the shelf.
 */
class ShelfResourceAction(private val flag: Boolean, private val name: String, private val index: Int) {
    /**
     * Name comes before index here, unlike the stop-sale action's argument order.
     */
    suspend fun run() = KnowApi.shelf_resource(flag, name, index)
}
