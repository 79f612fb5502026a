/*
 * Holds one process-wide ConfigProvider that request code reads for the base URL, app and shop
 * ids, user agent and channel; updateProvider swaps it at runtime.
 */
package app.shop.net

class RequestConfig {

    interface ConfigProvider {
        fun getBaseUrl(): String
        fun getAppId(): String
        fun getShopId(): String
        fun getUserAgent(): String
        fun getChannel(): String

        /** The signed-in user's app token (the user-agent value is that token). */
        val token: String get() = getUserAgent()
    }

    companion object ConfigHolder {
        const val JSON_MEDIA_TYPE = "application/json; charset=utf-8"

        /**
         * Until updateProvider is called, every getter of this default returns an empty string.
         */
        var provider: ConfigProvider = object : ConfigProvider {
            override fun getBaseUrl() = ""
            override fun getAppId() = ""
            override fun getShopId() = ""
            override fun getUserAgent() = ""
            override fun getChannel() = ""
        }

        fun updateProvider(newProvider: ConfigProvider) {
            provider = newProvider
        }

        fun getInstance() = provider
    }
}

/**
 * Each read calls the provider's getter again, so values are not cached.
 */
val RequestConfig.ConfigProvider.baseUrl get() = getBaseUrl()
val RequestConfig.ConfigProvider.appId get() = getAppId()
val RequestConfig.ConfigProvider.shopId get() = getShopId()
val RequestConfig.ConfigProvider.userAgent get() = getUserAgent()
val RequestConfig.ConfigProvider.channel get() = getChannel()
