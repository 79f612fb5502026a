package com.valvoza.app.core.config

import app.config.ConfigManager

object AppConfig {
    fun getUrlConfig() = UrlConfig

    /** The agreement pages named in the environment's settings. */
    object UrlConfig {
        fun getUserAgreementUrl() = ConfigManager.configInfo.serviceAgreement

        fun getPrivacyPolicyUrl() = ConfigManager.configInfo.privacyPolicy

        fun getChildrenPrivacyPolicyUrl() = ConfigManager.configInfo.childrenPrivacyPolicy
    }
}
