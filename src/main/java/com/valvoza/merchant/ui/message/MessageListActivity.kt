/*
 * Shows one message group's messages with pull-to-refresh and load-more, and MessagePresenter's
 * loadList does all the paging. Each answer replaces the list or, for a load-more, is appended to
 * it. The page an answer carries becomes the base for the next load-more. Tapping a message opens
 * its link in a browser.
 */
package com.valvoza.merchant.ui.message

import androidx.recyclerview.widget.RecyclerView
import app.ext2.onClick
import com.valvoza.base.tools.ext.linearLayout
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.ui.message.adapter.MessageDetailItemBinder
import com.valvoza.merchant.ui.message.model.MsgDetailItem
import com.valvoza.merchant.ui.message.presenter.MessagePresenter
import kotlinx.android.synthetic.main.message_activity_list.*
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.browse

/**
 * The messages of one group (extras "title" and "msg_group_id"), newest first, a page at a time.
 */
class MessageListActivity : BaseActivity() {

    private val presenter by lazy { getPresenter(MessagePresenter::class.java) }

    /**
     * Is 0 when the extra is missing.
     */
    private val msgGroupId by lazy { intent.getIntExtra("msg_group_id", 0) }

    private val listAdapter = MultiTypeAdapter()

    private var page = 1

    override fun getLayoutId(): Int = R.layout.message_activity_list

    override fun initData() {
        message_list_title.text = intent.getStringExtra("title")
        message_list_back.onClick { finish() }

        listAdapter.register(MsgDetailItem.MsgItem::class.java, MessageDetailItemBinder().apply {
            setOnItemClickListener { browse(it) }
        })
        message_list_recyclerView.linearLayout(RecyclerView.VERTICAL)
        message_list_recyclerView.adapter = listAdapter

        message_list_refresh.setOnRefreshListener { presenter.loadList(msgGroupId) }
        message_list_refresh.setOnLoadMoreListener { presenter.loadList(msgGroupId, page + 1) }

        presenter.detailList.observe(this) {
            page = it.data.page
            // A refresh replaces the rows and drops earlier pages, while a load-more appends; for
            // example, 10 rows plus a 10-row page 2 give 20.
            listAdapter.items = if (it.isLoadMore) listAdapter.items + it.data.list else it.data.list
            listAdapter.notifyDataSetChanged()
            message_list_refresh.finishRefresh()
            message_list_refresh.finishLoadMore()
            // hasMore turns false once the pages reach the total, which stops further load-more.
            message_list_refresh.setNoMoreData(!it.data.hasMore)
            // The empty or content view follows all the rows now held, not just the last page.
            if (listAdapter.items.isEmpty()) stateViewEmpty() else stateViewContent()
        }
        // A failed load-more also ends in stateViewError, after both spinners stop.
        presenter.detailFailure.observe(this) {
            message_list_refresh.finishRefresh()
            message_list_refresh.finishLoadMore()
            stateViewError(it.code, it.message)
        }

        stateViewLoading()
        presenter.loadList(msgGroupId)
    }
}
