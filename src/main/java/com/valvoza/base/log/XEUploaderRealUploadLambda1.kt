/*
 * Fills a COS object builder for one file upload, choosing the bucket and the object key.
 */
package com.valvoza.base.log

import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.ktx.COSObjectBuilder
import com.tencent.cos.xml.ktx.cosBucket
import java.io.File

class XEUploaderRealUploadLambda1(
    private val cosRsp: XEUploader.CosRsp,
    private val service: CosXmlService,
    private val file: File
) : (COSObjectBuilder) -> Unit {
    override fun invoke(builder: COSObjectBuilder) = builder.run {
        bucket = cosBucket {
            service = this@XEUploaderRealUploadLambda1.service
            // The bucket name joins cosBucket and cosAppId with a hyphen.
            name = "${cosRsp.cosBucket}-${cosRsp.cosAppId}"
        }
        // With groupImgPath "logs/", user 42, time dir D and file a.log, the key is
        // logs/42/D/a.log. No separator is added after groupImgPath.
        key =
            "${cosRsp.groupImgPath}${XEUploader.mUserId}/${XEUploader.getNowTimeDir()}/${file.name}"
    } // 设置链接信息
}
