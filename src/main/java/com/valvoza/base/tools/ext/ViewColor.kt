package com.valvoza.base.tools.ext

import android.view.View
import androidx.annotation.ColorRes
import app.ext2.colorOf as contextColorOf

/** A colour resource's value, read through the view's context. */
fun View.colorOf(@ColorRes id: Int) = context.contextColorOf(id)

fun View.getColorCompat(@ColorRes id: Int) = colorOf(id)

/** A plain drawable of a colour resource. */
fun View.colorDrawable(@ColorRes id: Int) = android.graphics.drawable.ColorDrawable(colorOf(id))

/** Enables the view at full opacity, or disables it half-faded. */
fun View.setEnabledWithAlpha(enabled: Boolean) {
    isEnabled = enabled
    alpha = if (enabled) 1f else 0.5f
}

fun androidx.recyclerview.widget.RecyclerView.ViewHolder.colorOf(@ColorRes id: Int) = itemView.colorOf(id)
