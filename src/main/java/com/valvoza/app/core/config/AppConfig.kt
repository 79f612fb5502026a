package com.valvoza.app.core.config

import app.config.ConfigManager
import com.valvoza.merchant.core.AppEnvironment
import com.valvoza.merchant.core.account.privacy.PrivacyDialog

object AppConfig {
    fun getUrlConfig() = UrlConfig

    fun current() = this

    fun get() = this

    /** The user has agreed to the privacy terms. */
    fun isAgreed() = PrivacyDialog.isAgreed()

    /** The H5 pages' host, with a trailing slash. */
    fun getBaseUrl(): String = AppEnvironment.envParams.optString("h5ServiceHost").let { if (it.endsWith("/")) it else "$it/" }

    /** This build is the merchant app (not the merchant assistant). */
    fun isMerchantApp() = true

    fun appInfo() = this

    /** The alternate (no-QQ, other slogan) edition: this build is the standard one. */
    fun isAlternateEdition() = false

    /** The sign-in is the standard one (the web pages' `login_version` 2 is for the other). */
    fun isDefaultLogin() = true

    fun getStoreConfig() = StoreConfig

    val agreementUrls get() = AgreementUrls

    val config get() = Urls

    /** The agreement pages and the shop's own privacy statement (its shop id appended). */
    object Urls {
        val serviceAgreementUrl: String get() = AgreementUrls.serviceAgreement
        val privacyUrl: String get() = AgreementUrls.privacyPolicy
        val merchantPrivacyUrl: String get() = getBaseUrl() + "merchant_privacy?app_id="
    }

    /** The agreement pages (service, privacy, children's privacy) from the environment's settings. */
    object AgreementUrls {
        val serviceAgreement: String get() = ConfigManager.configInfo.serviceAgreement
        val privacyPolicy: String get() = ConfigManager.configInfo.privacyPolicy
        val childrenPrivacyPolicy: String get() = ConfigManager.configInfo.childrenPrivacyPolicy
    }

    object StoreConfig {
        val host: String get() = getBaseUrl()
    }

    /** The agreement pages named in the environment's settings. */
    object UrlConfig {
        fun getUserAgreementUrl() = ConfigManager.configInfo.serviceAgreement

        fun getPrivacyPolicyUrl() = ConfigManager.configInfo.privacyPolicy

        fun getChildrenPrivacyPolicyUrl() = ConfigManager.configInfo.childrenPrivacyPolicy
    }
}
