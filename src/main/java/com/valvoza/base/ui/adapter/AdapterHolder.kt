package com.valvoza.base.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AdapterHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {
    fun <T : View> getView(id: Int): T = containerView.findViewById(id)
}
