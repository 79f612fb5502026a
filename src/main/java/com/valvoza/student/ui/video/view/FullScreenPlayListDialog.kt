package com.valvoza.student.ui.video.view

import android.content.Context
import com.lxj.xpopup.core.DrawerPopupView
import app.ext2.RecyclerUtils
import com.valvoza.base.ui.impl.IStateChangeView
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.merchant.core.ui.media.PlayListItem
import com.valvoza.merchant.core.ui.media.PlayListItemBinder
import com.valvoza.student.ui.video.R
import kotlinx.android.synthetic.main.video_dialog_full_screen_play_list.view.*
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 视频播放全屏模式下的选集列表
 */
internal class FullScreenPlayListDialog(
    context: Context,
    private val playList: List<PlayListItem>,
    private val onDismissListener: (() -> Unit)? = null,
    private val onLoadMore: (() -> Unit)? = null,
    private val onRefresh: (() -> Unit)? = null,
    val onItemClick: ((position: Int, id: String) -> Unit)? = null,
    private val playingId: String = "",
    var isFromCache: Boolean = false
) : DrawerPopupView(context), IStateChangeView {


    private lateinit var refreshManager: RefreshManager
    private lateinit var adapter: MultiTypeAdapter
    private lateinit var itemBinder: PlayListItemBinder

    override fun getImplLayoutId(): Int = R.layout.video_dialog_full_screen_play_list

    override fun onCreate() {
        itemBinder = PlayListItemBinder(true).apply {
            // The binder gets this private method rather than the nullable constructor callback,
            // so a click does nothing when no callback was given.
            setOnItemClickListener(this@FullScreenPlayListDialog::onItemClick)
        }
        itemBinder.setCurPlayingId(playingId)

        adapter = MultiTypeAdapter()
        adapter.register(PlayListItem::class.java, itemBinder)
        listView.run {
            RecyclerUtils.setLinearLayoutOrientation(this)
            adapter = this@FullScreenPlayListDialog.adapter
        }

        refreshManager = RefreshManager().apply {
            bindSmartRefreshLayout(refreshLayout)
            bindListView(adapter)
            setPageSize(10)
            stateViewHolder = this@FullScreenPlayListDialog
            onRefreshBlock { onRefresh?.invoke() }
            onLoadMoreBlock { onLoadMore?.invoke() }
        }
        refreshManager.setItems(playList, false)
        // With a cached list, both a0 and J are set to false.
        refreshLayout.a0(!isFromCache)
        refreshLayout.J(!isFromCache)
    }

    private fun onItemClick(position: Int, id: String) {
        onItemClick?.invoke(position, id)
    }

    fun addPlayListFirst(list: List<PlayListItem>) {
        val targetList = mutableListOf<PlayListItem>()
        targetList.addAll(list)
        // Only PlayListItem is registered with the adapter, so every existing item can be cast.
        // The new items go in front of the ones already shown.
        targetList.addAll(adapter.items as List<PlayListItem>)
        // The whole combined list is passed with false, so it takes the place of the current items
        // instead of being added again.
        refreshManager.setItems(targetList, false)
        // An empty prepended batch turns a0 off, the same way a cached list does in onCreate.
        if (list.isEmpty()) {
            refreshLayout.a0(false)
        }
    }

    fun addPlayListLast(list: List<PlayListItem>) {
        refreshManager.setItems(list, true)
    }

    override fun applySize(isShowNavBar: Boolean) = Unit

    override fun onDismiss() {
        super.onDismiss()
        onDismissListener?.invoke()
    }

    /**
     * 设置当前播放的视频id
     */
    fun setCurPlaying(id: String) {
        itemBinder.setCurPlayingId(id)
        // The whole list is redrawn so that both the previous and the new playing row update.
        adapter.notifyDataSetChanged()
    }
}
