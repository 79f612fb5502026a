package com.valvoza.merchant.ui.purchase

import i.a0.b.e.h_2

class DismissFinishCallback(private val parent: ConfirmStickyListener): h_2() {
    /**
     * Dismissing the dialog by any means also closes the whole confirmation screen.
     */
    override fun onDismiss() {
        super.onDismiss()

        // 关闭页面
        parent.activity.finish()
    }
}
