/*
 * Shows a playlist in a side drawer during full-screen playback, with rows bound by
 * PlayListItemBinder in a MultiTypeAdapter that marks the playing id. Paging goes through
 * RefreshManager, which forwards pull-to-refresh and load-more to the caller's callbacks. The
 * caller then pushes the results back with addPlayListFirst or addPlayListLast. The binder,
 * adapter and manager are created in onCreate, so setCurPlaying and both add methods need onCreate
 * to have run.
 */
package com.valvoza.student.ui.video.view

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.DrawerPopupView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.ext2.RecyclerUtils
import com.valvoza.base.ui.impl.IStateChangeView
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.merchant.core.ui.media.PlayListItem
import com.valvoza.merchant.core.ui.media.PlayListItemBinder
import com.valvoza.merchant.core.ui.media.PlayListItemType
import com.valvoza.merchant.core.ui.media.modeText
import com.valvoza.student.ui.video.R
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
    var isFromCache: Boolean = false,
    private var listType: PlayListItemType = PlayListItemType.NOT_TRAINING_CAMP_PRO,
    private val onListTypeClick: (() -> Unit)? = null
) : DrawerPopupView(context), IStateChangeView {


    /**
     * These three are assigned only in onCreate; setCurPlaying or either add method called earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var refreshManager: RefreshManager
    private lateinit var adapter: MultiTypeAdapter
    private lateinit var itemBinder: PlayListItemBinder
    /**
     * The view is looked up again on every access rather than cached.
     */
    private val refreshLayout get() = findViewById<SmartRefreshLayout>(R.id.refreshLayout)

    override fun getImplLayoutId(): Int = R.layout.video_dialog_full_screen_play_list

    override fun onCreate() {
        itemBinder = PlayListItemBinder(true).apply {
            // Binder clicks go to the private onItemClick below, which forwards them to the
            // constructor callback of the same name.
            setOnItemClick(this@FullScreenPlayListDialog::onItemClick)
        }
        itemBinder.setCurPlaying(playingId)

        adapter = MultiTypeAdapter()
        adapter.register(PlayListItem::class.java, itemBinder)
        findViewById<RecyclerView>(R.id.listView).run {
            RecyclerUtils.setLinearLayoutManager(this)
            adapter = this@FullScreenPlayListDialog.adapter
        }

        refreshManager = RefreshManager().apply {
            withRefreshLayout(refreshLayout)
            withAdapter(adapter)
            withPageSize(10)
            withStateView(this@FullScreenPlayListDialog)
            setOnRefresh { onRefresh?.invoke() }
            setOnLoadMore { onLoadMore?.invoke() }
        }
        // The flag is false both here and in addPlayListFirst, and both pass the whole list to
        // show.
        refreshManager.setData(playList, false)
        // With a cached list, both refresh and load-more are turned off.
        refreshLayout.setEnableRefresh(!isFromCache)
        refreshLayout.setEnableLoadMore(!isFromCache)
        findViewById<TextView>(R.id.playSourceMode).setOnClickListener { onListTypeClick?.invoke() }
        setListType(listType)
    }

    /** The mode switch shows the list's type; a list that is no training camp's hides it. */
    fun setListType(type: PlayListItemType) {
        listType = type
        // The nullable lookup skips the update when the view isn't found, instead of throwing.
        findViewById<TextView?>(R.id.playSourceMode)?.apply {
            text = type.modeText()
            // The label is hidden exactly when modeText returns null.
            visibility = if (type.modeText() == null) View.GONE else View.VISIBLE
        }
    }

    private fun onItemClick(position: Int, id: String) {
        onItemClick?.invoke(position, id)
    }

    fun addPlayListFirst(list: List<PlayListItem>) {
        // New items go in front of the current ones, e.g. adapter [c, d] plus list [a, b] gives
        // [a, b, c, d].
        val targetList = mutableListOf<PlayListItem>()
        targetList.addAll(list)
        // The cast holds because PlayListItem is the only type registered with the adapter.
        targetList.addAll(adapter.items as List<PlayListItem>)
        refreshManager.setData(targetList, false)
        // An empty prepended batch turns refresh off, the same way a cached list does in onCreate.
        if (list.isEmpty()) {
            refreshLayout.setEnableRefresh(false)
        }
    }

    fun addPlayListLast(list: List<PlayListItem>) {
        refreshManager.setData(list, true)
    }

    override fun applySize(isShowNavBar: Boolean) = Unit

    override fun onDismiss() {
        super.onDismiss()
        // The caller is notified only after the popup's own dismissal has run.
        onDismissListener?.invoke()
    }

    /**
     * 设置当前播放的视频id
     */
    fun setCurPlaying(id: String) {
        itemBinder.setCurPlaying(id)
        // Every row is rebound, since the old and new playing rows may be anywhere in the list.
        adapter.notifyDataSetChanged()
    }
}
