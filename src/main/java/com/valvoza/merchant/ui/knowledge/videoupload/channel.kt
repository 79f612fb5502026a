package com.valvoza.merchant.ui.knowledge.videoupload

/** The video upload's listener, request and result. */
class channel {
    interface UploadListener {
        fun onPublishComplete(result: UploadResult?)
        fun onPublishProgress(complete: Long, total: Long)
    }

    class UploadRequest {
        var sign: String? = null
        var path: String? = null
    }

    /** code 0: uploaded to [url]; otherwise one of the upload error codes. */
    class UploadResult(val code: Int, val url: String?, val videoId: String)
}
