/*
 * Runs a comment search for one keyword and keyword type passed as launch arguments, and shows the
 * results in an embedded result fragment created in specific-user mode. initData checks the
 * arguments first; if either is missing it shows a toast and finishes without adding the fragment
 * or searching. Otherwise it adds the fragment and starts the search through an activity-scoped
 * CommentPresenter.
 */
package com.valvoza.merchant.ui.comment

import androidx.lifecycle.ViewModelProviders
import app.ext2.StatusBarUtils
import app.ext2.argument
import app.ext2.contextString
import app.ext2.toastText
import com.valvoza.base.tools.ext.add
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.ui.comment.presenter.CommentPresenter
import kotlinx.android.synthetic.main.comment_activity_specific_search.*
import org.jetbrains.anko.support.v4.withArguments

class CommentSpecificSearchActivity : BaseActivity() {

    private val presenter by lazy {
        ViewModelProviders.of(this).get(CommentPresenter::class.java)
    }

    /**
     * Lazy, so the fragment is only built when initData adds it after the arguments have passed
     * the check.
     */
    private val searchResults by lazy {
        CommentSearchResultFragment().withArguments(
            "specificUserMode" to true
        )
    }

    /**
     * Set only by initArguments; reading it before that succeeds would throw.
     */
    private lateinit var keyword: String

    companion object {
        /**
         * Argument keys read in initArguments; both must be present.
         */
        const val KEYWORD = "keyword"
        const val KEYWORD_TYPE = "keywordType"
    }

    override fun isStateViewDefaultLoading(): Boolean = false

    override fun getLayoutId(): Int = R.layout.comment_activity_specific_search

    private fun search(keyword: String) {
        presenter.getCommentSearchList(keyword)
    }

    override fun initData() {
        StatusBarUtils.init(this)
        StatusBarUtils.fitTopView(this, comment_user_top_layout)
        // Must run before search, because search reads the lateinit keyword.
        if (!initArguments()) {
            toastText(contextString(R.string.cmt_invalid_arguments))
            finish()
            return
        }
        add(comment_user_search_container, searchResults)
        search(keyword)
    }

    /**
     * Returns false on the first missing argument; keyword may already be set when the type is
     * missing, but initData then finishes anyway.
     */
    private fun initArguments(): Boolean {
        argument<String>(KEYWORD)?.let {
            keyword = it
        } ?: return false
        argument<Int>(KEYWORD_TYPE)?.let {
            presenter.keywordType = it
        } ?: return false
        return true
    }
}
