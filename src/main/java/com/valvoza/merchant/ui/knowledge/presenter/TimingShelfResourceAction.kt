package com.valvoza.merchant.ui.knowledge.presenter

import com.valvoza.merchant.sdk.core.service.know_goods.KnowApi

/**
 * Schedules a resource to be put on the shelf.
 */
class TimingShelfResourceAction(private val  name: String, private val index: Int, private val other: String) {
      /**
       * Must run inside a coroutine; the api result is returned unchanged.
       */
      suspend fun run() = KnowApi.timing_shelf_resource(name, index, other)
}
