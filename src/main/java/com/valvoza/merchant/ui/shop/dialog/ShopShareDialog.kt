package com.valvoza.merchant.ui.shop.dialog

import android.content.Context
import android.view.View
import app.ext2.click
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.merchant.ui.shop.R

/**
 * Share choices by index: 0 WeChat, 1 moments, 2 QR code, 3 copy link. A choice closes the dialog, then runs.
 */
class ShopShareDialog(private val items: List<ShareItem>, context: Context = ActivityUtils.getTopActivity()) :
    BottomPopupView(context) {

    class ShareItem(val index: Int, val action: () -> Unit)

    override fun getImplLayoutId() = R.layout.shu_dialog_share

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.close).click { dismiss() }
        val views = listOf(R.id.shareWx, R.id.shareCircle, R.id.shareQrcode, R.id.shareLink).map { findViewById<View>(it) }
        items.forEach { item ->
            views[item.index].click {
                dismiss()
                item.action()
            }
        }
    }
}
