package com.valvoza.merchant.ui.comment

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.ext2.StatusBarUtils
import app.ext2.contextString
import app.ext2.toastText
import com.valvoza.base.tools.ext.addToView
import com.valvoza.base.tools.ext.hide2
import com.valvoza.base.tools.ext.hideSoftKeyboard
import com.valvoza.base.tools.ext.show2
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.core.ui.search.SearchBar
import com.valvoza.merchant.ui.comment.presenter.CommentPresenter
import kotlinx.android.synthetic.main.comment_activity_search.*

/**
 * 评价搜索
 */
class CommentSearchActivity : BaseActivity() {

    private val presenter by lazy {
        ViewModelProviders.of(this).get(CommentPresenter::class.java)
    }

    private val searchHistories by lazy {
        CommentSearchHistoryFragment()
    }

    private val searchResults by lazy {
        CommentSearchResultFragment()
    }

    // The bar shows these labels in this order, so a bar index maps straight to a type code.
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
        initView()
        addToView(this, cmt_fragment_container_layout, searchHistories)
        addToView(this, cmt_fragment_container_layout, searchResults)

        showHistories()
        cmt_search_bar.autoFocus()
    }

    private fun hideAll() {
        hide2(this, searchResults)
        hide2(this, searchHistories)
        hideSoftKeyboard(this)
    }

    private fun showHistories() {
        show2(this, searchHistories)
        hide2(this, searchResults)
    }

    private fun showResults() {
        show2(this, searchResults)
        hide2(this, searchHistories)
    }

    private fun updateKeywordType(name: String, index: Int) {
        // The index is a position in keywordTypes. An out-of-range index leaves the presenter's
        // type as it was.
        keywordTypes.getOrNull(index)?.let {
            presenter.keywordType = it.first
        }
    }

    private fun initView() {
        cmt_search_bar.keywordTypes = keywordTypes.map { it.second }
        cmt_search_bar.cancel { finish() }
        cmt_search_bar.search {
            search (it)
        }
        cmt_search_bar.focus {
            showHistories()
        }
        cmt_search_bar.updateKeywordType { name, index -> updateKeywordType(name, index) }

        // If the presenter's keywordType is not 1, 2 or 3, indexOfFirst yields -1, and that is
        // passed on unchanged.
        cmt_search_bar.updateSelectedKeywordType(keywordTypes.indexOfFirst { it.first == presenter.keywordType })

        // A new search hides both fragments and the keyboard while loading. Results appear only on
        // success. After an error, both stay hidden behind the error state.
        presenter.startNewSearch.observe(this, Observer {
            cmt_search_bar.setKeyword(it)
            hideSoftKeyboard(this@CommentSearchActivity)
            cmt_search_bar.clearFocus()
            stateViewLoading()
            hideAll()
        })

        presenter.cmtSearchListSuccessLA.observe(this, Observer {
            stateViewContent()
            showResults()
        })

        presenter.cmtSearchListExceptionLA.observe(this, Observer {
            stateViewError(it.errorCode(), it.errorMessage())
        })

    }

    private fun search(keyword: String?) {
        // A blank keyword is neither searched nor added to history.
        if (keyword.isNullOrBlank()) {
            toastText(contextString(R.string.cmt_empty_search_keyword_hint))
        } else {
            presenter.getCommentSearchList(keyword)
            presenter.addSearchHistory(keyword)
        }
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        // Retry re-reads the current input, so any text edited since the failure is what gets
        // searched.
        search(cmt_search_bar.getInputWord())
    }
}
