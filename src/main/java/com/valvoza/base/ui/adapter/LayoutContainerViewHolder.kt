package com.valvoza.base.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

open class LayoutContainerViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer
