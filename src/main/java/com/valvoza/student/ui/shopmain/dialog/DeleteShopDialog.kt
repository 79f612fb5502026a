/*
 * Bottom popup that offers to move a shop to the recycle bin or to cancel.
 */
package com.valvoza.student.ui.shopmain.dialog

import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.BottomPopupView
import app.ext2.onClick
import com.valvoza.student.ui.shopmain.R

/**
 * This is built from ActivityUtils.getTopActivity(), not a passed Context, so it takes no constructor arguments.
 */
class DeleteShopDialog : BottomPopupView(ActivityUtils.getTopActivity()) {

    /**
     * Assign before the popup is tapped. While it is null, the move action only closes the popup.
     */
    var clickMoveRecycleBin: (() -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_delete_shop
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvMoveRecycleBin).onClick {
            dismissWith { clickMoveRecycleBin?.invoke() }
        }
        findViewById<TextView>(R.id.cancel).onClick {
            // Cancel closes the popup without calling any callback.
            dismiss()
        }
    }
}
