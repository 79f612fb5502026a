package com.valvoza.app.sdk.core.service

/** The consumer server's addresses, as given to CoreServiceSDK. */
object CoreServiceConfigs {
    val clientBaseUrl: String get() = AppServices.baseUrl
}
