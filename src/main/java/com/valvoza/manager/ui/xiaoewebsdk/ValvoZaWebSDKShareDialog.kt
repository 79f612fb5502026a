/*
 * A bottom popup that shares one URL. It can copy the URL to the clipboard, show the URL as a QR
 * code, save that QR image to the album, or run the supplied share callback. onCreate wires up
 * every view. The QR bitmap is built asynchronously, and the save button gets its handler only
 * after the bitmap exists. Each of the four actions (copy, save, share, close) ends by dismissing
 * the popup, and the three action rows slide into place with staggered delays.
 */
package com.valvoza.manager.ui.xiaoewebsdk

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.app.sdk.ui.dialog.XEDialog
import ui.dp2px
import com.valvoza.base.tools.ext.asyncWithLifecycle
import app.ext2.onClick
import com.valvoza.base.tools.ext.then
import com.valvoza.base.tools.ext.saveToAlbum
import app.ext2.toast
import app.qrcode.QrCodeUtil
import com.blankj.utilcode.util.ActivityUtils
import com.valvoza.base.ui.widget.shape.ShapeLinearLayout
import com.valvoza.manager.R
import com.valvoza.merchant.core.ext.requestPermission
import kotlinx.coroutines.GlobalScope

@SuppressLint("ViewConstructor")
class ValvoZaWebSDKShareDialog(
    private val qrUrl: String,
    private val wxShareCall: () -> Unit
) : BottomPopupView(ActivityUtils.getTopActivity()) {

    override fun getImplLayoutId(): Int = R.layout.dialog_web_sdk_share

    override fun onCreate() {
        super.onCreate()

        findViewById<ShapeLinearLayout>(R.id.copy_link).onClick {
            val clipboardManager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Puts qrUrl on the clipboard as plain text with a fixed label, then toasts and
            // closes.
            clipboardManager.setPrimaryClip(ClipData.newPlainText("链接", qrUrl))
            "复制链接成功".toast()
            dismiss()
        }

        GlobalScope
            .asyncWithLifecycle(context as LifecycleOwner) {
                // Renders a square bitmap, 160dp on each side converted to pixels, that encodes
                // qrUrl.
                QrCodeUtil.createQrCode(
                    qrUrl,
                    this@ValvoZaWebSDKShareDialog.dp2px(160f),
                    this@ValvoZaWebSDKShareDialog.dp2px(160f),
                    null
                )
            }
            .then { bitmap ->
                findViewById<ImageView>(R.id.iv_qr).setImageBitmap(bitmap)

                // This listener is set inside the completion block so it can capture the finished
                // bitmap; before that point this code sets no save handler.
                findViewById<ShapeLinearLayout>(R.id.save_image).onClick { view ->
                    if (ContextCompat.checkSelfPermission(
                            ActivityUtils.getTopActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        saveToAlbum(bitmap)
                    } else {
                        // If write permission is missing, an explanation dialog appears first, and
                        // neither an outside touch nor Back can close it. Cancel does nothing.
                        // Confirm requests the permission only when the clicked view's context is
                        // an AppCompatActivity; otherwise nothing happens.
                        XEDialog.showDialog(
                            title = "权限使用说明",
                            content = "为保证图片正常保存，请允许使用手机的存储权限",
                            dismissOnTouchOutside = false,
                            dismissOnBackPressed = false,
                            confirmString = "允许",
                            cancelString = "拒绝",
                            onCancel = {},
                            onConfirm = {
                                if (view.context is AppCompatActivity) {
                                    (view.context as AppCompatActivity).requestPermission(
                                        denyString = "没有文件写入权限，无法保存到相册",
                                        permission = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    ) {
                                        // Runs as the callback given to requestPermission and
                                        // saves the same captured bitmap.
                                        saveToAlbum(bitmap)
                                    }
                                }
                            }
                        )
                    }
                }
            }

        findViewById<ImageView>(R.id.close).onClick {
            dismiss()
        }

        findViewById<ShapeLinearLayout>(R.id.share_wx).onClick {
            // The callback runs before dismiss, while the popup is still showing.
            wxShareCall.invoke()
            dismiss()
        }


        // List order sets the stagger: save starts at 0 ms, copy at 100 ms and share at 200 ms.
        val animatedItems = listOf(
            findViewById<ShapeLinearLayout>(R.id.save_image),
            findViewById<ShapeLinearLayout>(R.id.copy_link),
            findViewById<ShapeLinearLayout>(R.id.share_wx)
        )

        fun scheduleAnimation(item: View, delay: Long) {
            // Posting defers the work until after layout, so getLocationOnScreen reports the
            // item's laid-out position.
            item.post {
                slideInItem(item, delay)
            }
        }

        scheduleAnimation(animatedItems[0], 0)
        scheduleAnimation(animatedItems[1], 100L)
        scheduleAnimation(animatedItems[2], 200L)
    }

    /**
     * Success needs both path and uri to be non-null. Either way the popup closes after the toast.
     */
    private fun saveToAlbum(bitmap: Bitmap) {
        bitmap.saveToAlbum(context) { path, uri ->
            if (path != null && uri != null) {
                "保存成功".toast()
                dismiss()
            } else {
                "保存失败".toast()
                dismiss()
            }
        }
    }

    /**
     * Shifts the item down by its own screen Y, then animates back to its place over 400 ms with a
     * mild overshoot. For example, an item at screen y=1800 starts 1800px lower than its place.
     */
    private fun slideInItem(item: View, delay: Long) {
        val location = IntArray(2)
        item.getLocationOnScreen(location)
        val startY = location[1].toFloat()

        item.translationY = startY

        item.animate()
            .translationY(0f)
            .setInterpolator(OvershootInterpolator(0.5f))
            .setDuration(400)
            .setStartDelay(delay)
            .start()
    }

    data class ItemClick(val index: Int, val click:() -> Unit)
}
