/*
 * Runs file uploads in the background and reports them to one set of listeners. A caller takes the
 * shared instance from getOrCreateInstance, sets listeners with setListener, then calls upload. A
 * new upload is first put at the head of the upload cache, while a retry reuses the id it is
 * given. Each upload runs on the IO dispatcher and raises a shared counter before it starts and
 * lowers it when it ends. Count changes reach the listener on the main thread. When the instance
 * observes a lifecycle, onDestroy drops all three listeners.
 */
package com.valvoza.teacher.ui.torvotra.manager

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.account.store.AccountManager
import app.bigclass.room2.FileCatchBean
import com.blankj.utilcode.util.Utils
import com.tencent.cos.xml.ktx.cosObject
import com.tencent.cos.xml.ktx.cosService
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import com.valvoza.app.sdk.core.service.consumer.fsize.FileBoxApi
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 上传文件的toke单例对象
 */
class QCloudFileController : DefaultLifecycleObserver {
    /**
     * GlobalScope ties no launch to a lifecycle, so uploads already started keep running after
     * onDestroy; only the listeners are cleared.
     */
    private val mScope get() = GlobalScope
    private val mContext get() = Utils.getApp()
    internal var uploadFListener:  ((isSuccess: Boolean, errorMsg: String) -> Unit)? = null
    private var uploadCountListener: ((currentCount: Int) -> Unit)? = null
    internal var progressListener: ((fileID: String, complete: Long, target: Long)-> Unit)? = null
    var uploadCount = 0
    companion object {
        /**
         * Made on first request; that first call also runs initCatch, so the cache is set up
         * before any upload adds to it.
         */
        private var instance: QCloudFileController?=null
        fun getOrCreateInstance(): QCloudFileController {
            if (instance == null) {
                instance = QCloudFileController()
                UploadFileCatchManager.INSTANCE.initCatch()
            }
            return instance!!
        }
    }


    /**
     * The counter changes under a lock on this instance, but the posted block reads uploadCount
     * when it runs. For example, if two uploads start quickly, the count goes 0, 1, 2, and both
     * callbacks may report 2.
     */
    private fun updateCount(isAdd: Boolean) {
        synchronized(this) {
            if (isAdd) {
                uploadCount ++
            } else {
                uploadCount --
            }
        }

        mScope.launch(Dispatchers.Main) {
            uploadCountListener?.invoke(uploadCount)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        //这个地方建议订阅生命周期的监听，也有利于手动释放资源
        owner.lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)

    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Dropping the listeners lets the owner's lambdas go; later count changes then reach no
        // one, because the call is made with ?.
        owner.lifecycle.removeObserver(this)
        progressListener = null
        uploadFListener = null
        uploadCountListener = null
    }

    /**
     * 设置上传监听
     * @param progressListener 进度监听
     * @param uploadFListener 上传是否成功监听
     * @param uploadCountListener 上传的数量监听
     */
    fun setListener(progressListener: (fileID: String, complete: Long, target: Long)-> Unit, uploadFListener: ((isSuccess: Boolean, errorMsg: String)->Unit), uploadCountListener:((currentCount: Int)-> Unit)) {
        this.progressListener = progressListener
        this.uploadFListener = uploadFListener
        this.uploadCountListener = uploadCountListener
    }

    private fun addFileCatch(catchFile: FileCatchBean) {
        // Reads the whole list, puts the new entry at index 0 so the newest comes first, and
        // writes the whole list back.
        val list = UploadFileCatchManager.INSTANCE.getCatchList()
        list.add(0, catchFile)
        UploadFileCatchManager.INSTANCE.putCatch(list)
    }

    fun upload(file: File, type: Int, size: Double?, fileName: String, width: Long?, height: Long?, length: Double?, isRetry: Boolean = false, fileID: String = "") {
        // A new upload's id is the current time in milliseconds. A retry instead takes fileID, so
        // it updates or removes the existing cache entry rather than adding a second one.
        var fileId = System.currentTimeMillis().toString()
        if (!isRetry) {
            addFileCatch(FileCatchBean(-1, fileId, file.path, type, size, fileName, width, height, length))
        } else {
            fileId = fileID
        }

        mScope.launch(Dispatchers.IO) {
            QCloudFileController.run {
                QCloudFileController.run {
                    file.uploadFileBlock(
                        fileId,
                        type,
                        fileName,
                        size,
                        width,
                        height,
                        length,
                    )
                }
            }
        }
    }

    /**
     * The upload itself: a COS token, the file to COS (its progress to the listener), then the file box takes it
     * in. A finished upload leaves the cache; a failed one stays there for a retry (-3).
     */
    private suspend fun File.uploadFileBlock(fileId: String, type: Int, fileName: String, size: Double?, width: Long?, height: Long?, length: Double?) {
        val file = this
        // Raised before any work and lowered after both outcomes, so each upload leaves the
        // counter where it found it.
        updateCount(true)
        runCatching {
            // A missing token becomes an exception, so it takes the same failure path as a failed
            // transfer.
            val token = BigclassApi.fetchCosConfig() ?: error("上传凭证获取失败")
            val service = mContext.cosService(CosServiceConfigurator(token))
            val result = cosObject { configureObject(service, token, file) }
                .upload(file, { complete, target -> reportProgress(fileId, complete, target) }, {})
            // Registration uses the COS access URL and the same fileId. If it throws, the entry is
            // marked -3 even though the file already reached COS.
            FileBoxApi.uploadCourseware(type, fileName, result.accessUrl, fileId, size, width, height, length, AccountManager.accountInfo.userId)
        }.onSuccess {
            UploadFileCatchManager.INSTANCE.removeForCatchID(fileId)
            // Listener calls are switched to the main thread because this block runs on IO.
            withContext(Dispatchers.Main) { notifyUploadComplete(this@QCloudFileController) }
        }.onFailure {
            UploadFileCatchManager.INSTANCE.updateForCatchID(fileId, -3)
            withContext(Dispatchers.Main) { notifyUploadFailure(this@QCloudFileController, it) }
        }
        updateCount(false)
    }
}
