/*
 * Opens the payment and withdraw screens of the "payment-center-ui" component through the bridge's
 * callWithCallback. Both withdraw calls invoke the caller's callback with the "money" data item,
 * and only when the component reports success. The service variant also sends the sub-merchant id
 * under "sub_mchid".
 */
package com.valvoza.merchant.ui.payment.center

import component.bridge.callWithCallback

object PaymentCenterUIApi {

    const val COMPONENT_NAME = "payment-center-ui"
    const val JUMP_PAYMENT = "jumpPayment"
    const val JUMP_WITHDRAW_ACTIVITY = "jumpWithdrawActivity"
    const val JUMP_SERVICE_WITHDRAW_ACTIVITY = "jumpServiceWithDrawActivity"
    const val PARAME_MONEY = "money"

    fun jumpPayment() {
        callWithCallback(COMPONENT_NAME, JUMP_PAYMENT)
    }

    fun jumpWithdrawActivity(call: ((money: Double) -> Unit)? = null) {
        callWithCallback(COMPONENT_NAME, JUMP_WITHDRAW_ACTIVITY) { cc, result ->
            if (result.isSuccess()) {
                // A failed result is dropped, so the caller's callback never runs for it.
                call?.invoke(result.getDataItem(PARAME_MONEY))
            }
        }
    }


    fun jumpServiceWithdrawActivity(subMchid: String, call: ((money: Double) -> Unit)? = null) {
        callWithCallback(
            COMPONENT_NAME,
            JUMP_SERVICE_WITHDRAW_ACTIVITY,
            mapOf("sub_mchid" to subMchid)
        ) { cc, result ->
            if (result.isSuccess()) {
                call?.invoke(result.getDataItem(PARAME_MONEY))
            }
        }
    }

}
