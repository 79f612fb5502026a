package com.valvoza.manager.ui.live.search

import androidx.lifecycle.ViewModelProvider
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.tools.ext.addFragment
import com.valvoza.base.tools.ext.hideFragment
import com.valvoza.base.tools.ext.setStatusBarPadding
import com.valvoza.base.tools.ext.setStatusBarTransparent
import com.valvoza.base.tools.ext.showFragment
import app.ext2.showToast
import app.ext2.string
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.manager.ui.live.R
import com.valvoza.merchant.core.ui.search.SearchBar
import com.valvoza.merchant.core.ui.sensors.SensorsHelper

class LiveSearchActivity : BaseActivity() {

    private val presenter: LiveSearchPresenter by lazy {
        ViewModelProvider(this)[LiveSearchPresenter::class.java]
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_live_search
    }

    override fun setupPage() {
        setStatusBarTransparent()
        setStatusBarPadding(findViewById(R.id.topLayout))

        initView()

        addFragment(findViewById(R.id.fragmentContainer), searchHistories)
        addFragment(findViewById(R.id.fragmentContainer), searchResults)
        showHistories()

        findViewById<SearchBar>(R.id.searchBar).focusInput()

        SensorsHelper.instance.trackSearchEnd(3)
        AnalyticsTracker.trackPage("")
    }

    private val searchHistories: LiveSearchHistoryFragment by lazy {
        LiveSearchHistoryFragment()
    }

    private val searchResults: LiveSearchResultFragment by lazy {
        LiveSearchResultFragment()
    }

    private val keywordTypes: List<Pair<Int, String>> by lazy {
        listOf(
            Pair(-1, string(R.string.live_keyword_type_all)),
            Pair(0, string(R.string.live_keyword_type_first)),
            Pair(1, string(R.string.live_keyword_type_second)),
            Pair(2, string(R.string.live_keyword_type_third))
        )
    }

    private fun initView() {
        findViewById<SearchBar>(R.id.searchBar).apply {
            setKeywordTypes(keywordTypes.map { it.second })
            showKeywordTypes()
            setHind(string(R.string.live_empty_search_keyword_hint))
            setOnBackClick {
                finish()
            }
            setOnSearch { search(it) }
            setOnFocus {
                showHistories()
            }
            setOnKeywordTypeChange { _, position -> updateKeywordType(position) }
        }
        findViewById<SearchBar>(R.id.searchBar)
            .selectKeywordType(keywordTypes.indexOfFirst { it.first == presenter.getCurrentPage() })

        presenter.getKeywordData().observe(this) {
            findViewById<SearchBar>(R.id.searchBar).run {
                setKeyword(it)
                hideKeyboard()
            }
            showResults()
        }
    }

    private fun showResults() {
        showFragment(searchResults)
        hideFragment(searchHistories)
    }

    private fun showHistories() {
        showFragment(searchHistories)
        hideFragment(searchResults)
    }

    private fun updateKeywordType(position: Int) {
        keywordTypes.getOrNull(position)?.let {
            presenter.setCurrentPage(it.first)
            showHistories()
        }
    }

    private fun search(keyword: String?) {
        if (keyword.isNullOrBlank()) {
            showToast(string(R.string.live_empty_search_keyword_hint))
            return
        }
        SensorsHelper.instance.trackSearchStart(3, 0)
        AnalyticsTracker.trackSearch("", "")
        presenter.getSearchResult(keyword)
        presenter.addSearchHistory(keyword)
    }
}
