package com.valvoza.merchant.core.ui.widget

/** A view that shows a masked phone number and reveals it on request. */
interface PhoneTextBinder {
    fun setPhoneText(
        phone: String, prefix: String, userId: String, sceneId: String, resourceId: String?,
        entranceKey: String?, isSave: Boolean, block: ((String) -> Unit)?,
    )
}
