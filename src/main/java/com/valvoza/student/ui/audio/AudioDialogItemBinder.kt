/*
 * Binds one dialog row: the selected item gets a highlight colour, every row but the last shows a
 * divider, and a click passes the bound item to onItemClick.
 */
package com.valvoza.student.ui.audio

import android.view.View
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.audio.model.AudioDialogItem
import app.ext2.holderColor
import com.valvoza.base.tools.view.clickWithTrigger
import com.valvoza.base.ui.adapter.binder.BaseItemBinder
import kotlinx.android.synthetic.main.audio_dialog_item.view.*

class AudioDialogItemBinder : BaseItemBinder<AudioDialogItem>() {
    // Read at click time, so it may be set after binding; while null, clicks do nothing.
    var onItemClick: ((AudioDialogItem) -> Unit)? = null

    override val layoutId: Int = R.layout.audio_dialog_item

    override fun LayoutContainerViewHolder.onBindData(data: AudioDialogItem, position: Int) {
        // Both branches set the colour, so a recycled view never keeps the previous row's colour.
        if (data.isSelected) {
            containerView.audioDialogItem.setTextColor(holderColor(R.color.audio_dialog_selected))
        } else {
            containerView.audioDialogItem.setTextColor(holderColor(R.color.appc_black))
        }
        // With 3 items, only position 2 hides the divider.
        containerView.audioDialogItemSplit.visibility = if (position == adapter.items.size - 1) {
            View.GONE
        } else {
            View.VISIBLE
        }
        containerView.audioDialogItem.text = data.value
        containerView.audioDialogItem.clickWithTrigger {
            onItemClick?.invoke(data)
        }
    }
}
