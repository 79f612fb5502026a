/*
 * Describes a found app update and maps its own UpdateMode one to one onto the SDK's UpdateMode:
 * FORCE to FORCE_UP, NORMAL to NORMAL_UP and NO_UPDATE to NO_UP. A new item defaults to NO_UPDATE,
 * so its mode is NO_UP.
 */
package com.valvoza.merchant.ui.update.model

import com.valvoza.merchant.sdk.core.service.update.UpdatePosition

class UpdateItem {
    var updateMode = UpdateMode.NO_UPDATE
    var downloadUrl = ""
    var version = ""
    var tips = ""
    var title = "发现新版本"
    var position: UpdatePosition? = null

    /**
     * content is tips under another name.
     */
    val content get() = tips

    val mode
        get() = when (updateMode) {
            UpdateMode.FORCE -> com.valvoza.merchant.sdk.core.service.update.UpdateMode.FORCE_UP
            UpdateMode.NORMAL -> com.valvoza.merchant.sdk.core.service.update.UpdateMode.NORMAL_UP
            UpdateMode.NO_UPDATE -> com.valvoza.merchant.sdk.core.service.update.UpdateMode.NO_UP
        }

    enum class UpdateMode { FORCE, NORMAL, NO_UPDATE }
}
