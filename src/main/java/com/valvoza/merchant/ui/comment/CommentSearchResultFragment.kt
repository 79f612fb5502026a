/*
 * Pages review search results into a list. A PagingController asks the activity-scoped
 * CommentPresenter for the first page on refresh and for a given page index on load-more. The
 * presenter's success and error LiveData feed the items, or an error, back into the controller.
 */
package com.valvoza.merchant.ui.comment

import androidx.lifecycle.ViewModelProviders
import app.comment.model.CommentPage
import com.valvoza.base.tools.ext.linear
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.merchant.ui.comment.adapter.CommentDetailItemBinder
import com.valvoza.merchant.ui.comment.presenter.CommentPresenter
import kotlinx.android.synthetic.main.comment_content_item.*
import me.drakeet.multitype.MultiTypeAdapter
import ui.refresh.PagingController

/** Search results of the review search, paged from the presenter the search screen shares. */
class CommentSearchResultFragment : BaseFragment() {

    private lateinit var presenter: CommentPresenter
    private var refreshManager: PagingController? = null

    override fun getLayoutId(): Int = R.layout.comment_content_item

    override fun initData() {
        // Taken from the activity, so this list pages through the same presenter instance as the
        // activity's other users.
        presenter = ViewModelProviders.of(requireActivity()).get(CommentPresenter::class.java)
        val listAdapter = MultiTypeAdapter().apply { register(CommentPage.CommentItem::class.java, CommentDetailItemBinder()) }
        comment_detail_recyclerView.run {
            linear()
            adapter = listAdapter
        }
        refreshManager = PagingController().apply {
            withRefreshLayout(comment_refresh_layout)
            withAdapter(listAdapter)
            withStateView(this@CommentSearchResultFragment)
            withStartPage(CommentPresenter.DEFAULT_PAGE)
            onRefresh { presenter.getCommentSearchList() }
            // The controller supplies the page index, starting from CommentPresenter.DEFAULT_PAGE.
            onLoadMore { presenter.getCommentSearchList(pageIndex = it, loadMore = true) }
        }
        presenter.cmtSearchListSuccessLA.observe(this) {
            // Each result carries its own isLoadMore flag, so refresh and load-more results are
            // told apart by what arrives rather than by the request that started them.
            refreshManager?.loadDataAndComplete(it.data.items, it.isLoadMore, it.data.expanded)
        }
        presenter.cmtSearchListExceptionLA.observe(this) {
            // Errors from both refresh and load-more go to the same showError call, which uses
            // this fragment as the state view.
            refreshManager?.showError(it.error, it.message)
        }
    }
}
