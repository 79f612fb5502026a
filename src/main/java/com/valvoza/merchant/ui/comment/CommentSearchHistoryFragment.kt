/*
 * Shows saved search keywords as labels in a flow layout and turns label actions into calls on a
 * CommentPresenter taken from the host activity, so its state is shared with other parts of that
 * activity that fetch the same presenter. Tapping a label searches and saves that keyword; closing
 * a label removes it; the clear button removes all. An observer on the presenter's history list
 * redraws the labels whenever that list changes.
 */
package com.valvoza.merchant.ui.comment

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.ext2.onClick
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.widget.FlowLayout
import com.valvoza.merchant.ui.comment.presenter.CommentPresenter
import kotlinx.android.synthetic.main.comment_fragment_feedback_search_history.*

class CommentSearchHistoryFragment : BaseFragment(), FlowLayout.OnLabelClickListener {

    private lateinit var presenter: CommentPresenter

    // Null keywords from the layout are ignored.
    override fun onItemClick(keyword: String?) {
        keyword?.let {
            presenter.getCommentSearchList(keyword)
            presenter.addSearchHistory(keyword)
        }
    }

    override fun onLabelClose(keyword: String?) {
        keyword?.let {
            presenter.removeSearchHistory(it)
        }
    }

    override fun getLayoutId(): Int = R.layout.comment_fragment_feedback_search_history

    override fun initData() {
        // Scoped to the activity rather than the fragment, so the history list and search results
        // outlive this fragment's view.
        presenter = ViewModelProviders.of(requireActivity()).get(CommentPresenter::class.java)
        cmt_clear_search_history.onClick {
            presenter.clearSearchHistories()
        }

        presenter.searchHistories.observe(this, Observer {
            val strings = it.map { item -> item.keyword }
            cmt_search_history_flowlayout.setLabels(strings, this)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
