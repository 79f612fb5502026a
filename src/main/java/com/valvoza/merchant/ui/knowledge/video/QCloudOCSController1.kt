/*
 * Lets a lifecycle owner pick a video file for upload. bind registers the controller as a
 * lifecycle observer and stores the owner and activity. uploadVideo checks an in-progress flag and
 * storage permissions before it launches the system file picker, and getUploadErrorMessage turns
 * numeric upload error codes into user-facing messages. bind must run before uploadVideo or
 * openFileChooser, because both read the lateinit fields it sets.
 */
package com.valvoza.merchant.ui.knowledge.video

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.ToastUtils
import com.tencent.cos.xml.ktx.COSObject
import com.tencent.cos.xml.transfer.COSXMLUploadTask
import com.valvoza.app.sdk.ui.dialog.XEDialog
import com.valvoza.merchant.core.ext.hasPermissions
import com.valvoza.merchant.core.ext.requestPermissions
import com.valvoza.merchant.sdk.core.service.net.BUserIdProvider
import com.valvoza.merchant.ui.knowledge.videoupload.BaseDownloadPopupController

class QCloudOCSController1 : DefaultLifecycleObserver {

    private lateinit var context: Context
    private lateinit var lifecycleOwner: LifecycleOwner
    private lateinit var activity: FragmentActivity

    private var cosObject: COSObject? = null
    private var uploadTask: COSXMLUploadTask? = null
    private var uploader: BaseDownloadPopupController? = null
    private val serverHost: String
        get() = BUserIdProvider.getInstance().getUserId()

    private val lifecycleScope: LifecycleCoroutineScope
        get() = lifecycleOwner.lifecycleScope

    /**
     * Maps a known upload error code to its Chinese user message. A null or unrecognised code
     * falls to else and yields an empty string, so callers can test for emptiness before showing
     * it.
     */
    fun getUploadErrorMessage(code: Int?): String {
        return when (code) {
            1014 -> "当前路径下视频文件不存在"
            1008 -> "上传文件不存在。"
            1015 -> "视频上传文件名太长（超过40）或含有特殊字符"
            1013 -> "视频文件的路径为空"
            1009 -> "视频正在上传中。"

            1003 -> "上传视频失败。"
            1004 -> "上传封面失败。"

            1018 -> "小于5M的文件直接上传到云点播失败。"
            1007 -> "客户端正忙（对象无法处理更多请求）。"
            1010 -> "上传参数为空。"
            1012 -> "视频上传 signature 为空。"
            1016 -> "视频文件封面路径不对，文件不存在。"
            1017 -> "用户取消上传。"
            else -> ""
        }
    }

    /**
     * The lifecycleOwner is cast to Context, so it must be an Activity or another Context; passing
     * a Fragment throws ClassCastException.
     */
    fun bind(lifecycleOwner: LifecycleOwner, activity: FragmentActivity) {
        lifecycleOwner.lifecycle.addObserver(this)

        this.context = lifecycleOwner as Context
        this.lifecycleOwner = lifecycleOwner
        this.activity = activity
    }

    /**
     * Opens the system picker for any openable video file. The chosen file comes back through the
     * activity's onActivityResult with request code 2, not through this controller.
     */
    fun openFileChooser() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "video/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        activity.startActivityForResult(intent, 2)
    }



    fun uploadVideo(call: () -> Int) {
        // 1 means an upload is already in progress
        if (call() == 1) {
            ToastUtils.show("视频正在上传中")
            return
        }
        val permissions = arrayOf(
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
        )
        // If both storage permissions are already granted, the picker opens at once. Otherwise a
        // dialog that back press and outside touches cannot dismiss explains the need first, and
        // confirming it requests the permissions, whose callback opens the picker.
        if (hasPermissions(permissions, context)) {
            openFileChooser()
        }
        else {
            XEDialog.showDialog(
                title = "权限使用说明",
                content = "为保证视频课件能正常上传，请允许使用手机存储读写权限",
                dismissOnBackPressed = false,
                dismissOnTouchOutside = false,
                cancelString = "",
                confirmString = "",
                onCancel = {}
            ) {
                activity.requestPermissions(permissions = permissions) {
                    openFileChooser()
                }
            }


        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Unregisters so that the lifecycle stops holding this controller once the owner is
        // destroyed, and then releases the uploader if one is set.
        owner.lifecycle.removeObserver(this)
        uploader?.release()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }
}
