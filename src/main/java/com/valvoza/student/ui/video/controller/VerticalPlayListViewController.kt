/*
 * Drives a vertical play list panel. initView wires a multi-type adapter with one item binder into
 * a paging refresh manager, loads the initial items and scrolls near the starting position.
 * Refresh and load-more requests go out through the optional callbacks, and the caller feeds
 * results back with appendItems or replaceItems. The title view shows a fixed label while the list
 * is open and the stored title while it is closed.
 */
package com.valvoza.student.ui.video.controller

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.base.log.Logger
import app.text.strings.nullIfBlank
import com.valvoza.base.tools.anim.fadeIn
import com.valvoza.base.tools.anim.fadeOut
import com.valvoza.base.tools.ext.linearLayout
import com.valvoza.base.ui.impl.IStateChangeView
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.merchant.core.ui.media.PlayListItem
import com.valvoza.merchant.core.ui.media.video.VideoPlayListItemBinder
import com.valvoza.student.ui.video.R
import me.drakeet.multitype.MultiTypeAdapter

/**
 * FileName: VerticalPlayListViewController
 * Description: 竖屏播放列表控制器
 */
class VerticalPlayListViewController(
    private val titleView: View,
    private val playListView: View,
    private val playList : List<PlayListItem>,
    private val onRefresh : (() -> Unit)? = null,
    private val onLoadMore : (() -> Unit)? = null,
    val onItemClickListener: ((position: Int, type: String) -> Unit)? = null,
    // 当前播放的资源id
    private val playingId : String = "",
    // 禁用列表刷新
    private val noRefresh: Boolean = false,
    private val titleName: String,
    // 初始位置
    private val initialPosition : Int = -1
): BasePlayListViewController(titleView, playListView), IStateChangeView {
    /**
     * These views are looked up at construction, so both views must already contain these IDs; a
     * missing ID fails here rather than in initView.
     */
    private val recyclerView : RecyclerView = playListView.findViewById(R.id.rv_play_list)
    private val titleText : TextView = titleView.findViewById(R.id.tv_play_list_title)
    private val titleIcon : ImageView = titleView.findViewById(R.id.iv_play_list_arrow)
    private val smartRefreshLayout: SmartRefreshLayout = playListView.findViewById(R.id.srl_play_list)


    /**
     * This is the label shown while the panel is closed. initView replaces it with titleName
     * unless nullIfBlank yields null, and setTitle can replace it later.
     */
    private var title : String = "播放列表"

    /**
     * These three are set only in initView, so calling appendItems, replaceItems, getBinderKey or
     * setPlayingId before it throws UninitializedPropertyAccessException.
     */
    private lateinit var refreshManager: RefreshManager

    private lateinit var adapter : MultiTypeAdapter

    private lateinit var itemBinder : VideoPlayListItemBinder

    override fun initView() {
        super.initView()
        Log.d("devVerticalPlayList", "title: ${titleName}")
        title = titleName.nullIfBlank() ?: "播放列表"
        itemBinder = VideoPlayListItemBinder()
        itemBinder.setOnItemClick(::onItemClick)
        itemBinder.setCurPlaying(playingId)
        val adapter = MultiTypeAdapter()
        adapter.register(PlayListItem::class.java, itemBinder)
        this.adapter = adapter
        recyclerView.linearLayout()
        recyclerView.adapter = adapter
        refreshManager = RefreshManager()
        refreshManager.withRefreshLayout(smartRefreshLayout)
        refreshManager.withStartPage(1)
        refreshManager.withAdapter(adapter)
        refreshManager.withStateView(this)
        refreshManager.setOnLoadMoreListener {
            onLoadMore?.invoke()
        }
        refreshManager.setOnRefreshListener {
            onRefresh?.invoke()
        }
        refreshManager.setData(playList, false, false)
        // noRefresh switches off only pull-to-refresh; the load-more listener above stays set.
        smartRefreshLayout.setEnableRefresh(!noRefresh)
        // A negative initialPosition skips scrolling, and positions up to 4 scroll to the top.
        // Later positions aim two rows above the target, or four rows from the end when fewer than
        // four rows follow it. With 20 items, position 10 gives 8, and position 18 gives 16
        // because 20 - 18 = 2 < 4.
        if(initialPosition >= 0){
            val scrollToPosition = if(initialPosition > 4) {
                if(playList.size - initialPosition < 4){
                    playList.size - 4
                }else{
                    initialPosition - 2
                }
            }else 0
            recyclerView.scrollToPosition(scrollToPosition)
        }
    }

    private fun onItemClick(position : Int, type: String){
        onItemClickListener?.invoke(position, type)
    }

    /**
     * The open panel always shows the fixed label, while hidePlayList shows the stored title, so
     * setTitle has no visible effect until the panel next closes.
     */
    override fun showPlayList() {
        titleText.text = "播放列表"
        titleIcon.setImageResource(R.drawable.ic_play_list_open)
        playListView.fadeIn(onEnd = null)
    }

    override fun hidePlayList() {
        Logger.debug("显示title：$title", "devVerticalPlayList")
        titleText.text = title
        titleIcon.setImageResource(R.drawable.ic_play_list_close)
        playListView.fadeOut(onEnd = null)
    }

    /**
     * The new items are placed before the adapter's current items, not after them, and the
     * combined list is handed to the refresh manager.
     */
    fun appendItems(items: List<PlayListItem>) {
        val list = arrayListOf<PlayListItem>()
        list.addAll(items)
        list.addAll(adapter.items as List<PlayListItem>)
        refreshManager.setData(list, false)
    }

    /**
     * An empty list passes true as the third setData argument; any non-empty list passes false.
     */
    fun replaceItems(items: List<PlayListItem>) {
        refreshManager.setData(
            items, true,
            items.size == 0
        )
    }

    fun getBinderKey(): String {
        return itemBinder.getVideoId()
    }

    /**
     * Every row is rebound after the change, because the binder holds one playing id that is
     * shared by all rows.
     */
    fun setPlayingId(id : String){
        itemBinder.setCurPlaying(id)
        adapter.notifyDataSetChanged()
    }

    fun setTitle(title: String) {
        Logger.debug("设置title，$title", "devVerticalPlayList")
        this.title = title
    }
}
