/*
 * Runs a feedback search screen with a search bar, which includes a keyword-type selector, above
 * one container holding a history fragment and a result fragment, only one of them visible at a
 * time. Submitted keywords go to the presenter, which runs the search and records the keyword in
 * history. The screen switches to results only when the presenter's startNewSearch emits. Editing
 * the bar or changing the keyword type switches back to history.
 */
package com.valvoza.merchant.ui.feedback.search

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.ext2.longToast
import app.ext2.applyStatusBarPadding
import app.ext2.setStatusBar
import app.ext2.string
import com.valvoza.base.tools.ext.add
import com.valvoza.base.tools.ext.hide
import com.valvoza.base.tools.ext.hideSoftKeyboard
import com.valvoza.base.tools.ext.show
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.ui.feedback.R
import kotlinx.android.synthetic.main.feb_activity_feedback_search.*

class FeedbackSearchActivity : BaseActivity() {

    private val presenter by lazy {
        ViewModelProviders.of(this).get(FeedbackSearchPresenter::class.java)
    }

    private val searchHistories by lazy { FeedbackSearchHistoryFragment() }

    private val searchResults by lazy { FeedbackSearchResultFragment() }


    // Pairs each numeric keyword type kept in the presenter with its label; a pair's list position
    // is the index the search bar reports.
    private val keywordTypes by lazy {
        listOf(
            3 to string(R.string.feb_keyword_type_content),
            2 to string(R.string.feb_keyword_type_nickname)
        )
    }

    override fun getLayoutId() = R.layout.feb_activity_feedback_search

    override fun initData() {

        setStatusBar()

        applyStatusBarPadding(topLayout)

        initSearchView()


        // Both fragments are added once here and afterwards only shown or hidden, so switching
        // never recreates them.
        add(fragmentContainer, searchHistories)
        add(fragmentContainer, searchResults)
        showHistories()

        searchBar.focusInput()
    }


    private fun search(keyword: String?) {
        // Null, empty or whitespace-only input only shows a toast; nothing is searched or saved.
        if (keyword.isNullOrBlank()) {
            longToast(string(R.string.feb_empty_search_keyword_hint))
        } else {
            presenter.getSearchResult(keyword)
            presenter.addSearchHistory(keyword)
        }
    }

    private fun initSearchView() {

        searchBar.run {
            setKeywordTypes(keywordTypes.map { it.second })
            setOnBackClickListener { finish() }

            setOnSearchListener { search(it) }

            setOnEditListener {
                showHistories()
            }

            setOnKeywordTypeChangedListener { name, index ->
                updateKeywordType(name, index)
            }

            // If the presenter's type matches no pair, indexOfFirst yields -1, which is passed on
            // unchanged.
            setSelectedKeywordType(keywordTypes.indexOfFirst { it.first == presenter.keywordType })
        }

        // The result view appears from this observer, not directly from search().
        presenter.startNewSearch.observe(this, Observer {
            searchBar.setKeyword(it)

            hideSoftKeyboard()

            searchBar.clearFocus()

            showResults()
        })
    }

    private fun updateKeywordType(name: String, index: Int) {
        // An index outside the list is ignored, so the type and the visible fragment stay as they
        // were.
        keywordTypes.getOrNull(index)?.run {
            presenter.keywordType = first
            showHistories()
        }
    }

    private fun showHistories() {
        show(searchHistories)
        hide(searchResults)
    }

    private fun showResults() {
        show(searchResults)
        hide(searchHistories)
    }


}
