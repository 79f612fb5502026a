/*
 * A centered popup, attached to the current top activity, shows a bold title, a message with one
 * clickable span and a confirm button that dismisses it. Tapping the span sends a fixed contact
 * string to the optional call callback. Views are looked up through findCachedView, which stores
 * each found view in viewCache by id until clearViewCache empties it. Every lookup is
 * force-unwrapped, so each id must exist in the layout from getImplLayoutId.
 */
package com.valvoza.merchant.ui.shop.dialog

import android.annotation.SuppressLint
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.CenterPopupView
import app.ext2.boldText
import app.ext2.getResColor
import app.ext2.setClickSpan
import app.ext2.setSafeClick
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.ui.shop.R
import java.util.LinkedHashMap

@SuppressLint("ViewConstructor")
class ShopNotifyEnableDialog(
    var call: ((String) -> Unit)? = null,
    ) : CenterPopupView(ActivityUtils.getTopActivity()) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_shop_notify_enable
    }

    override fun onCreate() {
        super.onCreate()
        findCachedView<TextView>(R.id.tv_title)!!.run {
            boldText()
            text = "封号通知"
        }
        // The characters in the given range become a tappable span drawn in the shop_notify_link
        // color.
        findCachedView<TextView>(R.id.tv_content)!!.setClickSpan(
            "您因为违反示例云服务规则，现对您的产品功能进行限制，违规原因已通过短信及店铺通知的形式发给您，请注意查看， 如果有疑问您可以联系我方邮箱： review@svc-co.example",
            70..91,
            getResColor(R.color.shop_notify_link)
        ) {
            call?.invoke("review@svc-co.example")
        }

        findCachedView<ShapeTextView>(R.id.confirmButton)!!.run {
            text = "确认"
            applyFakeBold()
            setSafeClick {
                dismiss()
            }
        }
    }

    /**
     * A fill-and-stroke style with a 1px stroke thickens the glyphs without needing a bold
     * typeface.
     */
    fun TextView.applyFakeBold() {
        paint.apply {
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = 1f
        }
    }

    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    fun <T : View> findCachedView(id: Int): T? {
        // A failed cast gives null, so the code falls through to a fresh findViewById.
        val t: T? = viewCache[id] as? T
        return if (t == null) {
            // Only non-null results are cached, so an id that is missing is searched again on
            // every call.
            findViewById<T>(id)?.apply { viewCache[id] = this }
        } else {
            t
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
