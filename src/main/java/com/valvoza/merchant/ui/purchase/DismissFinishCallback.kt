/*
 * Finishes the sticky observer's activity once the popup is dismissed, closing the page.
 */
package com.valvoza.merchant.ui.purchase

import com.lxj.xpopup.interfaces.SimpleCallback

class DismissFinishCallback(private val parent: OnEventStickyObserver): SimpleCallback() {
    override fun onDismiss() {
        super.onDismiss()

        // 关闭页面
        parent.activity.finish()
    }
}
