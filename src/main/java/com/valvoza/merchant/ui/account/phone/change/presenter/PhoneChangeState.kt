package com.valvoza.merchant.ui.account.phone.change.presenter

/** One step of the phone change: a request running, whether the send button goes back to "send", the message to show. */
data class PhoneChangeState(
    val loading: Boolean = false,
    val resetSendBtn: Boolean = false,
    val message: String? = null
) {
    fun isLoading() = loading

    fun shouldResetSendBtn() = resetSendBtn

    fun toastMessage() = message
}
