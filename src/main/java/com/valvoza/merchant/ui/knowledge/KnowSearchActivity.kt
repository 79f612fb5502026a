/*
 * Runs a knowledge search screen whose search bar drives two fragments stacked in one container, a
 * history list and a result list, toggled by showing one and hiding the other. Keyword types come
 * from KnowListPresenter.channelData(), and the selected type's id goes to the shared presenter.
 * The result pane appears only when the presenter's keywordLive emits a keyword.
 */
package com.valvoza.merchant.ui.knowledge

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.ext2.StatusBarUtils
import app.ext2.showToast
import com.valvoza.base.tools.ext.addToView
import com.valvoza.base.tools.ext.hideFragment
import com.valvoza.base.tools.ext.hideSoftKeyboard
import com.valvoza.base.tools.ext.showFragment
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.ui.knowledge.presenter.KnowListPresenter
import kotlinx.android.synthetic.main.kld_activity_know_search.*

class KnowSearchActivity : BaseActivity() {

    // Scoped to this activity through ViewModelProviders, so it outlives configuration changes.
    private val presenter by lazy { ViewModelProviders.of(this).get(KnowListPresenter::class.java) }

    private val searchHistories by lazy { KnowSearchHistoryFragment() }

    private val searchResults by lazy { KnowSearchResultFragment() }

    private val keywordTypes by lazy {
        KnowListPresenter.channelData().list
    }

    override fun getLayoutId(): Int {
        return R.layout.kld_activity_know_search
    }

    override fun initData() {
        StatusBarUtils.setTranslucent(this)
        StatusBarUtils.fitStatusBar(this, topLayout)
        initViews()
        // Both fragments are added once and afterwards only shown or hidden, so each keeps its own
        // state while the other is visible.
        addToView(this, fragmentContainer, searchHistories)
        addToView(this, fragmentContainer, searchResults)
        showHistories()
        searchBar.focusInput()
    }

    private fun initViews() {
        searchBar.setKeywordTypes(keywordTypes.map { it.name })
        searchBar.onCancel { finish() }
        searchBar.onSearch { search(it) }
        searchBar.onInput { showHistories() }
        searchBar.onKeywordTypeSelected { keywordName, position ->
            updateKeywordType(keywordName, position)
        }
        val searchName = intent.getStringExtra("searchName")
        // Is -1 when the searchName extra is absent or matches no type's name.
        val defaultTypeIndex = keywordTypes.indexOfFirst {
            it.name == searchName
        }
        searchBar.selectKeywordType(defaultTypeIndex)
        // Runs on each keyword the presenter emits, so the result pane is shown from here rather
        // than from search().
        presenter.keywordLive.observe(this, Observer { keyword ->
            searchBar.setKeyword(keyword)
            hideSoftKeyboard()
            searchBar.clearFocus()
            showResults()
        })
    }

    private fun search(keyword: String?) {
        // Blank or null input only shows a toast; nothing is searched or saved to history.
        if (keyword.isNullOrBlank()) {
            showToast("请输入搜索内容")
            return
        }
        presenter.searchKnowList(keyword)
        presenter.addSearchHistory(keyword)
    }

    private fun showHistories() {
        showFragment(this, searchHistories)
        hideFragment(this, searchResults)
    }

    private fun showResults() {
        showFragment(this, searchResults)
        hideFragment(this, searchHistories)
    }

    private fun updateKeywordType(keywordName: String, position: Int) {
        // A position outside keywordTypes, such as -1, changes nothing.
        keywordTypes.getOrNull(position)?.let { channel ->
            presenter.setKeywordType(channel.id)
            showHistories()
        }
    }
}
