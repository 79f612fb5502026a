package com.valvoza.base.ui.adapter

import android.view.View

/**
 * The row holder of MultiTypeBinder rows.
 */
open class AdapterHolder(containerView: View) : LayoutContainerViewHolder(containerView)
