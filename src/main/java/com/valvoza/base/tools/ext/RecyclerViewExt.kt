package com.valvoza.base.tools.ext

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.linearLayout(orientation: Int = RecyclerView.VERTICAL) =
    apply { layoutManager = LinearLayoutManager(context, orientation, false) }
