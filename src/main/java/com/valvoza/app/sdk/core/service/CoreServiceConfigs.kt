package com.valvoza.app.sdk.core.service

import teacher.live.portrait.service.core.net.ServerConfig

/** The consumer server's addresses, as the start's configuration gives them. */
object CoreServiceConfigs {
    val clientBaseUrl: String get() = ServerConfig.clientBaseUrl
}
