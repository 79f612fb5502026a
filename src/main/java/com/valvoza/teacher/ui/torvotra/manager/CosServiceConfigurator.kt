/*
 * Turns a COS token into COS service setup: it sets the token's region with HTTPS on and gives the
 * builder a credential provider made from the token's data.
 */
package com.valvoza.teacher.ui.torvotra.manager

import com.valvoza.app.sdk.core.service.consumer.bigclass.model.CosToken
import com.tencent.cos.xml.ktx.COSServiceBuilder
import com.tencent.qcloud.core.auth.SessionQCloudCredentials

/**
 * cos service 配置类
 */
class CosServiceConfigurator(private val tokenInfo: CosToken.Data):
    (COSServiceBuilder) -> Unit {
    override fun invoke(builder: COSServiceBuilder) {
        builder.configuration {
            setRegion(tokenInfo.cosRegionAlt)
            isHttps(true)
        }
        builder.credentialProvider {
            builder.lifecycleCredentialProvider {
                // Session credentials carry the secret pair, the session token and the token's
                // start and expiry times, all read from the same token.
                SessionQCloudCredentials(
                    tokenInfo.credentialsAlt.secretId,
                    tokenInfo.credentialsAlt.secretKey,
                    tokenInfo.credentialsAlt.token,
                    tokenInfo.startTimeAlt,
                    tokenInfo.expiredTimeAlt
                )
            }
        }
    }
}
