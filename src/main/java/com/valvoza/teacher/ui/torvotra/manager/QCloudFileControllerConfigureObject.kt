/*
 * Points a COS object builder at the bucket named by the token's bucket and app id, joined by a
 * hyphen, and at a key under a hashed user folder.
 */
package com.valvoza.teacher.ui.torvotra.manager

import com.valvoza.app.sdk.core.service.consumer.bigclass.model.CosToken
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.ktx.COSObjectBuilder
import com.tencent.cos.xml.ktx.cosBucket
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.account.userId
import com.blankj.utilcode.util.EncryptUtils
import java.io.File

/**
 * 配置Object的key和bucket
 */
internal fun COSObjectBuilder.configureObject(cosXmlService: CosXmlService, endpoint: CosToken.Data, file: File) {
    bucket = cosBucket {
        this.service = cosXmlService
        name = "${endpoint.cosBucketAlt}-${endpoint.cosAppIdAlt}"
    }

    // The millisecond timestamp segment keeps repeated uploads of the same file name by one user
    // at different keys.
    key = "/big_class/${EncryptUtils.encryptMD5ToString(CharacterManager.userId)}/file/${System.currentTimeMillis()}/${file.name}"
}
