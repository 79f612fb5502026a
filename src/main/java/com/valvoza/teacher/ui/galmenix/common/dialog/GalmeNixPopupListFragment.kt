/*
 * Fragment that shows a list of PopupItem inside the host popup and hands the tapped item to
 * itemClickListener. onViewCreated first sets up the title bar, which is shown only when the
 * fragment is not the root page. It then builds the list through XEPopupListImpl with the host's
 * popup view. items, selectedIndex and itemClickListener are read there, so they must be set
 * before the view is created. Views are looked up through an id cache, which is cleared in
 * onDestroyView.
 */
package com.valvoza.teacher.ui.galmenix.common.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ui.dp2px
import com.lxj.xpopup.core.BasePopupView
import com.valvoza.app.sdk.ui.popup.PopupItem
import com.valvoza.app.sdk.ui.popup.XEPopupListImpl
import com.valvoza.base.theme.ThemeColors
import app.ext2.applyPadding
import app.ext2.onClick
import app.ext2.setVisible
import com.valvoza.base.tools.graphics.argument
import com.valvoza.teacher.ui.galmenix.R

/** 列表选择弹窗 Fragment。提供弹窗列表布局并回调选中数据。 */
class GalmeNixPopupListFragment<T> : GalmeNixDialogFragment() {

    // ── 参数 ────────────────────────────────────────────────────────────────

    var titleText: String? by argument("")

    /**
     * When this is null, setupPopupList returns early and the list is not built.
     */
    var items: List<PopupItem<T>>? = null

    var itemClickListener: ((PopupItem<T>) -> Unit)? = null

    /**
     * Passed unchanged to XEPopupListImpl; the default is -1.
     */
    var selectedIndex: Int = -1

    // ── 布局 ────────────────────────────────────────────────────────────────

    override fun getLayoutId(): Int = R.layout.galmenix_popup_list_fragment

    private val viewCache = mutableMapOf<Int, View>()

    override fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // view is the fragment's root view. If it is null, or the id is not found, the call
            // returns null without storing an entry.
            view?.findViewById<View>(id) ?: return null
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onViewCreated() {
        super.onViewCreated()
        setupTitleBar()
        // The list is built only when dialogHost and its dialog are both non-null.
        dialogHost?.dialog?.let { setupPopupList(it) }
    }

    private fun setupTitleBar() {
        val showsTitleBar = !isRootPage

        // The cast assumes the layout has a title_bar view of type ConstraintLayout.
        val clCTitleBar = findCachedView(R.id.title_bar) as ConstraintLayout
        clCTitleBar.setVisible(showsTitleBar)

        (findCachedView(R.id.title_bar_title) as TextView).text = titleText

        val titleBarBack = findCachedView(R.id.title_bar_back) as ImageView
        titleBarBack.onClick {
            popBack()
        }

        // 弹窗内容列表：带标题栏时添加底部 24dp 留白
        val popupList = findCachedView(R.id.popup_list) as RecyclerView
        popupList.applyPadding(bottom = if (showsTitleBar) dp2px(24) else 0)
    }

    private fun setupPopupList(popupView: BasePopupView) {
        // The local copy shadows the field, so a null list skips the whole setup.
        val items = this.items ?: return
        val popupList = findCachedView(R.id.popup_list) as RecyclerView

        // The instance is not stored. It receives the popup, the list view, the item layout, four
        // theme colors (two of them the same popup_list_text), the items, selectedIndex and the
        // listener.
        XEPopupListImpl(
            popupView,
            popupList,
            R.layout.galmenix_popup_list_item,
            ThemeColors.getColor(R.color.popup_list_bg),
            ThemeColors.getColor(R.color.popup_list_text),
            ThemeColors.getColor(R.color.popup_list_text),
            ThemeColors.getColor(R.color.popup_list_text_selected),
            null,
            items,
            selectedIndex,
            itemClickListener
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A recreated view would have new views, so cached ones from the destroyed hierarchy must
        // not be returned.
        clearViewCache()
    }
}
