/*
 * Builds an XPopup for a list of XEPopupListItem options. The type selects a bottom list or a
 * right-side list, the builder adds a shadow background and dismissal on back press or outside
 * touch, and the popup is shown right away. An unknown type returns null and shows nothing.
 * selectedIndex and highlightIndex default to -1, and only the side list receives highlightIndex.
 */
package app.ui.popup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import com.valvoza.app.sdk.ui.popup.XEBottomPopupList
import com.valvoza.app.sdk.ui.popup.XESidePopupList

/**
 * 弹出列表展示辅助类
 */
object PopupListDisplay {

    /**底部弹出列表*/
    const val TYPE_BOTTOM = 1
    /**右侧弹出列表*/
    const val TYPE_SIDE = 2

    fun <T> showPopupList(
        type: Int,
        context: Context,
        optionItems: List<XEPopupListItem<T>>,
        selectedIndex: Int = -1,
        highlightIndex: Int = -1,
        onSelect: ((XEPopupListItem<T>) -> Unit)? = null,
    ): BasePopupView? {
        val builder = com.lxj.xpopup.XPopup.Builder(context)
        val popupView: BasePopupView
        // For example, type 3 falls through to else and returns null before any builder option is
        // set.
        when (type) {
            TYPE_BOTTOM -> {
                popupView = XEBottomPopupList(context, optionItems, selectedIndex, onSelect)
            }
            TYPE_SIDE -> {
                /**设置弹出位置为右侧*/
                builder.popupPosition(PopupPosition.Right)
                popupView = XESidePopupList(context, optionItems, selectedIndex, highlightIndex, onSelect)
            }
            else -> {
                return null
            }
        }
        builder.hasShadowBg(true)
        builder.dismissOnBackPressed(true)
        builder.dismissOnTouchOutside(true)
        /**添加view*/
        return builder.asCustom(popupView).show()
    }

}
