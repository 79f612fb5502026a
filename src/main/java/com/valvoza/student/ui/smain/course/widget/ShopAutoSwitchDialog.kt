/*
 * Shows a centered popup over the top activity that closes only through its confirm button, since
 * back presses and outside touches are turned off in the builder. Views in its layout are looked
 * up through a per-id cache.
 */
package com.valvoza.student.ui.smain.course.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import app.ext2.onClick
import com.valvoza.student.ui.smain.R as ResourceIds

@SuppressLint("ViewConstructor")
class ShopAutoSwitchDialog(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = ResourceIds.layout.dialog_shop_auto_switch

    override fun onCreate() {
        val confirm: TextView = findCachedView(ResourceIds.id.sure_sel_default_shop) as TextView
        confirm.onClick {
            // 点击事件
            dismiss()
        }
    }

    private val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A found view is stored by id. When the search finds nothing, the return exits with null and
     * stores nothing, so the next call for that id searches again.
     */
    fun findCachedView(i: Int): View? = viewCache.getOrPut(i) {
        findViewById<View>(i) ?: return null
    }

    companion object {
        fun build(): BasePopupView {
            return XPopup.Builder(ActivityUtils.getTopActivity())
                .dismissOnBackPressed(false) // 按返回键是否关闭弹窗，默认为true
                .dismissOnTouchOutside(false) // 点击外部是否关闭弹
                .asCustom(
                    ShopAutoSwitchDialog(ActivityUtils.getTopActivity())
                ).show()
        }
    }
}
