/*
 * Shows a paged list of feedback items. initData gets the presenter, builds the views and requests
 * the first page. The presenter's LiveData results flow into the PagingController, which fills the
 * adapter and ends refresh or load-more, while errors go to its error display. Reply taps from
 * each item binder are passed to FeedbackReplyController with the item's position.
 */
package com.valvoza.merchant.ui.feedback.list

import androidx.lifecycle.ViewModelProviders
import app.ext2.fragmentString
import app.feedback.model.FeedbackItem
import com.valvoza.base.tools.ext.linear
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.merchant.ui.feedback.R
import com.valvoza.merchant.ui.feedback.list.binder.FeedbackItemBinder
import com.valvoza.merchant.ui.feedback.reply.FeedbackReplyController
import kotlinx.android.synthetic.main.feb_fragment_feedback_list.*
import me.drakeet.multitype.MultiTypeAdapter
import ui.refresh.PagingController

class FeedbackListFragment : BaseFragment() {

    private lateinit var presenter: FeedbackListPresenter
    private var replyController: FeedbackReplyController? = null
    private var listAdapter: MultiTypeAdapter? = null
    private var refreshManager: PagingController? = null

    override fun getLayoutId(): Int {
        return R.layout.feb_fragment_feedback_list
    }

    override fun initData() {
        // The presenter is scoped to the host activity
        presenter = ViewModelProviders.of(requireActivity()).get(FeedbackListPresenter::class.java)
        initView()
        presenter.getFeedbackList()
    }

    private fun initView() {
        replyController = FeedbackReplyController(this, this, listView)
        listAdapter = MultiTypeAdapter().apply {
            register(FeedbackItem::class.java, FeedbackItemBinder().apply {
                onReply = { feedback, position -> replyController?.reply(feedback, position) }
            })
        }
        listView.run {
            linear()
            adapter = listAdapter
        }
        refreshManager = PagingController().apply {
            withRefreshLayout(refreshLayout)
            withAdapter(listAdapter)
            withStateView(this@FeedbackListFragment)
            // Paging starts at page 1 with 10 items per page, and onLoadMore receives the page
            // number to fetch next.
            withStartPage(1)
            withPageSize(10)
            onRefresh {
                presenter.getFeedbackList()
            }
            onLoadMore {
                presenter.getFeedbackList(page = it, isLoadMore = true)
            }
        }

        presenter.feedbackList.observe(this) {
            // The presenter returns isLoadMore with each result, so a next-page result can be told
            // apart from a refresh. hasMore is negated because the last argument marks the end of
            // the list.
            refreshManager?.loadDataAndComplete(it.data.data, it.isLoadMore, !it.data.hasMore)
        }
        presenter.feedbackListError.observe(this) {
            refreshManager?.showError(it.error, it.message)
        }
    }

    /**
     * A retry from the state view repeats the first-page request, the same call that initData
     * makes.
     */
    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        presenter.getFeedbackList()
    }

    /**
     * Replaces the default empty state with a feedback-specific icon and text.
     */
    override fun stateViewEmpty() {
        stateViewEmpty(
            iconResource = R.mipmap.feb_empty_view_feedback,
            text = fragmentString(R.string.feb_empty_text_feedback)
        )
    }
}
