/*
 * Drives a user search screen in which a search bar passes keywords to a shared presenter. The
 * presenter fetches results and records each keyword as history. One container holds a history
 * fragment and a results fragment. Both are added once and then shown or hidden, never replaced.
 * The presenter's startNewSearch event puts the keyword back into the bar, closes the keyboard and
 * shows the results, while focusing the bar or changing the keyword type goes back to history.
 */
package com.valvoza.merchant.ui.user.manage.search

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.ext2.StatusBarUtils
import app.ext2.longToast
import app.ext2.string
import com.valvoza.base.tools.ext.add
import com.valvoza.base.tools.ext.hide
import com.valvoza.base.tools.ext.hideSoftKeyboard
import com.valvoza.base.tools.ext.show
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.core.ui.search.SearchBar
import com.valvoza.merchant.ui.user.manage.R
import kotlinx.android.synthetic.main.usm_activity_user_search.*

class UserSearchActivity : BaseActivity() {

    private val presenterLazy = lazy{
        ViewModelProviders.of(this).get(UserSearchPresenter::class.java)
    }

    private val searchHistoriesLazy = lazy{
        UserSearchHistoryFragment()
    }

    private val searchResultsLazy = lazy{
        UserSearchResultFragment()
    }

    private val keywordTypesLazy = lazy{
        // Each pair maps the numeric keyword type kept in the presenter to its label, and list
        // order matches the index the search bar reports.
        listOf(1 to string(R.string.usm_keyword_type_nickname), 2 to string(R.string.usm_keyword_type_phone))
    }

    override fun getLayoutId(): Int = R.layout.usm_activity_user_search

    override fun initData() {
        StatusBarUtils.setTransparentStatusBar(this)
        StatusBarUtils.setPaddingTop(this, topLayout)

        initSearchView()
        // Both fragments must be added before showHistories runs, because it only toggles their
        // visibility.
        add(fragmentContainer, searchHistories)
        add(fragmentContainer, searchResults)
        showHistories()
        searchBar.refresh()
    }

    private val presenter get() = presenterLazy.value

    private val searchHistories get() = searchHistoriesLazy.value

    private val searchResults get() = searchResultsLazy.value

    private val keywordTypes get() = keywordTypesLazy.value

    private fun initSearchView() {
        searchBar.run {
            setKeywordTypes(keywordTypes.map { it.second })
            setOnBackClick { finish() }
            setOnSearch { keyword -> search(keyword) }
            setOnFocusListener(callback = { showHistories() })
            setOnKeywordTypeChange(callback = { name, index -> updateKeywordType(name, index) })
            // If presenter.keywordType is neither 1 nor 2, indexOfFirst gives -1, which is passed
            // on unchanged.
            val index = keywordTypes.indexOfFirst { it.first == presenter.keywordType }
            setKeywordTypeIndex(index)
        }
        presenter.startNewSearch.observe(this, Observer {
            searchBar.setKeyword(it)
            hideSoftKeyboard()
            searchBar.clearFocus()
            showResults()
        })
    }

    private fun updateKeywordType(name: String, index: Int){
        // An index outside the list, such as -1, is ignored and leaves both the type and the
        // visible fragment unchanged.
        keywordTypes.getOrNull(index)?.first?.let {
            presenter.keywordType = it
            showHistories()
        }
    }

    private fun search(keyword: String?){
        // A null, empty or whitespace-only keyword only shows a toast, with no search and no
        // history entry.
        if(keyword.isNullOrBlank()){
            longToast(string(R.string.usm_empty_search_keyword_hint))
        }
        else{
            presenter.getSearchResult(keyword)
            presenter.addSearchHistory(keyword)
        }
    }

    private fun showHistories(){
        show(searchHistories)
        hide(searchResults)
    }

    private fun showResults(){
        show(searchResults)
        hide(searchHistories)
    }

}
