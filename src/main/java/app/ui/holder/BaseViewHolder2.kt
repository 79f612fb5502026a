package app.ui.holder

import com.valvoza.base.ui.adapter.LayoutContainerViewHolder

typealias BaseViewHolder2 = LayoutContainerViewHolder
