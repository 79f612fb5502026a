/*
 * Holds the module, action and parameter keys that the route handler matches on; openDetail packs
 * three ids under them and hands them to callWithCallback.
 */
package app.alsara.route.jump

import component.bridge.callWithCallback

object AlsaRaRoutes {
    const val MODULE_NAME = "alsara-ui"
    const val ACTION_JUMP_DETAIL = "jumpdetail"
    const val KEY_RESOURCE_ID = "resourceId"
    const val KEY_RESOURCE_TYPE = "resourceType"
    const val KEY_SHOP_ID = "shopId"
    const val KEY_CONTENT_APP_ID = "contentAppId"

    /**
     * Each id left out is sent as an empty string, never null.
     */
    fun openDetail(shopId: String = "", resourceId: String = "", contentAppId: String = "") {
        callWithCallback(
            MODULE_NAME, ACTION_JUMP_DETAIL, mapOf(
                KEY_RESOURCE_ID to resourceId,
                KEY_SHOP_ID to shopId,
                KEY_CONTENT_APP_ID to contentAppId
            )
        )
    }
}
