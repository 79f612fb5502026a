/*
 * Wraps bridge calls to the component named "flutter-ui", pairing each action name with the
 * parameter keys it sends.
 */
package com.valvoza.student.ui.flutter.api

import component.bridge.call
import component.bridge.callWithCallback

object FlutterUIApi {
    const val COMPONENT_NAME = "flutter-ui"

    const val GO_TO_SHOP_LIST = "go_to_shop_list"

    /**
     * Fires the action with no parameters and no callback.
     */
    fun goToShopList() {
        call(COMPONENT_NAME, GO_TO_SHOP_LIST)
    }

    const val GO_TO_VERIFY_PHONE = "go_to_verify_phone"
    const val PARAM_PHONE = "phone"
    const val PARAM_API_TOKEN = "api_token"
    const val CHANGE_PASSWORD_TYPE = "change_password_type"

    fun goVerifyPhonePage(phone: String, api_token: String, changePasswordType: String) {
        // The three arguments go under the PARAM_PHONE, PARAM_API_TOKEN and CHANGE_PASSWORD_TYPE
        // keys, so the receiving side must read those exact strings.
        callWithCallback(
            COMPONENT_NAME,
            GO_TO_VERIFY_PHONE,
            mapOf(
                PARAM_PHONE to phone,
                PARAM_API_TOKEN to api_token,
                CHANGE_PASSWORD_TYPE to changePasswordType
            )
        ) { cc, result ->

        }
    }
}
