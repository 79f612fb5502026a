package com.valvoza.teacher.ui.torvotra.binder

import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import app.ext2.hide
import app.ext2.holderColor
import app.ext2.onClick
import app.ext2.show
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.board.BoardItem
import kotlinx.android.synthetic.main.tbigclass_item_board.*

class BoardBinder : BaseBindingAdapter<BoardItem>() {

    override val layoutId: Int = R.layout.torvotra_item_board

    var deleteBoard: ((BoardItem, Int) -> Unit)? = null
    var switchBoard: ((BoardItem, Int) -> Unit)? = null
    var getLastPostion: (() -> Int)? = null
    override fun LayoutContainerViewHolder.onBindData(data: BoardItem, position: Int) {
        // Without a getLastPostion callback the total falls back to 0, so the label reads "3/0".
        val lastPos = getLastPostion?.invoke() ?: 0
        // Position is zero-based, so the third of five boards shows "3/5".
        tv_pager_num.text = "${position + 1}/${lastPos}"

        if (data.isSelected) {
            rl_flag_num.setBackgroundColor(holderColor(R.color.torvotra_blue38))
            // the first board cannot be closed
            if (position == 0) {
                iv_close.hide()
            } else {
                iv_close.show()
            }
        } else {
            // Only a selected board past the first shows the close button.
            iv_close.hide()
            rl_flag_num.setBackgroundColor(holderColor(R.color.torvotra_gray58))
        }

        rl_board.onClick {
            switchBoard?.invoke(data, position)
        }

        // Both click handlers are re-set on every bind and pass this bind's position.
        iv_close.onClick {
            deleteBoard?.invoke(data, position)
        }
    }
}
