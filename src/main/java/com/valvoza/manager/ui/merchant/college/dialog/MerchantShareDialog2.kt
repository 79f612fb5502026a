/*
 * Shows a bottom popup that turns qrUrl into a QR image the user can save, copy as a link, or pass
 * on through wxShareCall. onCreate wires the copy and close actions at once. It then renders the
 * QR code asynchronously, and the save action is bound only after the bitmap exists. The three
 * action rows slide up in a staggered order using the same post-then-animate steps as
 * MerchantShareDialog. The context from the top activity must be a LifecycleOwner, because the QR
 * job is tied to its lifecycle.
 */
package com.valvoza.manager.ui.merchant.college.dialog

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
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.app.sdk.ui.dialog.XEDialog
import com.valvoza.base.tools.ext.asyncWithLifecycle
import ui.dpToPx
import com.valvoza.base.tools.ext.then
import app.ext2.onClick
import com.valvoza.base.tools.ext.saveToAlbum
import app.ext2.showToast
import app.qrcode.QrCodeUtil
import com.valvoza.base.ui.widget.shape.ShapeLinearLayout
import com.valvoza.manager.ui.merchant.MerchantResources
import com.valvoza.merchant.core.ext.requestPermission
import kotlinx.coroutines.GlobalScope

/**
 * 微信二维码分享
 *
 */
@SuppressLint("ViewConstructor")
class MerchantShareDialog2(
    val qrUrl: String,
    val wxShareCall: () -> Unit
) : BottomPopupView(ActivityUtils.getTopActivity()) {

    data class ItemClick(val index: Int, val click: () -> Unit)

    private fun postSlideIn(view: View, delay: Long) {
        view.post { slideIn(view, delay) }
    }

    /**
     * The view starts offset downward by its own screen Y. It animates back to 0 over 400 ms with
     * an overshoot tension of 0.5 after the given delay.
     */
    private fun slideIn(item: View, delay: Long) {
        val location = IntArray(2)

        item.getLocationOnScreen(location)

        item.translationY = location[1].toFloat()

        item.animate().translationY(0F)
            .setInterpolator(OvershootInterpolator(.5f))
            .setDuration(400)
            .setStartDelay(delay)
            .start()
    }

    /**
     * The save counts as a success only when both path and uri come back non-null. The popup
     * dismisses in either case, after the matching toast.
     */
    private fun saveToAlbum(qrBitmap: Bitmap) {
        qrBitmap.saveToAlbum(context) { path, uri ->
            if (path != null && uri != null) {
                showToast("保存成功")
                dismiss()
            } else {
                showToast("保存失败")
                dismiss()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<ShapeLinearLayout>(MerchantResources.Ids.copy_link).apply {
            onClick {
                val cmb: ClipboardManager =
                    this@MerchantShareDialog2.context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The label "链接" is attached to the clip, and the copied text is qrUrl unchanged.
                // The popup stays open after copying.
                cmb.setPrimaryClip(ClipData.newPlainText("链接", qrUrl))
                showToast("复制成功")
            }
        }

        // Generates a 160×160 dp QR bitmap from qrUrl inside a job bound to the activity's
        // lifecycle. The `then` block receives the finished bitmap.
        GlobalScope.asyncWithLifecycle(context as LifecycleOwner) {
            QrCodeUtil.createQrCode(
                qrUrl,
                this@MerchantShareDialog2.dpToPx(160f),
                this@MerchantShareDialog2.dpToPx(160f),
                null
            )
        }.then { qrBitmap ->
            findViewById<ImageView>(MerchantResources.Ids.qr_image).run {
                setImageBitmap(qrBitmap)
            }

            // save_image gets its click handler here only once the bitmap is ready. Until then,
            // this class attaches no save action to it.
            findViewById<ShapeLinearLayout>(MerchantResources.Ids.save_image).run {
                onClick({
                    // If storage write permission is already granted, the bitmap is saved straight
                    // away. Otherwise an explanation dialog appears that cannot be closed by
                    // touching outside or pressing back. Refusing does nothing, and allowing hands
                    // requestPermission a block that saves the same bitmap.
                    if (ContextCompat.checkSelfPermission(
                            ActivityUtils.getTopActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        saveToAlbum(qrBitmap)
                    } else {
                        XEDialog.showDialog(
                            title = "权限使用说明",
                            content = "为保证图片正常保存，请允许使用手机的存储权限",
                            dismissOnTouchOutside = false,
                            dismissOnBackPressed = false,
                            cancelString = "拒绝",
                            confirmString = "允许",
                            onCancel = {},
                            onConfirm = {
                                (context as? AppCompatActivity)?.requestPermission(
                                    "没有文件写入权限，无法保存到相册",
                                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                ) {
                                    saveToAlbum(qrBitmap)
                                }
                            }
                        )
                    }
                })
            }
        }

        findViewById<ImageView>(MerchantResources.Ids.close).onClick {
            dismiss()
        }

        // This only calls wxShareCall; the popup is not dismissed here, unlike after a save.
        findViewById<ShapeLinearLayout>(MerchantResources.Ids.share_wx).onClick {
            wxShareCall.invoke()
        }

        val saveImage =
            findViewById<ShapeLinearLayout>(MerchantResources.Ids.save_image)
        // The order is save, copy, then share, with delays of 0, 100 and 200 ms.
        postSlideIn(saveImage, 0)

        val copyLink =
            findViewById<ShapeLinearLayout>(MerchantResources.Ids.copy_link)
        postSlideIn(copyLink, 100)

        val shareWx =
            findViewById<ShapeLinearLayout>(MerchantResources.Ids.share_wx)
        postSlideIn(shareWx, 200)
    }

    override fun getImplLayoutId(): Int = MerchantResources.Layouts.dialog_merchant_share_qr

}
