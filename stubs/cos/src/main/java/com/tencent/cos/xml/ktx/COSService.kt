// Stands in for the Tencent COS SDK's Kotlin builders of the service: config and credentials are only stored.
package com.tencent.cos.xml.ktx

import android.content.Context
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.qcloud.core.auth.SessionQCloudCredentials

class COSServiceBuilder(private val context: Context) {
    private val config = CosXmlServiceConfig.Builder()
    var appid = ""
    var isHttps = false
    var credentials: (() -> SessionQCloudCredentials)? = null

    fun configuration(init: CosXmlServiceConfig.Builder.() -> Unit) = config.init()

    fun setAppidAndRegion(appid: String, region: String) {
        this.appid = appid
        config.setRegion(region)
    }

    fun credentialProvider(init: () -> Unit) = init()

    fun lifecycleCredentialProvider(init: () -> SessionQCloudCredentials) {
        credentials = init
    }

    fun build() = CosXmlService(context, config.isHttps(isHttps).builder())
}

fun Context.cosService(init: COSServiceBuilder.() -> Unit): CosXmlService = COSServiceBuilder(this).apply(init).build()
