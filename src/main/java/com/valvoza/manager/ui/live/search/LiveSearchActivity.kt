/*
 * Hosts a live search screen with a SearchBar on top and one container that holds a history
 * fragment and a result fragment, only one of which is shown at a time. SearchBar callbacks handle
 * going back, searching, focus and keyword-type changes. Searches go to the LiveSearchPresenter
 * view model, and its keywordData LiveData triggers the switch to results. Focusing the bar or
 * changing the keyword type switches back to histories. The selected type code lives in
 * presenter.currentPage, which is shared between this activity and the presenter.
 */
package com.valvoza.manager.ui.live.search

import androidx.lifecycle.ViewModelProvider
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.tools.ext.add
import com.valvoza.base.tools.ext.hide
import com.valvoza.base.tools.ext.hideKeyboard
import com.valvoza.base.tools.ext.setStatusBarPadding
import com.valvoza.base.tools.ext.setStatusBarTransparent
import com.valvoza.base.tools.ext.show
import app.ext2.showToast
import app.ext2.string
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.manager.ui.live.R
import com.valvoza.merchant.core.ui.search.SearchBar
import com.valvoza.merchant.core.ui.sensors.SensorsHelper

class LiveSearchActivity : BaseActivity() {

    /**
     * The presenter is obtained through ViewModelProvider, so currentPage and keywordData survive
     * configuration changes such as rotation.
     */
    private val presenter: LiveSearchPresenter by lazy {
        ViewModelProvider(this)[LiveSearchPresenter::class.java]
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_live_search
    }

    override fun initPage() {
        setStatusBarTransparent()
        setStatusBarPadding(findViewById(R.id.topLayout))

        initView()

        // Both fragments are added to the same container once. After that, switching between them
        // only calls show and hide.
        add(findViewById<android.view.View>(R.id.fragmentContainer), searchHistories)
        add(findViewById<android.view.View>(R.id.fragmentContainer), searchResults)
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

    /**
     * Maps each SearchBar tab position to the type code stored in presenter.currentPage. Position
     * 0 is the all type with code -1, so each code is one less than its position.
     */
    private val keywordTypes: List<Pair<Int, String>> by lazy {
        listOf(
            Pair(-1, string(R.string.live_keyword_type_all)),
            Pair(0, string(R.string.live_keyword_type_first)),
            Pair(1, string(R.string.live_keyword_type_second)),
            Pair(2, string(R.string.live_keyword_type_third))
        )
    }

    override fun initView() {
        findViewById<SearchBar>(R.id.searchBar).apply {
            setKeywordTypes(keywordTypes.map { it.second })
            setHind(string(R.string.live_empty_search_keyword_hint))
            setOnBackClick {
                finish()
            }
            setOnSearch { search(it) }
            setOnFocusListener {
                showHistories()
            }
            setOnKeywordTypeChange { _, position -> updateKeywordType(position) }
        }
        // Selects the tab whose code equals presenter.currentPage. A code missing from
        // keywordTypes makes indexOfFirst return -1.
        findViewById<SearchBar>(R.id.searchBar)
            .selectKeywordType(keywordTypes.indexOfFirst { it.first == presenter.currentPage })

        // Each keyword emitted by the presenter is written back into the bar, the keyboard is
        // closed and the results fragment is shown. Search results reach the screen through this
        // observer, not directly from search().
        presenter.keywordData.observe(this) {
            findViewById<SearchBar>(R.id.searchBar).run {
                setKeyword(it)
                this@LiveSearchActivity.hideKeyboard()
            }
            showResults()
        }
    }

    private fun showResults() {
        show(searchResults)
        hide(searchHistories)
    }

    private fun showHistories() {
        show(searchHistories)
        hide(searchResults)
    }

    /**
     * getOrNull ignores positions outside keywordTypes. For example, position 2 sets currentPage
     * to 1 and returns to the history list.
     */
    private fun updateKeywordType(position: Int) {
        keywordTypes.getOrNull(position)?.let {
            presenter.currentPage = it.first
            showHistories()
        }
    }

    /**
     * Null or blank input only shows the hint toast. Otherwise the presenter is asked for results
     * and the keyword is added to the history, and the view switches once keywordData emits.
     */
    private fun search(keyword: String?) {
        if (keyword.isNullOrBlank()) {
            showToast(string(R.string.live_empty_search_keyword_hint))
            return
        }
        SensorsHelper.instance.trackSearchStart(3, 0)
        AnalyticsTracker.trackClick("", "")
        presenter.getSearchResult(keyword)
        presenter.addSearchHistory(keyword)
    }
}
