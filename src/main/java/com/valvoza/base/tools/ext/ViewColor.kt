package com.valvoza.base.tools.ext

import android.view.View
import androidx.annotation.ColorRes
import app.ext2.colorOf as contextColorOf

/** A colour resource's value, read through the view's context. */
fun View.colorOf(@ColorRes id: Int) = context.contextColorOf(id)

fun View.getColorCompat(@ColorRes id: Int) = colorOf(id)

fun androidx.recyclerview.widget.RecyclerView.ViewHolder.colorOf(@ColorRes id: Int) = itemView.colorOf(id)
