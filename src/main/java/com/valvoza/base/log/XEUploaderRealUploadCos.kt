/*
 * Configures a COS service builder from a credential response. The region comes from cosRsp and
 * HTTPS is forced on. A lifecycle credential provider supplies session credentials built from the
 * temporary secret id, key and session token.
 */
package com.valvoza.base.log

import com.tencent.cos.xml.ktx.COSServiceBuilder
import com.tencent.qcloud.core.auth.SessionQCloudCredentials

class XEUploaderRealUploadCos(private val cosRsp: XEUploader.CosRsp) :
    (COSServiceBuilder) -> Unit {
    override fun invoke(builder: COSServiceBuilder) {
        builder.run {
            configuration {
                setRegion(cosRsp.cosRegion)
                isHttps(true)
            }
            credentialProvider {
                lifecycleCredentialProvider {
                    SessionQCloudCredentials(
                        cosRsp.credentials.tmpSecretId,
                        cosRsp.credentials.tmpSecretKey,
                        cosRsp.credentials.sessionToken,
                        cosRsp.startTime,
                        cosRsp.expiredTime
                    )
                }
            }
        }
    }
}
