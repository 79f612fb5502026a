/*
 * Binds one ProjectServerInfo to a list row. The selection image shows only for the connected
 * server, and the text shows the service name. A tap on the row reports the item and its position
 * through onServerClick.
 */
package com.valvoza.app.sdk.projection.binder

import android.widget.ImageView
import android.widget.TextView
import com.valvoza.app.sdk.projection.R
import com.valvoza.app.sdk.projection.bean.ProjectServerInfo
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import com.valvoza.base.utils.view.hide
import app.ext2.setOnClick
import com.valvoza.base.utils.view.show

class ProjectServerBinder : BaseBindingAdapter<ProjectServerInfo>() {

    override val layoutId: Int
        get() = R.layout.project_sdk_server_item

    /**
     * Read at tap time, so a handler set after binding still gets clicks; while it is null, taps
     * do nothing.
     */
    var onServerClick: ((serverInfo: ProjectServerInfo, position: Int) -> Unit)? = null

    override fun LayoutContainerViewHolder.onBindData(data: ProjectServerInfo, position: Int) {

        if (data.isConnected) {
            containerView.findViewById<ImageView>(R.id.project_select_server_img).show()
        } else {
            containerView.findViewById<ImageView>(R.id.project_select_server_img).hide()
        }

        containerView.findViewById<TextView>(R.id.project_server_name_tv).text =
            data.serviceInfo.getName()

        itemView.setOnClick {
            onServerClick?.invoke(data, position)
        }

    }
}
