/*
 * Adds a PopupDelegate to a drawer popup, creating it in onCreate and telling it on destroy.
 */
package com.valvoza.base.ui.xpopup

import android.content.Context
import com.lxj.xpopup.core.DrawerPopupView

/**
 * 侧边弹窗，使用委托类处理生命周期，与 BottomPopupViewCompat 相同
 */
open class DrawerPopupViewCompat(context: Context) : DrawerPopupView(context) {
    private var delegate: PopupDelegate? = null

    override fun onCreate() {
        super.onCreate()
        // The delegate exists only from onCreate on; a destroy before that finds null and skips
        // it.
        delegate = PopupDelegate(this)
        delegate?.create()
    }

    override fun destroy() {
        super.destroy()
        delegate?.destroy()
    }
}
