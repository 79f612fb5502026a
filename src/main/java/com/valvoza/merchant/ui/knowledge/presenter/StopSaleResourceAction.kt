package com.valvoza.merchant.ui.knowledge.presenter

import com.valvoza.merchant.sdk.core.service.know_goods.KnowApi

/**
 * Stops or resumes the sale of a resource.
 */
class StopSaleResourceAction (
        private val flag: Boolean,
        private val index: Int,
        private val  name: String) {

    /**
     * Index comes before name here, unlike the shelf action's argument order.
     */
    suspend fun run() =  KnowApi.stop_sale_resource(flag, index, name)
}
