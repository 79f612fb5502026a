/*
 * Runs a comment search screen in which a search bar with a keyword-type selector drives an
 * activity-scoped CommentPresenter, and a history fragment and a result fragment share one
 * container. search checks the keyword, asks the presenter for results and records the keyword as
 * history. The activity then reacts to three presenter LiveData streams: startNewSearch puts the
 * keyword in the bar and shows loading, the success stream shows results, and the exception stream
 * shows the error state. Retry runs the search again using the bar's current input.
 */
package com.valvoza.merchant.ui.comment

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.ext2.StatusBarUtils
import app.ext2.contextString
import app.ext2.toastText
import com.valvoza.base.tools.ext.add
import com.valvoza.base.tools.ext.hide
import com.valvoza.base.tools.ext.hideSoftKeyboard
import com.valvoza.base.tools.ext.show
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.core.ui.search.SearchBar
import com.valvoza.merchant.ui.comment.presenter.CommentPresenter
import kotlinx.android.synthetic.main.comment_activity_search.*

/**
 * 评价搜索
 */
class CommentSearchActivity : BaseActivity() {

    // ViewModelProviders scopes this to the activity, so the same instance is returned for it
    // across configuration changes.
    private val presenter by lazy {
        ViewModelProviders.of(this).get(CommentPresenter::class.java)
    }

    private val searchHistories by lazy {
        CommentSearchHistoryFragment()
    }

    private val searchResults by lazy {
        CommentSearchResultFragment()
    }

    // Each pair holds the type code given to the presenter and the label shown in the bar. A list
    // position matches the index the bar reports, so index 1 selects code 2.
    private val keywordTypes by lazy {
        listOf(
                1 to contextString(R.string.cmt_keyword_type_content),
                2 to contextString(R.string.cmt_keyword_type_course),
                3 to contextString(R.string.cmt_keyword_type_nickname)
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.comment_activity_search
    }

    override fun isStateViewDefaultLoading(): Boolean {
        return false
    }

    override fun initData() {
        StatusBarUtils.init(this)
        StatusBarUtils.adjustView(this, cmt_search_content_layout)
        initSearchView()
        // Both fragments sit in the same container and are toggled with show and hide rather than
        // replaced, so each one keeps its state.
        add(cmt_fragment_container_layout, searchHistories)
        add(cmt_fragment_container_layout, searchResults)

        showHistories()
        cmt_search_bar.focusInput()
    }

    private fun hideAll() {
        hide(searchResults)
        hide(searchHistories)
        hideSoftKeyboard()
    }

    private fun showHistories() {
        show(searchHistories)
        hide(searchResults)
    }

    private fun showResults() {
        show(searchResults)
        hide(searchHistories)
    }

    private fun updateKeywordType(name: String, index: Int) {
        // getOrNull ignores an index outside the list instead of throwing. The name argument is
        // not used.
        keywordTypes.getOrNull(index)?.let {
            presenter.keywordType = it.first
        }
    }

    private fun initSearchView() {
        cmt_search_bar.setKeywordTypes(keywordTypes.map { it.second })
        cmt_search_bar.setOnBackClickListener { finish() }
        cmt_search_bar.setOnSearchListener {
            search (it)
        }
        cmt_search_bar.setOnEditListener {
            showHistories()
        }
        cmt_search_bar.setOnKeywordTypeChangedListener { name, index -> updateKeywordType(name, index) }

        // Restores the selection from the presenter's current keywordType. If no code matches,
        // indexOfFirst passes -1.
        cmt_search_bar.setSelectedKeywordType(keywordTypes.indexOfFirst { it.first == presenter.keywordType })

        // Both fragments stay hidden behind the loading state until either the success or the
        // exception stream emits.
        presenter.startNewSearch.observe(this, Observer {
            cmt_search_bar.setKeyword(it)
            hideSoftKeyboard()
            cmt_search_bar.clearFocus()
            stateViewLoading()
            hideAll()
        })

        presenter.cmtSearchListSuccessLA.observe(this, Observer {
            stateViewContent()
            showResults()
        })

        presenter.cmtSearchListExceptionLA.observe(this, Observer {
            stateViewError(it.error, it.message)
        })

    }

    private fun search(keyword: String?) {
        // A null, empty or whitespace-only keyword only shows a toast and never reaches the
        // presenter.
        if (keyword.isNullOrBlank()) {
            toastText(contextString(R.string.cmt_empty_search_keyword_hint))
        } else {
            presenter.getCommentSearchList(keyword)
            presenter.addSearchHistory(keyword)
        }
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        // The input is checked again by search, so a blanked bar gives the empty-keyword toast
        // instead of a request.
        search(cmt_search_bar.getInputWord())
    }
}
