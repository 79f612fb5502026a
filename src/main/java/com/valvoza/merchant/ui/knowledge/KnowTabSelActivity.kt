/*
 * Lets the user arrange and pick knowledge channels in a three-column grid, starting from lists
 * held in KnowListPresenter's shared fields. The ItemTouchHelper is created first so it can be
 * attached to the list and also handed to the adapter, which handles dragging and reports channel
 * changes. Those changes are written back to the presenter's fields by a stateless listener
 * object. Tapping an item tells KnowListActivity to select that position and then closes this
 * screen.
 */
package com.valvoza.merchant.ui.knowledge

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import app.ext2.StatusBarUtils
import app.common.knowledge.ui.channel.adapter.ChannelSelectAdapter
import app.knowledge.ui.registry.DragSwipeCallback
import com.valvoza.merchant.ui.knowledge.model.ChannelEntity
import com.valvoza.merchant.ui.knowledge.model.Channels
import com.valvoza.merchant.ui.knowledge.presenter.KnowListPresenter
import kotlinx.android.synthetic.main.kld_activity_tab_sel.*

/**
 * @description 选择栏目
 */

class KnowTabSelActivity : AppCompatActivity() {

    private val presenter by lazy {
        ViewModelProviders.of(this).get(KnowListPresenter::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kld_activity_tab_sel)
        StatusBarUtils.setTransparent(this)
        StatusBarUtils.setPaddingTop(this, contentView)
        // These are the lists the adapter starts from, and the same lists the change listener
        // later compares against.
        val myChannels = KnowListPresenter.tagsFromMy2.list
        val otherChannels = KnowListPresenter.tagsFromAll.list
        val gridLayoutManager = GridLayoutManager(this, 3)
        mRecy.layoutManager = gridLayoutManager
        //初始化频道页面
        val callback = DragSwipeCallback()
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(mRecy)
        val adapter = ChannelSelectAdapter(this, itemTouchHelper, myChannels, otherChannels)
        adapter.setRightText(titleBar.findViewById(R.id.tvRightText))
        adapter.setChannelChangeListener(ChannelChangeListener)
        // The span lookup reads each position's view type from the adapter, so it can only be
        // installed once the adapter exists.
        gridLayoutManager.setSpanSizeLookup(ChannelSpanSizeLookup(adapter))
        mRecy.adapter = adapter
        adapter.setOnItemClickListener(object : ChannelSelectAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                KnowListActivity.selectTab(position)
                finish()
            }
        })
    }

    /**
     * 记录用户频道操作
     */
    private object ChannelChangeListener : ChannelSelectAdapter.ChannelChangeListener {
        override fun onChannelsChanged(myChannels: MutableList<ChannelEntity>, otherChannels: MutableList<ChannelEntity>) {
            // Comparison uses list equality, so an unchanged arrangement leaves the fields
            // untouched. The new list is stored in tagsFromMy, while the comparison reads
            // tagsFromMy2.
            if (myChannels != KnowListPresenter.tagsFromMy2.list) {
                KnowListPresenter.tagsFromMy = Channels(myChannels)
            }
            if (otherChannels != KnowListPresenter.tagsFromAll.list) {
                KnowListPresenter.tagsFromAll = Channels(otherChannels)
            }
        }
    }

    class ChannelSpanSizeLookup(private val adapter: ChannelSelectAdapter) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // With three spans per row, view types 1 and 3 each fill one column, so three of them
            // share a row; any other type, for example 2, returns 3 and takes the whole row.
            val itemType = adapter.getItemViewType(position)
            // 类型 1、3 占一格，其余占满一行
            return if (itemType == 1 || itemType == 3) {
                1
            } else {
                3
            }
        }
    }

}
