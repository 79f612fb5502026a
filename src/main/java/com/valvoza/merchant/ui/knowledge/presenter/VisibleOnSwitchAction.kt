/*
 * Stores a flag and name, passing both to KnowApi.visible_on_switch when run is called.
 */
package com.valvoza.merchant.ui.knowledge.presenter

import com.valvoza.merchant.sdk.core.service.know_goods.KnowApi

/**
 * 切换可见
 */
class VisibleOnSwitchAction(private val flag: Boolean, private val name: String) {
    suspend fun run() = KnowApi.visible_on_switch(flag, name)
}
