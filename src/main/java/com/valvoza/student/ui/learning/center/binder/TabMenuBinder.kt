/*
 * Renders each tab as a chip showing its name and a count capped at "99+", in either a
 * click-to-select mode or a drag-to-reorder mode. The host supplies the selected name, the click
 * callback and the drag helper through the setters, and flips the mode with toggleDragEnabled.
 * onBindViewHolder reads these fields only when a row is bound, so changes show only after rows
 * are rebound. In drag mode a long press hands the holder to the ItemTouchHelper, and the
 * ViewHolder's onDragComplete forwards to the stored dragComplete callback.
 */
package com.valvoza.student.ui.learning.center.binder

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.valvoza.base.theme.ThemeHelper
import app.ext2.onClick
import app.ext2.onLongClick
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.learning.center.R
import com.valvoza.student.ui.learning.center.dialog.drag.interfaces.DragListener
import com.valvoza.student.ui.learning.center.model.TabItem
import me.drakeet.multitype.ItemViewBinder
import org.jetbrains.anko.textColor

class TabMenuBinder() : ItemViewBinder<TabItem, TabMenuBinder.ViewHolder>() {
    /**
     * Compared with each item's name() to choose the selected style outside drag mode.
     */
    private var selectedTab = ""
    private var itemClickListener: ((TabItem) -> Unit)? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Stays null until setDragHelper is called, so onDragComplete does nothing before then.
     */
    private var dragComplete: (() -> Unit)? = null
    private var dragEnabled = false

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, item: TabItem) {
        val tvText = holder.itemView.findViewById<ShapeTextView>(R.id.tv_text)
        val name = item.name()
        // The "全部" tab cannot be dragged
        val isDisableDrag = name == "全部"
        val selected = selectedTab == name
        // For example, a count of 150 gives "name 99+" and a count of 7 gives "name 7".
        tvText.text = "${name} ${if (item.count() > 99) "99+" else item.count().toString()}"
        val dragState = dragEnabled
        // In drag mode the undraggable tab takes the highlighted style and the selected tab loses
        // it; the selection highlight applies only outside drag mode.
        val selectedDragStyleFlag = dragState && isDisableDrag
        val selectedClickStyleFalg = !dragState && selected
        tvText.textColor = ThemeHelper.getColor(
                if (selectedClickStyleFalg || selectedDragStyleFlag) {
                    R.color.tab_text_selected
                } else {
                    R.color.tab_text_normal
                }
            )
        // The undraggable tab is white in drag mode, the selected tab is light blue in click mode,
        // and every other case is grey.
        tvText.setSolidColor(
            Color.parseColor(
                if (selectedDragStyleFlag) "#FFFFFF" else if (selectedClickStyleFalg) "#EBF3FF" else "#F5F5F5"
            )
        )
        if (dragEnabled) {
            // Holders are recycled, so each mode clears the listeners the other mode may have set;
            // without this a tap in drag mode would still change the selection.
            tvText.setOnClickListener(null)
            if (!isDisableDrag) {
                tvText.onLongClick {
                    // If no helper was set, the long press is still consumed but nothing is
                    // dragged.
                    itemTouchHelper?.startDrag(holder)
                    true
                }
            } else {
                tvText.setOnLongClickListener(null)
            }
        } else {
            tvText.onClick {
                itemClickListener?.invoke(item)
            }
            tvText.setOnLongClickListener(null)
            tvText.setOnTouchListener(null)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_tab_menu, parent, false))
    }

    fun setItemClickListener(itemClickListener: (TabItem) -> Unit) {
        this.itemClickListener = itemClickListener
    }

    fun setSelectedTab(selectedTab: String) {
        this.selectedTab = selectedTab
    }

    fun setDragHelper(itemTouchHelper: ItemTouchHelper, dragComplete: () -> Unit) {
        this.itemTouchHelper = itemTouchHelper
        this.dragComplete = dragComplete
    }

    fun toggleDragEnabled() {
        dragEnabled = !dragEnabled
    }

    fun isDragEnabled(): Boolean {
        return dragEnabled
    }

    /**
     * Inner, so it can reach the binder's dragComplete field.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        DragListener {
        override fun onDragStart() {}

        override fun onDragComplete() {
            dragComplete?.invoke()
        }
    }
}
