package com.valvoza.app.sdk.core.service

import app.net.ServiceFactory

/** The consumer server's base URL, as CoreServiceSDK was given it at start. */
object AppServices {
    @get:JvmName("baseUrlValue")
    val baseUrl: String
        get() = CoreServiceSDK.provider.baseUrl().ifBlank { ServiceFactory.baseUrl() }

    fun baseUrl(): String = baseUrl

    fun getBaseUrl(): String = baseUrl

    fun getServiceUrl(): String = baseUrl

    object AppServiceProvider {
        fun baseUrl(): String = AppServices.baseUrl
        fun getBaseUrl(): String = AppServices.baseUrl
        fun provide(): String = AppServices.baseUrl
    }
}
