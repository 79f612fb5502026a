/*
 * Lets a user choose a video cover image from the camera or the gallery, then compresses it and
 * reads its size and dimensions. attach must be called before anything else, because it stores the
 * owner as the Context that every other method uses. showCoverPicker checks permissions and then
 * calls openCamera or openGallery, and both start an activity with request code 1009. For camera
 * shots, imagePath holds the target file so a caller can find it after the result returns.
 * onDestroy drops the activity reference and unregisters the observer.
 */
package com.valvoza.merchant.ui.knowledge.video

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lxj.xpopup.XPopup
import com.valvoza.app.sdk.ui.dialog.XEDialog
import com.valvoza.merchant.core.ext.hasPermissions
import com.valvoza.merchant.core.ext.requestPermission
import com.valvoza.merchant.ui.knowledge.dialog.VideoPicDialog
import java.io.File
import java.text.DecimalFormat
import java.util.Locale
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class CoverController : DefaultLifecycleObserver {
    private lateinit var mContext: Context
    var activity: FragmentActivity? = null
    private var lifecycleOwner: LifecycleOwner? = null
    /**
     * Set by openCamera to the file the camera will write. It stays empty until a capture starts.
     */
    var imagePath = ""

    private fun openGallery() {
        try {
            // Uses ACTION_OPEN_DOCUMENT from KitKat on and GET_CONTENT before that. Both the
            // gallery and the camera use request code 1009, so the code alone does not tell the
            // two sources apart.
            var intent: Intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent(Intent.ACTION_OPEN_DOCUMENT)
            } else {
                Intent(Intent.ACTION_GET_CONTENT)
            }
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "image/*"
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity?.startActivityForResult(Intent.createChooser(intent, "请选择更换的头像"), 1009)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openCamera() {
        try {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The current milliseconds give each capture its own name inside an agentweb-cache
            // folder of the external cache.
            imagePath = (mContext.externalCacheDir?.absolutePath) +
                    File.separator + "agentweb-cache" +
                    File.separator + System.currentTimeMillis() + ".jpg"
            val tmpFile = File(imagePath)
            // Creates the missing parent folders, or deletes an existing file of the same name so
            // the camera writes a fresh one.
            if (!tmpFile.exists()) {
                tmpFile.parentFile.mkdirs()
            } else if (tmpFile.exists()) {
                tmpFile.delete()
            }
            // Before Android N a file URI is passed. From N on, a content URI comes from the
            // FileProvider whose authority is the package name plus ".AgentWebFileProvider",
            // because passing file URIs to another app is rejected there.
            val imageUri: Uri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Uri.fromFile(tmpFile)
            } else {
                FileProvider.getUriForFile(
                    mContext, mContext.packageName + ".AgentWebFileProvider", tmpFile
                )
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            activity?.startActivityForResult(intent, 1009)
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    fun compressImage(
        filePath: String?,
        isFromUser: Boolean,
        onCompressed: ((File, Boolean) -> Unit),
        onFailed: (() -> Unit)
    ) {
        // Luban leaves files of 100 KB or less uncompressed and writes its output to the external
        // cache folder. The filter keeps GIFs and empty paths out of compression. The result
        // arrives through the listener.
        Luban.with(mContext)
            .load(File(filePath))
            .ignoreBy(100)
            .setTargetDir((mContext.externalCacheDir?.path))
            .filter { path ->
                // 是不是原动图gif
                return@filter if (TextUtils.isEmpty(path)) false else !(path.lowercase(Locale.getDefault()).endsWith(".gif"))
            }
            .setCompressListener(object : OnCompressListener {

                override fun onSuccess(file: File?) {
                    file?.let {
                        // Any output whose name lacks .png, .jpg or .jpeg shows a toast and calls
                        // onFailed. Otherwise the file goes to onCompressed with isFromUser passed
                        // through unchanged.
                        if (!it.name.contains(".png")
                            && !it.name.contains(".jpg")
                            && !it.name.contains(".jpeg")
                        ) {
                            com.hjq.toast.ToastUtils.show("仅支持JPG、PNG格式图片")
                            onFailed()
                            return
                        }
                        onCompressed(it, isFromUser)
                    }
                }

                override fun onError(e: Throwable?) {
                    onFailed()
                }

                override fun onStart() {
                }
            }).launch()
    }

    /**
     * Gives the size in KB with two decimals: 2560 bytes becomes 2.5, formatted as "2.50". Because
     * of the "#.00" pattern, 512 bytes becomes ".50".
     */
    fun formatFileSize(file: File): String {
        val decimalFormat = DecimalFormat("#.00")
        return decimalFormat.format(file.length().toDouble() / 1024)
    }

    fun attach(owner: LifecycleOwner, activity: FragmentActivity) {
        owner.lifecycle.addObserver(this)
        // The cast needs the owner to be a Context, such as an Activity.
        mContext = owner as Context
        this.activity = activity
        lifecycleOwner = owner
    }

    fun showCoverPicker() {
        XPopup.Builder(mContext)
            .asCustom(VideoPicDialog({ // camera
                val permissions = arrayOf<String>(Manifest.permission.CAMERA)
                // Without camera permission, an explanation dialog is shown first. Its confirm
                // button passes openCamera as the callback to requestPermission.
                if (hasPermissions(permissions, mContext)) {
                    openCamera()
                } else {
                    XEDialog.showDialog(
                        title = "权限使用说明",
                        content = "为保证视频封面可更改成功，请允许使用手机的相机权限",
                        dismissOnBackPressed = false,
                        dismissOnTouchOutside = false,
                        onCancel = {},
                        onConfirm = { activity?.requestPermission(permission = permissions) { openCamera() } },
                        cancelString = "拒绝",
                        confirmString = "允许"
                    )
                }
            }, { // gallery
                val permissions =
                    arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                // From KitKat on, the gallery opens without any check. Only older releases check
                // for WRITE_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || hasPermissions(permissions, mContext)) {
                    openGallery()
                } else {
                    XEDialog.showDialog(
                        title = "权限使用说明",
                        content = "为保证视频封面可更改成功，请允许使用手机的相册权限",
                        dismissOnBackPressed = false,
                        dismissOnTouchOutside = false,
                        onCancel = {},
                        onConfirm = { activity?.requestPermission(permission = permissions) { openGallery() } },
                        cancelString = "拒绝",
                        confirmString = "允许"
                    )
                }
            }))
            .show()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // mContext still points at the owner after this.
        activity = null
        owner.lifecycle.removeObserver(this)
    }

    fun readImageSize(path: String, call: ((String, String) -> Unit)) {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true //只把值解析到size中，不解析具体的bitmap
        // The return value is ignored, because only the bounds filled into options are needed.
        BitmapFactory.decodeFile(path, options)
        var imageWidth = options.outWidth
        var imageHeight = options.outHeight
        // Width and height go to the callback as strings, width first.
        call(imageWidth.toString(), imageHeight.toString())
    }

}
