package com.valvoza.app.core.config

import com.valvoza.merchant.core.AppEnvironment

/** The pages of the privacy settings, as the environment's settings name them (blank when not named). */
object AppConfigStore {
    fun getConfig() = Config

    /** The sign-in screens serve the consumer account endpoints: this app has no separate business build. */
    const val isBusinessMode = false

    object Config {
        fun getThirdSdkUrl(): String = AppEnvironment.envParams.optString("thirdSdkUrl")

        fun getDataShareUrl(): String = AppEnvironment.envParams.optString("dataShareUrl")
    }
}
