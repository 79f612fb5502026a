package com.valvoza.merchant.sdk.core.service.net

object NetHelper {
    private var userId = ""

    fun updateUserId(userId: String) {
        this.userId = userId
    }

    fun userId() = userId

    /** A watch record's user: kept as the requests' user id. */
    fun reportByUserId(userId: String) = updateUserId(userId)

    /** The server environment a cache key belongs to: the base URL requests go to. */
    fun getEnvKey(): String = app.net.ServiceFactory.baseUrl()
}
