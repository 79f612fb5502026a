package com.valvoza.merchant.core.ui.widget

/** Which stored phone number a [PhoneTextView] reveals: the scene id sent with the plaintext request. */
enum class InfoSource(val sceneId: String) {
    USER("user_phone"), ACCOUNT("bind_phone"), APPLY("apply_phone")
}
