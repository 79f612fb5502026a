package com.valvoza.base.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

/** A list holder whose item view the synthetic view properties read from. */
open class LayoutContainerViewHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView), LayoutContainer
