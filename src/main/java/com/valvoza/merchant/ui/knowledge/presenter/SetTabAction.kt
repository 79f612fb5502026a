/*
 * Holds a navigation JSONObject and sends it to KnowApi when run is called.
 */
package com.valvoza.merchant.ui.knowledge.presenter

import com.valvoza.merchant.sdk.core.service.know_goods.KnowApi

import org.json.JSONObject

/**
 * Updates the tab navigation.
 */
class SetTabAction(private val navs: JSONObject) {
    suspend fun run() = KnowApi.upadateNavs(navs)
}
