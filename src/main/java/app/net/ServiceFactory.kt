/*
 * Builds Retrofit services on one lazily created OkHttp client. Its interceptor passes each
 * response body to envelopeError, which turns an error envelope into a ValvozaException. Each
 * create call builds a new Retrofit with Gson conversion around the shared client.
 */
package app.net

import android.app.Application
import com.google.gson.JsonParser
import com.valvoza.base.net.intercept.BaseInterceptor
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ServiceFactory {

    val CHECK_PRIVACY get() = this

    private val client by lazy {
        OkHttpClient.Builder().addInterceptor(BaseInterceptor().setBodyHandler { _, _, response -> envelopeError(response) }).build()
    }

    fun init(app: Application, debug: Boolean) {
        // Touching client builds it now rather than at the first request.
        client
    }

    /**
     * The valvoza.server system property overrides the default server.
     */
    fun baseUrl(): String = System.getProperty("valvoza.server") ?: "https://app-server.example/"

    fun <T> create(service: Class<T>, baseUrl: String = baseUrl()): T =
        Retrofit.Builder().baseUrl(baseUrl).client(client)
            .addConverterFactory(GsonConverterFactory.create()).build().create(service)

    /** A non-zero `code` (other than 200 "OK") fails the call as ValvozaException(code, msg). */
    private fun envelopeError(response: String): ValvozaException? {
        val json = runCatching { JsonParser.parseString(response).asJsonObject }.getOrNull() ?: return null
        // A body that isn't a JSON object, or that lacks a primitive code, is not treated as an
        // error.
        val code = json.get("code")?.takeIf { it.isJsonPrimitive }?.asInt ?: return null
        val msg = json.get("msg")?.takeIf { it.isJsonPrimitive }?.asString
        // For example, {"code":0} and {"code":200,"msg":"OK"} pass, while {"code":401} gives an
        // exception with a null message and null data.
        if (code == 0 || (code == 200 && msg == "OK")) return null
        return ValvozaException(code, msg, json.get("data")?.takeIf { !it.isJsonNull }?.toString())
    }
}
