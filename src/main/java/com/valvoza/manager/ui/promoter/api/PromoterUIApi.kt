/*
 * Opens the promoter home page through the component bridge by module name and page key, and
 * passes only a success flag to an optional callback.
 */
package com.valvoza.manager.ui.promoter.api

import component.bridge.callComponent

object PromoterUIApi {

    const val MODULE_NAME = "promoter-ui"

    const val PAGE_HOME = "home"

    /**
     * 跳转到推广页面
     */
    fun jumpPromoterHomePage(callback: ((Boolean) -> Unit)? = null) {
        callComponent(MODULE_NAME, PAGE_HOME) { _, result ->
            callback?.invoke(result.isSuccess)
        }
    }
}
