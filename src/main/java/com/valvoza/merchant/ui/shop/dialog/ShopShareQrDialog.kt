package com.valvoza.merchant.ui.shop.dialog

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import app.analytics.trackGlobalEvent
import app.ext2.click
import app.ext2.toastText
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ImageUtils
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.lxj.xpopup.core.CenterPopupView
import com.valvoza.merchant.ui.shop.R
import ui.dp2px

/**
 * The shop link as a QR code; [event] is tracked with [page] when the code is saved to the album.
 */
class ShopShareQrDialog(private val url: String, private val event: String, private val page: String, context: Context = ActivityUtils.getTopActivity()) :
    CenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.shu_dialog_share_qr

    override fun onCreate() {
        super.onCreate()
        val qr = BarcodeEncoder().encodeBitmap(url, BarcodeFormat.QR_CODE, dp2px(180f), dp2px(180f))
        findViewById<ImageView>(R.id.qrIv).setImageBitmap(qr)
        findViewById<View>(R.id.close).click { dismiss() }
        findViewById<View>(R.id.spread).click {
            trackGlobalEvent(event, "page" to page)
            (if (ImageUtils.save2Album(qr, Bitmap.CompressFormat.PNG) != null) "保存成功" else "保存失败").toastText()
            dismiss()
        }
    }
}
