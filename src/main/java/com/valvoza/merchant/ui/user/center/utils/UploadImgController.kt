/*
 * Lets a screen take a photo with the camera or pick an image from the gallery, then compress the
 * image or read its size. attach must run before anything else, because it fills the lateinit
 * context and registers the controller as a lifecycle observer. showPictureSelector opens a dialog
 * whose two actions check permissions, explain and request them if they are missing, and then
 * launch the camera or the picker with startActivityForResult, so the results go back to the host
 * activity. compressImage hands Luban's output to ImageCompressListener. onDestroy drops the
 * activity and unregisters the observer.
 */
package com.valvoza.merchant.ui.user.center.utils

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
import com.valvoza.merchant.ui.user.center.dialog.PictureSelectorDialog
import top.zibin.luban.Luban
import java.io.File
import java.text.DecimalFormat
import java.util.Locale

class UploadImgController : DefaultLifecycleObserver {

    // 相机返回照片临时路径
    var imagePath: String = ""

    // fragmentActivity
    var activity: FragmentActivity? = null

    private lateinit var context: Context
    private lateinit var lifecycleOwner: LifecycleOwner

    /**
     * An empty path gives false. "a.GIF" is lowercased to "a.gif" and also gives false, so Luban's
     * filter skips it.
     */
    private fun isNotGif(path: String): Boolean {
        return !(TextUtils.isEmpty(path) || path.lowercase(Locale.ROOT).endsWith(".gif"))
    }

    /**
     * 打开相册
     */
    private fun openGallery() {
        try {
            val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent(Intent.ACTION_OPEN_DOCUMENT)
            } else {
                Intent(Intent.ACTION_GET_CONTENT)
            }
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "image/*"
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The picker's result comes back to the activity under request code 1011.
            activity?.startActivityForResult(
                Intent.createChooser(intent, "请选择更换的头像"), 1011
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 打开相机
     */
    private fun openCamera() {
        try {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            //临时存放照片
            imagePath =
                "${context.externalCacheDir?.absolutePath}${File.separator}agentweb-cache${File.separator}${System.currentTimeMillis()}.jpg"

            val photoFile = File(imagePath)

            // Creates the cache folder on first use, or deletes a leftover file with the same
            // name.
            if (!photoFile.exists()) {
                photoFile.parentFile.mkdirs()
            } else if (photoFile.exists()) {
                photoFile.delete()
            }

            // Below N a plain file URI is passed. From N on, the URI comes from FileProvider under
            // the authority packageName.AgentWebFileProvider, which only works if a provider with
            // that authority covers this directory.
            val photoUri: Uri? =
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Uri.fromFile(photoFile)
                } else {
                    FileProvider.getUriForFile(
                        context,
                        "${context.packageName}.AgentWebFileProvider", photoFile
                    )
                }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            // The capture result comes back to the activity under request code 1009.
            activity?.startActivityForResult(intent, 1009)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 压缩图片
     */
    fun compressImage(path: String?, compressCallback: (file: File) -> Unit) {
        // Luban leaves files under 100 KB and GIFs uncompressed and writes its output to the
        // external cache directory.
        Luban.with(context).load(File(path))
            .ignoreBy(100)
            .setTargetDir(context.externalCacheDir?.path)
            //拍照图片格式为gif，就不压缩
            .filter { isNotGif(it) }
            .setCompressListener(ImageCompressListener(compressCallback)).launch()
    }

    /**
     * 获取文件大小
     */
    fun formatFileSize(file: File): String {
        // Size is shown in KB with two decimals, so 2048 bytes gives "2.00". 512 bytes gives ".50"
        // because the pattern has no required integer digit.
        return DecimalFormat("#.00").format(file.length().toDouble() / 1024)
    }

    fun attach(lifecycleOwner: LifecycleOwner, activity: FragmentActivity) {
        lifecycleOwner.lifecycle.addObserver(this)
        // The owner must itself be a Context, or this cast throws ClassCastException.
        context = lifecycleOwner as Context
        this.activity = activity
        this.lifecycleOwner = lifecycleOwner
    }

    /**
     * 显示图片选择器
     */
    fun showPictureSelector() {

        XPopup.Builder(activity).asCustom(
            PictureSelectorDialog(context, action_camera@{
                val permissionCamera = arrayOf(Manifest.permission.CAMERA)
                // With the camera permission already granted, the camera opens at once. Otherwise
                // an explanation dialog appears, and only its confirm button requests the
                // permission and opens the camera on success.
                if (permissionCamera.hasPermissions(
                        context
                    )
                ) {
                    openCamera()
                    return@action_camera
                }
                XEDialog.showDialog(
                    content = "拍摄照片需要相机权限，请允许使用手机的相机权限",
                    title = "权限使用说明",
                    dismissOnBackPressed = false,
                    dismissOnTouchOutside = false,
                    confirmString = "允许",
                    cancelString = "拒绝",
                    onCancel = {
                    },
                    onConfirm = {
                        activity?.requestPermission(
                            permission = permissionCamera, success = {
                                openCamera()
                            }
                        )
                    }
                )
            }, action_album@{
                val permissionStorage = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                // From KITKAT on, the document picker opens without a storage check. Below KITKAT
                // it opens only if the storage permission is held or is granted after the
                // explanation dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || permissionStorage.hasPermissions(
                        context
                    )
                ) {
                    openGallery()
                    return@action_album
                }
                XEDialog.showDialog(
                    content = "上传图片需要访问手机相册，请允许使用手机的相册权限",
                    title = "权限使用说明",
                    dismissOnBackPressed = false,
                    dismissOnTouchOutside = false,
                    confirmString = "允许",
                    cancelString = "拒绝",
                    onCancel = {

                    },
                    onConfirm = {
                        activity?.requestPermission(
                            permission = permissionStorage, success = {
                                openGallery()
                            }
                        )
                    }
                )
            })
        ).show()

    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        activity = null
        owner.lifecycle.removeObserver(this)
    }

    /**
     * 获取图片宽、高
     */
    fun decodeImageSize(path: String, call: (width: String, height: String) -> Unit) {
        val options = BitmapFactory.Options()
        // With inJustDecodeBounds set, only the header is read and no bitmap is built. If the file
        // cannot be decoded, the width and height are -1, so the callback receives "-1".
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        call.invoke(
            options.outWidth.toString(), options.outHeight.toString()
        )
    }

}
