/*
 * Shows a two-step bind flow with XPopup. The first dialog's second callback opens a reconfirm
 * dialog, and cancelling that dialog passes the first dialog's boolean back to cancel. A persisted
 * cancel timestamp is kept alongside.
 */
package com.valvoza.merchant.ui.shop.create

import android.content.Context
import com.lxj.xpopup.XPopup
import app.ext2.MmkvPropertyDelegate as PersistentValue
import com.valvoza.merchant.ui.shop.dialog.ShopBindWxDialog
import com.valvoza.merchant.ui.shop.dialog.ShopBindWxReconfirmDialog

object DialogManage {
    /**
     * Persisted through PersistentValue under the key cancel_bind_wx_time, and reads 0 until a
     * time is stored.
     */
    var cancelTime: Long by PersistentValue("cancel_bind_wx_time", 0L, Long::class.javaObjectType)

    fun updateCancelTime(time: Long) {
        cancelTime = time
    }

    fun showWxDialog(
        context: Context,
        confirm: (dialog: ShopBindWxDialog) -> Unit,
        confirm1: (dialog: ShopBindWxReconfirmDialog) -> Unit,
        cancel: (check: Boolean) -> Unit,
    ) {
        val dialog1 = ShopBindWxDialog({ dialog ->
            confirm(dialog)
        }, { state ->
            val dialog2 = ShopBindWxReconfirmDialog({ dialog ->
                confirm1(dialog)
            }, {
                // state is the boolean the first dialog passed when it opened this step, captured
                // by the closure.
                cancel(state)
            })
            XPopup.Builder(context)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(dialog2).show()
        })
        // Both popups turn off dismissal by outside touch and by the back key.
        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(dialog1).show()
    }
}
