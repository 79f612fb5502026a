/*
 * A bottom popup that shows a paged play list and passes every user action back to the caller
 * through the constructor callbacks. onCreate registers one binder for PlayListItem rows, gives
 * the adapter and the refresh layout to a RefreshManager, and seeds it with the constructor list.
 * The caller answers refresh and load-more by calling addPlayListFirst with earlier items or
 * addPlayListLast with later ones. The caller uses setCurPlaying and setListType to update the
 * highlight and the mode label afterwards. addPlayListFirst, addPlayListLast and setCurPlaying
 * read lateinit fields that are set in onCreate, so they must not be called before the popup is
 * created.
 */
package com.valvoza.merchant.core.ui.media

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.base.ui.impl.IStateChangeView
import com.valvoza.base.ui.widget.RefreshManager
import app.ext2.RecyclerUtils
import app.ext2.setClickListener
import com.valvoza.merchant.core.ui.R
import me.drakeet.multitype.MultiTypeAdapter

class PlayListDialog(
    context: Context,
    private val playList: MutableList<PlayListItem>,
    private val onDismissListener:(() -> Unit)? = null,
    private val onLoadMore:(() -> Unit)? = null,
    private val onRefresh:(() -> Unit)? = null,
    val onItemClick:((position:Int,id:String) -> Unit)? = null,
    private val playingId:String = "",
    private val isFromCache:Boolean = false,
    private var listType: PlayListItemType = PlayListItemType.NOT_TRAINING_CAMP_PRO,
    private val onListTypeClick: (() -> Unit)? = null
):BottomPopupView(context),IStateChangeView {

    private lateinit var adapter: MultiTypeAdapter

    private lateinit var itemBinder: PlayListItemBinder

    private lateinit var refreshManager: RefreshManager


    override fun onCreate() {

        itemBinder = PlayListItemBinder().apply {
            // Clicks go to the private onItemClick below, which forwards them to the nullable
            // constructor callback, so a null callback ignores them.
            setOnItemClick { position, id ->
                onItemClick(position, id)
            }
            setCurPlaying(playingId = playingId)
        }


        adapter = MultiTypeAdapter()
        adapter.register(PlayListItem::class.java, itemBinder)
        findViewById<RecyclerView>(R.id.listView).apply {
            RecyclerUtils.setLinearLayoutManager(this)
            adapter = this@PlayListDialog.adapter
        }


        refreshManager = RefreshManager().apply {
            withRefreshLayout(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
            withAdapter(adapter)
            withPageSize(10)
            withStateView(this@PlayListDialog)
            setOnRefresh {
                onRefresh?.invoke()
            }
            setOnLoadMore {
                onLoadMore?.invoke()
            }
        }

        // Passes false, as addPlayListFirst does with its merged list, while addPlayListLast
        // passes only the new items with true.
        refreshManager.setData(playList, false)



        setClickListener(findViewById<ImageView>(R.id.close)) {
            dismiss()
        }
        setClickListener(findViewById<TextView>(R.id.playSourceMode)) { onListTypeClick?.invoke() }
        setListType(listType)


        // A cached list turns off both pull gestures, so the layout never triggers onRefresh or
        // onLoadMore.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(!isFromCache)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(!isFromCache)

    }

    override fun getImplLayoutId(): Int {
        return R.layout.appui_dialog_play_list
    }

    override fun onDismiss() {
        super.onDismiss()
        onDismissListener?.invoke()
    }

    fun addPlayListFirst(list: List<PlayListItem>) {

        // Puts the new items ahead of the rows already shown. For example, 3 new items plus 10
        // shown rows give 13 rows with the new ones on top.
        val mData = mutableListOf<PlayListItem>()

        mData.addAll(list)
        mData.addAll(adapter.items as List<PlayListItem>)

        refreshManager.setData(mData,false)

        // An empty batch turns pull-to-refresh off, and nothing in this class turns it back on.
        if(list.isEmpty()){
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        }

    }

    fun addPlayListLast(list: List<PlayListItem>) {

        refreshManager.setData(list,true)
    }

    fun setCurPlaying(id: String) {
        itemBinder.setCurPlaying(id)
        // The binder's playing id only shows when rows are bound again, so every row is redrawn to
        // move the highlight.
        adapter.notifyDataSetChanged()
    }

    /** The mode switch shows the list's type; a list that is no training camp's hides it. */
    fun setListType(type: PlayListItemType) {
        listType = type
        findViewById<TextView?>(R.id.playSourceMode)?.apply {
            text = type.modeText()
            visibility = if (type.modeText() == null) View.GONE else View.VISIBLE
        }
    }

    private fun onItemClick(position: Int, id: String) {
        onItemClick?.invoke(position, id)
    }
}
