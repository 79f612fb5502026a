package com.valvoza.merchant.sdk.core.service.net

import okhttp3.RequestBody
import org.json.JSONObject

/** JSON request bodies with the shop's common parameters added (see shopConcat). */
object RequestBodyFactory {
    fun create(params: JSONObject, hasToken: Boolean = false): RequestBody = params.shopConcat()
}
