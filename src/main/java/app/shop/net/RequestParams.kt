/*
 * Builds request payloads by merging caller pairs over a shared parameter set: commonRequestParams
 * for the common builders and shopCommonRequestParams for the auth builders. The result is
 * rendered as a JSON request body or as a flat string map. Caller values are merged last, so they
 * override shared ones on the same key.
 */
package app.shop.net

import com.valvoza.merchant.sdk.core.service.net.commonRequestParams
import com.valvoza.merchant.sdk.core.service.net.shopCommonRequestParams
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

fun withCommonParams(source: JSONObject?): JSONObject {
    return mergeJson(commonRequestParams(), source)
}

fun buildCommonJson(vararg pairs: Pair<String, Any?>): JSONObject {
    return withCommonParams(jsonOf(*pairs))
}

fun buildCommonBody(vararg pairs: Pair<String, Any?>): RequestBody {
    return buildCommonJson(*pairs).toRequestBody()
}

fun buildCommonQueryMap(vararg pairs: Pair<String, Any?>): Map<String, String> {
    return buildCommonJson(*pairs).toQueryMap()
}

/**
 * Only rootPairs sits at the top level next to the auth params, and the other pairs nest under
 * "data": ("page" to 1, "id" to 5) gives "page":1 and "data":{"id":5}.
 */
fun buildDataBody(rootPairs: Pair<String, Any?>, vararg data: Pair<String, Any?>): RequestBody {
    return buildAuthBody(rootPairs, "data" to jsonOf(*data))
}

fun withAuthParams(source: JSONObject?): JSONObject {
    return mergeJson(shopCommonRequestParams(), source)
}

fun buildAuthJson(vararg pairs: Pair<String, Any?>): JSONObject {
    return withAuthParams(jsonOf(*pairs))
}

fun buildAuthBody(vararg pairs: Pair<String, Any?>): RequestBody {
    return buildAuthJson(*pairs).toRequestBody()
}

fun buildAuthQueryMap(vararg pairs: Pair<String, Any?>): Map<String, String> {
    return buildAuthJson(*pairs).toQueryMap()
}

fun JSONObject.toRequestBody(): RequestBody =
    RequestBody.create(MediaType.parse(RequestConfig.JSON_MEDIA_TYPE), toString())

/**
 * Each value becomes its toString, so {"page":1,"on":true} maps to "1" and "true", and a nested
 * object becomes its JSON text.
 */
fun JSONObject.toQueryMap(): Map<String, String> {
    val params = mutableMapOf<String, String>()
    keys().forEach { key ->
        get(key)?.let { value ->
            params[key] = value.toString()
        }
    }
    return params
}
