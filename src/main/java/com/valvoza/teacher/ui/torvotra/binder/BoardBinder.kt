/*
 * Binds a board page item to a list row: a page label out of a host-supplied total, a highlight
 * and close icon for the selected board, and taps passed to the host's switch and delete
 * callbacks.
 */
package com.valvoza.teacher.ui.torvotra.binder

import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import app.ext2.hide
import app.ext2.holderColor
import app.ext2.onClick
import app.ext2.show
import com.valvoza.teacher.ui.torvotra.R
import app.torvotra.switchmap.auth.BoardPageItem
import kotlinx.android.synthetic.main.torvotra_item_board.view.*

class BoardBinder : BaseBindingAdapter<BoardPageItem>() {

    override val layoutId: Int = R.layout.torvotra_item_board

    var deleteBoard: ((BoardPageItem, Int) -> Unit)? = null
    var switchBoard: ((BoardPageItem, Int) -> Unit)? = null
    // Supplies the total shown after the slash; when unset the label ends in 0.
    var getLastPostion: (() -> Int)? = null
    override fun LayoutContainerViewHolder.onBindData(data: BoardPageItem, position: Int) {
        val lastPos = getLastPostion?.invoke() ?: 0
        // Position is zero-based, so the third row of five reads 3/5.
        containerView.tv_pager_num.text = "${position + 1}/${lastPos}"

        // The close icon can appear only on the selected row; unselected rows get the gray flag
        // instead of blue.
        if (data.selected) {
            containerView.rl_flag_num.setBackgroundColor(holderColor(R.color.torvotra_blue38))
            // the first board cannot be closed
            if (position == 0) {
                containerView.iv_close.hide()
            } else {
                containerView.iv_close.show()
            }
        } else {
            containerView.iv_close.hide()
            containerView.rl_flag_num.setBackgroundColor(holderColor(R.color.torvotra_gray58))
        }

        // Listeners are reset on every bind, so each tap reports this row's current data and
        // position.
        containerView.rl_board.onClick {
            switchBoard?.invoke(data, position)
        }

        containerView.iv_close.onClick {
            deleteBoard?.invoke(data, position)
        }
    }
}
