package com.valvoza.teacher.ui.galmenix.menu

import android.view.View
import android.widget.ImageView
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import com.valvoza.teacher.ui.dornetra.R

/** An on/off menu item: a tap flips [checked] and reports it; the icon is [iconRes] when on, [unselectedIconRes] when off. */
open class GalmeNixSwitchMenuItem : GalmeNixMenuItem() {
    var unselectedIconRes = 0
    var checked by MenuValue(false)
    var onCheckedChange: ((Boolean) -> Unit)? = null

    override fun onClick(itemView: View) {
        checked = !checked
        onCheckedChange?.invoke(checked)
        super.onClick(itemView)
    }

    override fun onBindViewHolder(holder: LayoutContainerViewHolder) {
        super.onBindViewHolder(holder)
        holder.containerView.findViewById<ImageView>(R.id.icon).setImageResource(if (checked) iconRes else unselectedIconRes)
    }
}
