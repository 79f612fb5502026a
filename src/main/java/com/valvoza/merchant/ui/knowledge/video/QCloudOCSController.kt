/*
 * Uploads a video courseware file from an Android screen. It checks storage permissions, opens the
 * system video picker, sends a chosen file through a cloud video upload client, and then registers
 * the resulting URL with the presenter. attach must run first, because it fills the lateinit
 * owner, context and activity that uploadVideo, pickVideo and uploadFile read. The picked video
 * arrives in the activity's result callback with request code 2, and uploadFile is then called
 * with that file. Results reach the caller as a video id, a URL or an error message, plus a
 * TransferState, and progress reaches it as complete and total counts.
 */
package com.valvoza.merchant.ui.knowledge.video

import android.Manifest
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.Utils
import com.hjq.toast.ToastUtils
import com.tencent.cos.xml.transfer.TransferState
import com.valvoza.app.sdk.ui.dialog.XEDialog
import com.valvoza.base.tools.string.StringUtils
import com.valvoza.merchant.core.ext.hasPermissions
import com.valvoza.merchant.core.ext.requestPermissions
import com.valvoza.merchant.sdk.core.service.know_goods.VideoApi
import com.valvoza.merchant.sdk.core.service.net.BUserIdProvider
import com.valvoza.merchant.ui.knowledge.presenter.VideoController
import com.valvoza.merchant.ui.knowledge.videoupload.BaseDownloadPopupController
import com.valvoza.merchant.ui.knowledge.videoupload.channel
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class QCloudOCSController : DefaultLifecycleObserver {
    /**
     * Holds the client for the latest upload only. A new upload replaces it, so an earlier client
     * stops being reachable from here.
     */
    private var uploader: BaseDownloadPopupController? = null

    private lateinit var mLifecycleOwner: LifecycleOwner
    private lateinit var mContext: Context
    private lateinit var mActivity: FragmentActivity
    private val authToken: String get() = BUserIdProvider.getAppToken()
    /**
     * Reads the owner's scope on each access, so coroutines started here are cancelled when the
     * owner is destroyed.
     */
    private val lifecycleScope: LifecycleCoroutineScope get() = mLifecycleOwner.lifecycleScope
    var presenter: VideoController? = null


    /**
     * Maps upload client result codes to user-facing messages. Null or any unlisted code, such as
     * 1011, gives an empty string, so a failure can reach the listener with empty text. For
     * example, code 1017 yields the user-cancelled message.
     */
    fun getErrorMessage(code: Int?) = when (code) {
        1001 -> "请求上传失败，通常是客户端签名过期或者非法，需要 App 重新申请签名。"
        1002 -> "请求信息解析失败。"
        1003 -> "上传视频失败。"
        1004 -> "上传封面失败。"
        1005 -> "结束上传请求失败。"
        1006 -> "结束上传响应错误。"
        1007 -> "客户端正忙（对象无法处理更多请求）。"
        1008 -> "上传文件不存在。"
        1009 -> "视频正在上传中。"
        1010 -> "上传参数为空。"
        1012 -> "视频上传 signature 为空。"
        1013 -> "视频文件的路径为空"
        1014 -> "当前路径下视频文件不存在"
        1015 -> "视频上传文件名太长（超过40）或含有特殊字符"
        1016 -> "视频文件封面路径不对，文件不存在。"
        1017 -> "用户取消上传。"
        1018 -> "小于5M的文件直接上传到云点播失败。"
        else -> ""
    }

    /**
     * 传入相应的实例
     */
    fun attach(lifecycleOwner: LifecycleOwner, activity: FragmentActivity, mPresenter: VideoController) {
        lifecycleOwner.lifecycle.addObserver(this)

        // The cast requires the lifecycle owner to also be a Context. Any other owner throws
        // ClassCastException before the fields below are set.
        mContext = lifecycleOwner as Context
        this.mLifecycleOwner = lifecycleOwner
        this.mActivity = activity
        this.presenter = mPresenter

    }

    /**
     * 上传视频
     */
    fun uploadVideo(call: () -> Int) {
        // The caller reports the current upload state. Only the value 1 stops here; any other
        // value continues to the permission check.
        val uploadState = call()
        // 1 表示视频正在上传中
        if (uploadState == 1) {
            ToastUtils.show("视频正在上传中")
            return
        }

        val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//存储权限
            Manifest.permission.READ_EXTERNAL_STORAGE
        )


        // With permissions granted, the picker opens at once. Otherwise an explanation dialog
        // comes first: the system request runs only on confirm, and the picker opens only if the
        // request succeeds. Cancelling does nothing.
        if (hasPermissions(permissions, mContext)) {
            //已开启权限
            pickVideo()
        } else {
            //未开启权限
            XEDialog.showDialog(
                title = "权限使用说明",
                content = "为保证视频课件能正常上传，请允许使用手机存储读写权限",
                dismissOnBackPressed = false,
                dismissOnTouchOutside = false,
                confirmString = "允许",
                cancelString = "拒绝",
                onCancel = {},
                onConfirm = {
                    mActivity.requestPermissions(permissions = permissions, success = { pickVideo() })
                }
            )
        }

    }

    /**
     * 打开选择视频列表
     */
    fun pickVideo() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "video/*"
            addCategory(Intent.CATEGORY_OPENABLE)
        }

        // Request code 2 is what the activity must match in its result callback to receive the
        // chosen video.
        mActivity.startActivityForResult(intent, 2)
    }

    /**
     * 上传视频
     */
    fun uploadFile(
        file: File,
        fileSize: Int,
        fileType: Int,
        duration: Double?,
        fileName: String,
        columnId: Long? = null,
        liveId: Long? = null,
        memberLimit: Double?,
        listener: (String, String, TransferState) -> Unit,
        progressListener: (Long, Long) -> Unit
    ) {
        // A null token ends the coroutine without calling the listener. An exception while
        // fetching the token or setting up the upload is reported as FAILED, with its message or
        // an empty string.
        lifecycleScope.launch {
            try {
                val token = VideoApi.getCosToken()
                token?.let {

                    // Each call releases and replaces the stored uploader, and onDestroy releases
                    // the one held last.
                    uploader?.release()
                    uploader = BaseDownloadPopupController(Utils.getApp(), "independence_android")
                    uploader?.setUploadListener(object : channel.UploadListener {
                        override fun onPublishComplete(result: channel.UploadResult?) {
                            // Only code 0 counts as success. A null result falls to the failure
                            // branch with an empty message.
                            val isSuc = result?.code == 0
                            if (isSuc) {

                                // An empty URL becomes null, so a successful upload without a URL
                                // produces no callback.
                                val fileUrl = StringUtils.nullIfEmpty(result?.url)

                                fileUrl?.let { fileUrl ->
                                    lifecycleScope.launch {
                                        //点播上传成功后将后端返回数据
                                        presenter?.uploadCourseware(fileSize, fileType, fileName, fileUrl, result?.videoId, duration, columnId, liveId, memberLimit)?.let { (data, err) ->
                                            if (data != null) {
                                                listener(result!!.videoId, fileUrl, TransferState.COMPLETED)
                                            }

                                            if (err != null) {
                                                listener(result!!.videoId, fileUrl, TransferState.FAILED)
                                            }
                                        }
                                    }
                                }
                            } else {
                                val errMsg = getErrorMessage(result?.code)
                                // On failure the video id is empty and the second argument carries
                                // the error message instead of a URL.
                                listener("", errMsg, TransferState.FAILED)
                            }
                        }

                        override fun onPublishProgress(complete: Long, total: Long) {
                            //进度回调
                            GlobalScope.launch(Dispatchers.Main) {
                                progressListener(complete, total)
                            }
                        }
                    })

                    // The request pairs the temporary credential token with the local file path.
                    val videoReq = channel.UploadRequest().apply {
                        sign = it.credentialsAlt.token
                        path = file.path
                    }

                    uploader?.upload(videoReq)

                }
            } catch (e: Throwable) {
                listener("", e.message.orEmpty(), TransferState.FAILED)
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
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

        owner.lifecycle.removeObserver(this)

        // Releases the last uploader once the owner is destroyed.
        uploader?.release()
    }
}
