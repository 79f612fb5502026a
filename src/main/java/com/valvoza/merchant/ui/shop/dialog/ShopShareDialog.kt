/*
 * A bottom sheet that attaches each given ShareItem to one of four fixed buttons, chosen by the
 * item's index. Tapping an attached button dismisses the sheet and then runs that item's action.
 * Buttons with no matching item get no listener.
 */
package com.valvoza.merchant.ui.shop.dialog

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.merchant.ui.shop.R

/** Share sheet: WeChat, Moments, QR code, copy link; an item with index i takes the i-th button. */
class ShopShareDialog(private val items: List<ShareItem>, context: Context = ActivityUtils.getTopActivity()) : BottomPopupView(context) {
    class ShareItem(val index: Int, val action: () -> Unit)

    override fun getImplLayoutId() = R.layout.shu_dialog_share

    override fun onCreate() {
        super.onCreate()
        // The list order fixes the mapping: index 0 is shareWx and 3 is shareLink. An index
        // outside 0..3 makes buttons[item.index] throw IndexOutOfBoundsException.
        val buttons = listOf(R.id.shareWx, R.id.shareCircle, R.id.shareQrcode, R.id.shareLink)
        items.forEach { item ->
            findViewById<View>(buttons[item.index]).setOnClickListener {
                dismiss()
                item.action()
            }
        }
        findViewById<View>(R.id.close).setOnClickListener { dismiss() }
    }
}
