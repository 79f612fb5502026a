package com.valvoza.teacher.ui.galmenix.menu

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.galmenix.menu.dsl.MenuGroupItem

/** The menu's root: a group of groups, listed top to bottom in the container it is attached to. */
class GalmeNixMenuScreen : MenuGroupItem(gridLayout = false, columnCount = RecyclerView.VERTICAL) {

    fun attachTo(parent: ViewGroup) {
        val holder = createViewHolder(parent)
        onBindViewHolder(holder)
        parent.addView(holder.itemView)
    }
}
