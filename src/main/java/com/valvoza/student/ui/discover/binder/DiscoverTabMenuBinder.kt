/*
 * Renders each discover tab as a rounded text chip whose text and fill colors depend on whether
 * its title equals the stored selected title, and forwards clicks to a listener set through
 * setOnTabClickListener. selectTab only stores the new title; chips already on screen keep their
 * colors until the adapter binds them again.
 */
package com.valvoza.student.ui.discover.binder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.ext2.getResColor
import app.ext2.onClick
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.discover.R
import com.valvoza.student.ui.discover.model.DiscoverTabItem

import me.drakeet.multitype.ItemViewBinder

import org.jetbrains.anko.textColor

class DiscoverTabMenuBinder : ItemViewBinder<DiscoverTabItem, DiscoverTabMenuBinder.TabMenuViewHolder>() {

    private var clickListener: ((tabItem: DiscoverTabItem) -> Unit)? = null
    private var selectedTab: String = ""

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TabMenuViewHolder {
        val rootView = inflater.inflate(R.layout.discover_tab_menu_item_text, parent, false)
        return TabMenuViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: TabMenuViewHolder, item: DiscoverTabItem) {
        // The holder caches nothing, so the text view is looked up on every bind.
        val tabMenuTv = holder.itemView.findViewById<ShapeTextView>(R.id.discover_tab_menu_text)
        val title = item.title
        // Selection is matched by title text, so tabs that share a title are highlighted together.
        val selected = selectedTab == title

        tabMenuTv.text = title
        tabMenuTv.textColor = getResColor(if (selected) R.color.discover_tab_selected else R.color.discover_tab_normal)
        tabMenuTv.setSolidColor(Color.parseColor(if (selected) "#EBF3FF" else "#F5F5F5"))

        tabMenuTv.onClick {
            clickListener?.invoke(item)
        }
    }

    /**
     * Replaces any earlier listener; only one is kept at a time.
     */
    fun setOnTabClickListener(listener: (tabItem: DiscoverTabItem) -> Unit) {
        clickListener = listener
    }

    fun selectTab(text: String) {
        selectedTab = text
    }

    inner class TabMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
