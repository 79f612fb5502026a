/*
 * Shows a bottom popup with a QR code for a URL, plus three actions: copy the URL, save the QR
 * image to the album, or run a share callback supplied by the caller. On creation it first wires
 * the click handlers. It then builds the QR bitmap asynchronously, bound to the host's lifecycle.
 * The save handler is attached only once that bitmap arrives. Finally the three action rows slide
 * up one after another, and each action dismisses the popup when it completes.
 */
package com.valvoza.manager.ui.coupon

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
import app.ext2.click
import ui.dp2px
import com.valvoza.base.tools.ext.saveToAlbum
import com.valvoza.base.tools.ext.then
import app.ext2.toast
import app.qrcode.QrCodeUtil
import com.valvoza.base.ui.widget.shape.ShapeLinearLayout
import com.valvoza.merchant.core.ext.requestPermission

import kotlinx.coroutines.GlobalScope

/**
 * The popup is bound to whichever activity is on top when the instance is constructed, not when it
 * is shown.
 */
@SuppressLint("ViewConstructor")
class CouponShareDialog(
    private val qrUrl: String,
    private val wxShareCall: () -> Unit,
) : BottomPopupView(ActivityUtils.getTopActivity()) {

    override fun getImplLayoutId(): Int = R.layout.dialog_coupon_share

    data class ItemClick(val index: Int, val click: () -> Unit)

    /**
     * 延迟滑入
     * @param delayTime 延迟时间
     */
    private fun View.scheduleSlideIn(delayTime: Long) {
        /**
         * Posting defers the position read until the view has been laid out, so
         * getLocationOnScreen reports its real place.
         */
        this.post {
            slideInWithDelay(this, delayTime)
        }
    }

    /**
     * 滑入
     * @param delayTime 延迟时间
     */
    private fun slideInWithDelay(view: View, delayTime: Long) {
        // 从屏幕上的当前位置滑回原位
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Shifts the view down by its own on-screen y, pushing it off-screen below. For example, a
        // row at y=1500 starts 1500 px lower and then returns to 0 over 400 ms with a slight
        // overshoot.
        view.translationY = location[1].toFloat()

        view.animate()
            .translationY(0f)
            .setInterpolator(OvershootInterpolator(0.5f))
            .setDuration(400)
            .setStartDelay(delayTime)
            .start()
    }

    @SuppressLint("UseKtx")
    override fun onCreate() {
        super.onCreate()

        findViewById<ShapeLinearLayout>(R.id.copy_link).click {
            // 创建ClipboardManager实例
            val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 创建ClipData对象来持有文本信息
            val clip = ClipData.newPlainText("链接", qrUrl)
            // 将文本信息放置到ClipboardManager中
            clipboard.setPrimaryClip(clip)
            toast("复制链接成功")
            dismiss()
        }

        // The popup's context must be a LifecycleOwner, or this cast throws. The QR code is
        // rendered 160 dp square.
        GlobalScope.asyncWithLifecycle(context as LifecycleOwner) {
            QrCodeUtil.createQrCode(
                qrUrl,
                this@CouponShareDialog.dp2px(160F),
                this@CouponShareDialog.dp2px(160F),
                null
            )
        }.then { qrBitmap ->
            findViewById<ImageView>(R.id.qrImage).setImageBitmap(qrBitmap)
            // The save row gets a click handler only after the bitmap exists, so taps before then
            // do nothing here.
            val saveToAlbumLayout: ShapeLinearLayout = findViewById(R.id.save_image)
            saveToAlbumLayout.click { view ->
                if (ContextCompat.checkSelfPermission(
                        ActivityUtils.getTopActivity(),
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    // When write-storage permission is already granted, the save happens straight
                    // away with no prompt.
                    saveToAlbum(qrBitmap)
                } else {
                    // Otherwise an explanation dialog is shown that cannot be dismissed by
                    // touching outside or pressing back. Only "allow" triggers the system request,
                    // and cancelling just closes it without saving.
                    XEDialog.showDialog(
                        title = "权限使用说明",
                        content = "为保证图片正常保存，请允许使用手机的存储权限",
                        dismissOnTouchOutside = false,
                        dismissOnBackPressed = false,
                        confirmString = "允许",
                        cancelString = "拒绝",
                        onCancel = {},
                        onConfirm = {
                            (view.context as? AppCompatActivity)?.requestPermission(
                                "没有文件写入权限，无法保存到相册",
                                arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            ) {
                                // This runs only from the permission callback. If the view's
                                // context is not an AppCompatActivity, no request is made and
                                // nothing is saved.
                                saveToAlbum(qrBitmap)
                            }
                        }
                    )
                }
            }
        }

        findViewById<ImageView>(R.id.close).click { dismiss() }

        // 微信分享
        findViewById<ShapeLinearLayout>(R.id.share_wx).click {
            wxShareCall.invoke()
            dismiss()
        }

        // 依次延迟滑入动画
        val saveAlbumLayout: ShapeLinearLayout = findViewById(R.id.save_image)
        // The delays are 0, 100 and 200 ms, so save, copy and share appear in that order.
        saveAlbumLayout.apply {
            scheduleSlideIn(0)
        }
        val copyLinkLayout: ShapeLinearLayout = findViewById(R.id.copy_link)
        copyLinkLayout.apply {
            scheduleSlideIn(100)
        }
        val shareWxLayout: ShapeLinearLayout = findViewById(R.id.share_wx)
        shareWxLayout.apply {
            scheduleSlideIn(200)
        }
    }

    /**
     * 保存到相册
     */
    private fun saveToAlbum(bitmap: Bitmap) {
        // Success needs both a path and a uri to be non-null. Either way the popup is dismissed
        // after the toast.
        bitmap.saveToAlbum(context) { path, uri ->
            if (path != null && uri != null) {
                toast("保存成功")
                dismiss()
            } else {
                toast("保存失败")
                dismiss()
            }
        }
    }
}
