package com.valvoza.manager.ui.coupon

import android.content.Context
import com.valvoza.shop.webcore.core.utils.SPUtils

/**
 * Keeps the page the web SDK shows as its target url (sent with the SDK's cookies).
 */
class CosTokenResponse {
    fun update(context: Context, url: String) {
        SPUtils.getInstance(context.applicationContext, SPUtils.FILE_NAME)
        SPUtils.putData(SPUtils.KEY_TARGET_URL, url)
    }
}
