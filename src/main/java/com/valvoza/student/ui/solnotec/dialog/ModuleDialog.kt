/*
 * Shows a partial-shadow popup, attached to the top activity from ActivityHolder, listing
 * SolnoTecListItemData entries in a vertical RecyclerView. Each row shows pageId and is styled by
 * refreshing: highlight colour, bold text and a visible menu view when true. Tapping a row hands
 * the item to clickCall and rebinds that row, and after 100 ms the list scrolls to the first
 * refreshing item.
 */
package com.valvoza.student.ui.solnotec.dialog

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.impl.PartShadowPopupView
import com.valvoza.student.ui.solnotec.R
import com.valvoza.student.ui.solnotec.model.SolnoTecListItemData

import app.ext2.viewColor
import app.util.ActivityHolder

/**
 * 类作用：大专栏目录弹出框
 */
@SuppressLint("ViewConstructor")
class ModuleDialog(
        private val selectGroupList: ArrayList<SolnoTecListItemData>,
        private val clickCall: ((item: SolnoTecListItemData) -> Unit)
) : PartShadowPopupView(ActivityHolder.getTopActivity()) {

    /**
     * Inflated as the popup's content, so this layout must contain the RecyclerView with id rv
     * that onCreate looks up.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.bc_dialog_operation
    }

    override fun onCreate() {
        super.onCreate()

        // Rows bind from bc_dialog_item_operation, and refreshing alone decides colour, weight and
        // menu visibility, so rebinding a row after its flag changes restyles it.
        val adapter = object : BaseQuickAdapter<SolnoTecListItemData, BaseViewHolder>(R.layout.bc_dialog_item_operation)
        {
            override fun convert(helper: BaseViewHolder, item: SolnoTecListItemData) {
                helper.setText(R.id.title, item.pageId)

                helper.setTextColor(R.id.title, viewColor(if (item.refreshing)
                                                               R.color.bc_indicator_color
                                                           else
                                                               R.color.bc_main_title_color))
                helper.getView<TextView>(R.id.title).typeface = if (item.refreshing)
                {
                    Typeface.DEFAULT_BOLD
                }
                else
                {
                    Typeface.DEFAULT
                }

                helper.setVisible(R.id.menu, item.refreshing)
            }
        }



        //item点击
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) as SolnoTecListItemData

            clickCall.invoke(item)
            // Only the clicked row is rebound, after clickCall has run, so changes the callback
            // makes to that item are drawn.
            adapter.notifyItemChanged(position)
        }

        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context, RecyclerView
        .VERTICAL,
                                                                                false)
        findViewById<RecyclerView>(R.id.rv).adapter = adapter

        // The adapter gets the caller's list instance; an empty list leaves the popup blank and
        // the delayed scroll finds nothing.
        adapter.setNewData(selectGroupList)


        // 推迟100ms执行
        findViewById<RecyclerView>(R.id.rv).postDelayed({
                                                            // The loop stops at the first refreshing item: for
                                                            // [全部, A, B] with only B refreshing it scrolls to
                                                            // index 2, and with none refreshing no scroll
                                                            // happens.
                                                            val count = selectGroupList.size
                                                            for (i in 0 until count)
                                                            {
                                                                if (selectGroupList[i].refreshing)
                                                                {
                                                                    findViewById<RecyclerView>(R.id.rv)
                                                                            .smoothScrollToPosition(i)
                                                                    break
                                                                }
                                                            }
                                                        },
                                                        100)


    }
}
