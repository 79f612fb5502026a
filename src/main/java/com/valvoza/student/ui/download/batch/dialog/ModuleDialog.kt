/*
 * Shows a popup with a partial shadow that lists the given modules. Selected entries are drawn in
 * the indicator color and bold, with the menu view shown. Tapping a row passes its item to the
 * optional callback and then redraws only that row. After the list is filled, the view scrolls to
 * the first selected entry.
 */
package com.valvoza.student.ui.download.batch.dialog

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.model.ColumnSelectItem
import app.ext2.viewColor
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.impl.PartShadowPopupView
import com.valvoza.student.ui.download.R
import app.common.activity.ActivityHolder

/**
 * 选择大专栏模块弹窗
 */
@SuppressLint("ViewConstructor")
class ModuleDialog(
    private val selectGroupList: ArrayList<ColumnSelectItem>,
    private val onClickCallback: ((ColumnSelectItem) -> Unit)?
) :
    PartShadowPopupView(ActivityHolder.topActivity()) {

    override fun onCreate() {
        super.onCreate()

        // Each row's look comes only from item.isSelected. Selected rows get the indicator color,
        // a bold typeface and a visible menu view; the others get the main title color, the
        // default typeface and a hidden menu.
        val adapter = object : BaseQuickAdapter<ColumnSelectItem, BaseViewHolder>(R.layout.download_dialog_operation_item) {
            override fun convert(helper: BaseViewHolder, item: ColumnSelectItem) {
                helper.setText(R.id.title, item.resourceTitle)
                helper.setTextColor(
                    R.id.title,
                    this@ModuleDialog.viewColor(
                        if (item.isSelected) R.color.download_indicator_color else R.color.download_main_title_color
                    )
                )
                helper.getView<TextView>(R.id.title)
                    .setTypeface(if (item.isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
                helper.setVisible(R.id.menu, item.isSelected)
            }
        }.apply {
            // A null callback still lets the row redraw, so a tap without a listener only
            // refreshes that row.
            setOnItemClickListener { _, _, position ->
                val item = getItem(position) as ColumnSelectItem
                onClickCallback?.invoke(item)
                // Only this position is rebound, so a change the callback makes to this item's
                // isSelected shows up, but other rows keep their current look.
                notifyItemChanged(position)
            }
        }

        // Both lookups need the layout from getImplLayoutId to contain a RecyclerView with id rv.
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv).adapter = adapter

        adapter.setNewData(selectGroupList)

        // Scroll to the first selected entry once the list has been laid out
        findViewById<RecyclerView>(R.id.rv).postDelayed({
            // The first match wins and the loop stops there. If no entry is selected, nothing
            // scrolls. For example, with flags false, true, true it scrolls to index 1.
            val s = selectGroupList.size
            for (i in 0 until s) {
                val te = selectGroupList[i]
                if (te.isSelected) {
                    findViewById<RecyclerView>(R.id.rv).smoothScrollToPosition(i)
                    break
                }
            }
        }, 100)
    }

    /**
     * This layout supplies the rv list used in onCreate.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.download_dialog_operation
    }
}
