// Stands in for the Tencent COS SDK's Kotlin object API: an upload copies the file to the service's folder cos/<bucket>/<key>.
package com.tencent.cos.xml.ktx

import android.net.Uri
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.transfer.COSXMLUploadTask
import com.tencent.cos.xml.transfer.TransferState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class COSBucket {
    lateinit var service: CosXmlService
    var name = ""
}

fun cosBucket(init: COSBucket.() -> Unit) = COSBucket().apply(init)

class COSCredential {
    var appid = ""
    var secretId = ""
    var secretKey = ""
    var token = ""
    var keyDuration = 0L
}

class COSObjectBuilder {
    var service: CosXmlService? = null
    var bucket: COSBucket? = null
    var key = ""
    var cosPath by ::key
    val credentials = COSCredential()

    fun setBucket(name: String) {
        bucket = COSBucket().also { it.service = service!!; it.name = name }
    }

    fun credential(init: COSCredential.() -> Unit) = credentials.init()
}

fun cosObject(init: COSObjectBuilder.() -> Unit) = COSObjectBuilder().apply(init).let { COSObject(it.bucket!!, it.key) }

class COSObject(val bucket: COSBucket, val key: String) {

    suspend fun upload(
        result: File,
        onProgress: (Long, Long) -> Unit,
        onStateChanged: (TransferState) -> Unit
    ): COSXMLUploadTask.COSXMLUploadTaskResult {
        onStateChanged(TransferState.IN_PROGRESS)
        val target = withContext(Dispatchers.IO) {
            result.copyTo(bucket.service.objectFile(bucket.name, key), overwrite = true)
        }
        onProgress(target.length(), result.length())
        onStateChanged(TransferState.COMPLETED)
        return COSXMLUploadTask.COSXMLUploadTaskResult(Uri.fromFile(target).toString())
    }

    suspend fun upload(file: File, state: (TransferState) -> Unit) = upload(file, { _, _ -> }, state)
}
