/*
 * Runs a search screen with a search bar above one container that holds a history fragment and a
 * result fragment, showing one of them at a time. initData sets up the status bar, wires the bar's
 * listeners and the view model's LiveData observers, adds both fragments, and starts on history
 * with the input focused. A search asks the activity-scoped PromoterViewModel to load results. Its
 * keyword, result and failure LiveData then drive the loading, content and error state views and
 * switch between the fragments.
 */
package com.valvoza.manager.ui.promoter.search

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.KeyboardUtils
import com.valvoza.app.ui.common.api.service.analytics.trackEvent
import com.valvoza.base.tools.ext.add as addFragment
import app.ext2.colorOf as color
import com.valvoza.base.tools.ext.fitStatusBar
import com.valvoza.base.tools.ext.hide as hideFragment
import com.valvoza.base.tools.ext.hideSoftKeyboard as hideSoftInput
import app.ext2.postDelay as runDelayed
import com.valvoza.base.tools.ext.setStatusBarTransparent as setupStatusBar
import com.valvoza.base.tools.ext.show as showFragment
import app.ext2.toast
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.manager.ui.promoter.PromoterViewModel
import com.valvoza.manager.ui.promoter.R
import com.valvoza.merchant.core.ui.search.SearchBar

class SearchActivity : BaseActivity() {

    /**
     * Obtained through ViewModelProvider for this activity, so it outlives configuration changes
     * and holds the page and keyword types that the bar and updateKeywordType share.
     */
    private val presenter by lazy { ViewModelProvider(this).get(PromoterViewModel::class.java) }
    private val searchHistories by lazy { SearchHistoryFragment() }
    private val searchResults by lazy { SearchResultFragment() }

    override fun getLayoutId() = R.layout.activity_promoter_search

    override fun initData() {
        setupStatusBar()
        fitStatusBar(findViewById<LinearLayout>(R.id.cmt_search_content_layout))
        initViews()
        // Both fragments are added to the same container, and showHistories right after hides the
        // result fragment so only history is visible at start.
        addFragment(findViewById<FrameLayout>(R.id.cmt_fragment_container_layout), searchHistories)
        addFragment(findViewById<FrameLayout>(R.id.cmt_fragment_container_layout), searchResults)
        showHistories()
        findViewById<SearchBar>(R.id.cmt_search_bar).focusInput()
        presenter.trackCustomerRelationView()
        trackEvent("")
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        // Retrying from the error state reruns the search with whatever word is currently in the
        // bar.
        search(findViewById<SearchBar>(R.id.cmt_search_bar).getInputWord())
    }

    /**
     * 隐藏搜索历史与搜索结果
     */
    private fun showFragments() {
        // Hides both fragments and the soft keyboard while a search loads, so only the loading
        // state view remains.
        hideFragment(searchResults)
        hideFragment(searchHistories)
        hideSoftInput()
    }

    private fun initViews() {
        findViewById<SearchBar>(R.id.cmt_search_bar).apply {
            setKeywordTypes(presenter.keywordTypes.map { it.second })
            setOnBackClickListener { finish() }
            setOnSearchListener { search(it) }
            setOnEditListener { showHistories() }
            setOnKeywordTypeChangedListener { text, type ->
                updateKeywordType(text, type)
            }
            // Preselects the type whose first value equals the view model's page, and if none
            // matches, indexOfFirst yields -1.
            setSelectedKeywordType(presenter.keywordTypes.indexOfFirst {
                it.first == presenter.page
            })
        }
        presenter.run {
            keywordLiveData.observe(this@SearchActivity) {
                applyKeyword(it)
            }
            commentList.observe(this@SearchActivity) {
                onLoadSuccess(it)
            }
            commentFailure.observe(this@SearchActivity) {
                onLoadFailure(it)
            }
        }
    }

    /**
     * 应用传来的关键字，用于搜索
     * @param keyword 关键字
     */
    private fun applyKeyword(keyword: String) {
        findViewById<SearchBar>(R.id.cmt_search_bar).setKeyword(keyword)
        // Hiding the keyboard and clearing focus are posted 100 ms later rather than done at once
        // after setKeyword.
        runDelayed(100L) {
            KeyboardUtils.hideSoftInput(this)
            findViewById<SearchBar>(R.id.cmt_search_bar).clearFocus()
        }
        stateViewLoading()
        showFragments()
    }

    /**
     * 加载成功，展示搜索结果
     */
    private fun onLoadSuccess(result: BaseViewModel.Success<*>) {
        // The result payload is not read here, since this only switches to the content state and
        // makes the result fragment visible.
        stateViewContent()
        showResults()
    }

    private fun onLoadFailure(failure: BaseViewModel.Failure) {
        stateViewError(failure.error, failure.content)
    }


    fun showHistories() {
        showFragment(searchHistories)
        hideFragment(searchResults)
    }

    /**
     * 展示搜索结果
     */
    private fun showResults() {
        showFragment(searchResults)
        hideFragment(searchHistories)
    }

    /**
     * 搜索关键词
     */
    fun search(keyword: String?) {
        when {
            // Null, empty and whitespace-only keywords all take this branch, so none of them
            // starts a load or adds a history entry.
            keyword.isNullOrEmpty() || keyword.isNullOrBlank() -> {
                "".toast()
            }
            else -> {
                // The load is started first, then the keyword is saved to history and the click is
                // tracked.
                presenter.loadCommentSearchList(keyword)
                presenter.addSearchHistory(keyword)
                presenter.trackCustomerRelationClick("")
            }
        }
    }

    /**
     * 更新关键词类型
     * @param text 类型名称
     * @param type 类型下标
     */
    fun updateKeywordType(text: String, type: Int) {
        // getOrNull ignores an out-of-range index, leaving page and hint unchanged, so with three
        // types an index of 3 does nothing.
        presenter.keywordTypes.getOrNull(type)?.let {
            presenter.page = it.first
            findViewById<SearchBar>(R.id.cmt_search_bar).apply {
                // searchInput is looked up inside the bar's own views, not the activity's.
                findViewById<EditText>(R.id.searchInput)
                    .apply {
                        setHintTextColor(color(R.color.search_hint_text))
                        hint = "$text"
                    }
            }
            presenter.trackCustomerRelationClick(text)
        }
    }

    override fun isStateViewDefaultLoading() = false
}
