/*
 * Lists feedback search results with a reply action on each row. A PagingController pages through
 * the activity-scoped FeedbackSearchPresenter, starting at DEFAULT_PAGE with DEFAULT_PAGE_SIZE,
 * and receives the pages or errors through the presenter's LiveData. Replies go through a
 * FeedbackReplyController that uses this fragment as both its host and its state view, so reply
 * errors appear where paging errors do.
 */
package com.valvoza.merchant.ui.feedback.search

import androidx.lifecycle.ViewModelProviders
import app.feedback.model.FeedbackItem
import com.valvoza.base.tools.ext.linear
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.merchant.ui.feedback.R
import com.valvoza.merchant.ui.feedback.list.binder.FeedbackItemBinder
import com.valvoza.merchant.ui.feedback.reply.FeedbackReplyController
import kotlinx.android.synthetic.main.feb_fragment_feedback_list.*
import me.drakeet.multitype.MultiTypeAdapter
import ui.refresh.PagingController

class FeedbackSearchResultFragment : BaseFragment() {

    private lateinit var presenter: FeedbackSearchPresenter
    private var refreshManager: PagingController? = null

    override fun getLayoutId(): Int {
        return R.layout.feb_fragment_feedback_list
    }

    override fun initData() {
        presenter = ViewModelProviders.of(requireActivity()).get(FeedbackSearchPresenter::class.java)
        val replyController = FeedbackReplyController(this, this, listView)
        val binder = FeedbackItemBinder().apply {
            // Each tap forwards the row's item and adapter position, which the controller uses to
            // update that row after a successful reply.
            onReply = { feedback, position -> replyController.reply(feedback, position) }
        }
        val listAdapter = MultiTypeAdapter().apply { register(FeedbackItem::class.java, binder) }
        listView.run {
            linear()
            adapter = listAdapter
        }
        refreshManager = PagingController().apply {
            withRefreshLayout(refreshLayout)
            withAdapter(listAdapter)
            withStateView(this@FeedbackSearchResultFragment)
            withStartPage(FeedbackSearchPresenter.DEFAULT_PAGE)
            withPageSize(FeedbackSearchPresenter.DEFAULT_PAGE_SIZE)
            onRefresh { presenter.getSearchResult() }
            // Load-more receives the page index from the controller. Refresh relies on the
            // presenter's default arguments.
            onLoadMore { presenter.getSearchResult(page = it, isLoadMore = true) }
        }
        presenter.searchResults.observe(this) {
            // The keyword and its type are copied to the binder before the list updates, so newly
            // bound rows use the search that produced these results.
            binder.keyword = presenter.keyword
            binder.keywordType = presenter.keywordType
            // The third argument is the negation of hasMore. For example, a page reporting hasMore
            // false passes true.
            refreshManager?.loadDataAndComplete(it.data.data, it.isLoadMore, !it.data.hasMore)
        }
        presenter.searchResultsError.observe(this) {
            refreshManager?.showError(it.error, it.message)
        }
    }
}
