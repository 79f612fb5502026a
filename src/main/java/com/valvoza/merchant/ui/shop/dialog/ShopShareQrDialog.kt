/*
 * A centered popup that renders url as a 480 by 480 QR bitmap when it is created and shows it. The
 * spread button tracks event with the page, saves that same bitmap to the gallery as PNG, and then
 * dismisses. Close only dismisses.
 */
package com.valvoza.merchant.ui.shop.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import app.analytics.trackGlobalEvent
import app.qrcode.QrCodeUtil
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ImageUtils
import com.lxj.xpopup.core.CenterPopupView
import com.valvoza.merchant.ui.shop.R

/** The shop link as a QR code; the button saves it to the gallery and tracks [event] on [page]. */
class ShopShareQrDialog(
    private val url: String,
    private val event: String,
    private val page: String,
    context: Context = ActivityUtils.getTopActivity()
) : CenterPopupView(context) {
    override fun getImplLayoutId() = R.layout.shu_dialog_share_qr

    override fun onCreate() {
        super.onCreate()
        // The bitmap is built once per onCreate and reused by the save click, so the saved image
        // is exactly the one on screen.
        val bitmap = QrCodeUtil.createQrCode(url, 480, 480, null)
        findViewById<ImageView>(R.id.qrIv).setImageBitmap(bitmap)
        findViewById<View>(R.id.close).setOnClickListener { dismiss() }
        findViewById<View>(R.id.spread).setOnClickListener {
            trackGlobalEvent(event, "page" to page)
            ImageUtils.save2Album(bitmap, android.graphics.Bitmap.CompressFormat.PNG)
            dismiss()
        }
    }
}
