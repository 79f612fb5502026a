/*
 * Binds one board thumbnail for each list item. It loads the cover image stretched to fill the
 * view, shows a "page/total" label and tints the flag background by whether the item is selected.
 * Taps are passed to a handler supplied by the caller. Both lambdas are optional and are read at
 * bind time, so the owner can assign them after construction.
 */
package com.valvoza.teacher.ui.torvotra.binder

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.ext2.holderColor
import app.ext2.loadImage
import app.ext2.onClick
import app.ui.holder.BaseViewHolder2
import app.ui.holder.binding.BaseBindingAdapter
import app.torvotra.switchmap.auth.BoardPageItem
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.valvoza.teacher.ui.torvotra.R

class ThumbnailBoardBinder : BaseBindingAdapter<BoardPageItem>() {

    override val layoutId: Int
        get() = R.layout.torvotra_item_thumbnail_board

    var switchBoard: ((BoardPageItem, Int) -> Unit)? = null

    var lastPosition: (() -> Int)? = null

    override fun BaseViewHolder2.onBindData(data: BoardPageItem, position: Int) {
        containerView.findViewById<QMUIRadiusImageView2>(R.id.cover).scaleType = ImageView.ScaleType.FIT_XY
        containerView.findViewById<QMUIRadiusImageView2>(R.id.cover)
            .loadImage(data.thumbnail, R.mipmap.appui_def_image_rect)
        // If lastPosition is unset the total shows as 1; e.g. position 2 with lastPosition
        // returning 4 gives "3/5".
        val lastPos = lastPosition?.invoke() ?: 0
        containerView.findViewById<TextView>(R.id.tv_pager_num).text = "${position + 1}/${lastPos+1}"
        if (data.selected){
            containerView.findViewById<RelativeLayout>(R.id.rl_flag_num).setBackgroundColor(holderColor(R.color.torvotra_blue38))
        }else{
            containerView.findViewById<RelativeLayout>(R.id.rl_flag_num).setBackgroundColor(holderColor(R.color.torvotra_gray58))
        }
        // The listener is replaced on every bind, so a recycled holder reports its current item
        // and position.
        containerView.findViewById<RelativeLayout>(R.id.rl_board).onClick {
            switchBoard?.invoke(data, position)
        }
    }
}
