/*
 * Opens the image-text screen through the component bus. It sends the module and action names that
 * ImageTextJumpHandler matches, with the IDs packed under fixed keys.
 */
package app.imagetext.navigation

import component.bridge.call

object ImageTextNavigator {
    const val MODULE_NAME = "XSUI:imagetext-ui"
    const val ACTION_NAME = "jumpImageText"

    const val APP_ID_KEY = "appId"
    const val CONTENT_APP_ID_KEY = "contentAppId"
    const val RESOURCE_ID_KEY = "resourceId"
    const val PARENT_ID_KEY = "parentId"
    const val TOP_PARENT_ID_KEY = "topParentId"
    const val TOP_PARENT_TYPE_KEY = "topParentType"

    /**
     * Optional IDs default to empty strings and topParentType to 0, but callers may still pass
     * null, which goes into the map unchanged. The handler then passes all six entries on as
     * activity extras.
     */
    fun launch(
        appId: String?,
        contentAppId: String?,
        resourceId: String?,
        parentId: String? = "",
        topParentId: String? = "",
        topParentType: Int? = 0
    ) {
        call(
            moduleName = MODULE_NAME,
            actionName = ACTION_NAME,
            argsMap = mapOf(
                APP_ID_KEY to appId,
                CONTENT_APP_ID_KEY to contentAppId,
                RESOURCE_ID_KEY to resourceId,
                PARENT_ID_KEY to parentId,
                TOP_PARENT_ID_KEY to topParentId,
                TOP_PARENT_TYPE_KEY to topParentType
            )
        )
    }
}
