package com.valvoza.base.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

/** The view holder of [com.valvoza.base.ui.adapter.multitype.MultiTypeBinder] rows. */
open class AdapterHolder(override val containerView: View?) : RecyclerView.ViewHolder(containerView!!), LayoutContainer
