package com.valvoza.base.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

/** A list row whose views the binders reach through [containerView]. */
open class AdapterHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer
