/*
 * Builds the shared parameters attached to network requests, in two sets: a general set from
 * device info and RequestConfig.provider, and a shop set from device info and SessionConfig.
 * Device and version fields are computed once, on first use, by lazy properties, while the
 * business fields are rebuilt on each call so they reflect current provider or session values. The
 * concat and shopConcat extensions fill a caller's map or JSONObject with business fields first
 * and app fields second, and the JSONObject forms turn the result into a RequestBody. The
 * remaining functions are aliases of these for other call styles or receivers.
 */
package com.valvoza.merchant.sdk.core.service.net

import app.core.wifi.DeviceInfo
import app.session.SessionConfig
import app.shop.net.RequestConfig
import app.shop.net.appId
import app.shop.net.baseUrl
import app.shop.net.channel
import app.shop.net.shopId
import app.shop.net.userAgent
import app.shop.net.appendAny
import app.shop.net.appendIfAbsentAll
import app.shop.net.jsonOf
import app.shop.net.mergeJson
import app.shop.net.putAllIfAbsent
import app.shop.net.toRequestBody
import com.google.gson.JsonObject
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * clientInfo is merged into this object, so the device fields sit at its top level, unlike the
 * shop set, which nests them.
 */
private val appCommonParams: JSONObject by lazy {
    mergeJson(
        jsonOf(
            "app_version" to DeviceInfo.getAppVersionName(),
            "build_version" to DeviceInfo.getAppVersionCode(),
            "platform" to "android",
            "client" to "6"
        ),
        clientInfo
    )
}

/**
 * Device fields are nested under client_info here rather than merged in, and agent_type and
 * terminal_type appear only in this shop set.
 */
private val shopAppCommonParams: JSONObject by lazy {
    jsonOf(
        "app_version" to DeviceInfo.getAppVersionName(),
        "build_version" to DeviceInfo.getAppVersionCode(),
        "agent_type" to 14,
        "client" to "6",
        "terminal_type" to "3",
        "client_info" to clientInfo
    )
}

private val clientInfo: JSONObject by lazy {
    jsonOf(
        "phoneBrand" to DeviceInfo.getBrand(),
        "phoneModel" to DeviceInfo.getModel(),
        "systemVersion" to "Android ${DeviceInfo.getOsVersion()}",
        "apiLevel" to DeviceInfo.getSdkInt(),
    )
}


/**
 * A function rather than a lazy value, so each request reads the provider's current values.
 */
private fun businessCommonParams() = jsonOf(
    "token" to RequestConfig.provider.userAgent,
    "channel_no" to RequestConfig.provider.baseUrl,
    "app_id" to RequestConfig.provider.shopId,
    "b_user_id" to RequestConfig.provider.appId,
    "union_id" to RequestConfig.provider.channel
)

fun commonRequestParams() = mergeJson(appCommonParams, businessCommonParams())

/**
 * Mutates and returns the same map, applying business fields before app fields.
 */
fun MutableMap<String, String>.concat(): Map<String, String> {
    this.putAllIfAbsent(businessCommonParams())
    this.putAllIfAbsent(appCommonParams)
    return this
}

fun JSONObject.concat(): RequestBody {
    this.appendIfAbsentAll(businessCommonParams())
    this.appendIfAbsentAll(appCommonParams)
    return this.toRequestBody()
}

// app_id is only added when one is set, not already present and requested by the caller
private fun shopBusinessCommonParams(isCarryAppId: Boolean = true) =
    jsonOf(
        "channelNo" to SessionConfig.channel(),
        "app_user_id" to SessionConfig.userId(),
        "api_token" to SessionConfig.apiToken(),
    ).apply {
        if (SessionConfig.app_id().isNotBlank() && opt("app_id") == null && isCarryAppId) {
            appendAny("app_id", SessionConfig.app_id())
        }
    }

fun shopCommonRequestParams() = mergeJson(shopAppCommonParams, shopBusinessCommonParams())

fun MutableMap<String, String>.shopConcat(): Map<String, String> {
    this.putAllIfAbsent(shopBusinessCommonParams())
    this.putAllIfAbsent(shopAppCommonParams)
    return this
}

fun JSONObject.shopConcat(): RequestBody {
    this.appendIfAbsentAll(shopBusinessCommonParams())
    this.appendIfAbsentAll(shopAppCommonParams)
    return this.toRequestBody()
}

fun JSONObject.shopSelConcat(): RequestBody {
    // Passing false leaves app_id out of the added parameters; otherwise this matches shopConcat.
    this.appendIfAbsentAll(shopBusinessCommonParams(false))
    this.appendIfAbsentAll(shopAppCommonParams)
    return this.toRequestBody()
}

fun JSONObject.concatToRequestBody() = concat()

fun JSONObject.shopConcatToRequestBody() = shopConcat()

fun JSONObject.shopSelConcatToRequestBody() = shopSelConcat()

@JvmName("shopConcatToRequestBodyOf")
fun shopConcatToRequestBody(json: JSONObject) = json.shopConcat()

/**
 * The Gson object is serialized to a string and reparsed as an org.json object, so this code does
 * not modify the Gson receiver.
 */
fun JsonObject.asRequestBody() = JSONObject(toString()).shopConcat()

fun MutableMap<String, String>.buildRequestParams(): Map<String, String> = concat()

@JvmName("shopSelConcatToRequestBodyOf")
fun shopSelConcatToRequestBody(json: JSONObject) = json.shopSelConcatToRequestBody()

/**
 * Returns the receiver so that calls can be chained.
 */
fun JSONObject.putParam(name: String, value: Any?): JSONObject = apply { put(name, value) }

/** The body with the merchant's common parameters, as concat() sends it. */
fun JSONObject.toJsonRequestBody(): RequestBody = concat()
