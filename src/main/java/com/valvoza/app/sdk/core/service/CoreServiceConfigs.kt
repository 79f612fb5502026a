package com.valvoza.app.sdk.core.service

import teacher.live.portrait.service.core.net.ServerConfig

/** The client API's base URL, as ServerConfig holds it. */
object CoreServiceConfigs {
    val clientBaseUrl: String get() = ServerConfig.clientBaseUrl
}
