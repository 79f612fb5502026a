/*
 * Shop-internal search screen built on BaseSearchActivity. It shows the history fragment before
 * and after clearing a search, and saves each keyword. It runs a course search through the
 * inherited presenter. Results and clear requests go out as events on ShopInnerSearchViewModel.
 */
package com.valvoza.student.ui.search

import android.view.MotionEvent
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.valvoza.app.ui.common.api.service.analytics.trackEvent
import app.ext2.getStringRes
import app.ext2.showToast
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.student.ui.search.bean.SearchContentInfo
import com.valvoza.student.ui.search.dao.SearchHistoryDataManager
import com.valvoza.student.ui.search.fragment.SearchHistroyFragment
import com.valvoza.student.ui.search.fragment.SearchResultFragment
import com.valvoza.student.ui.search.widgt.SearchInputLayout

class ShopInnerSearchActivity : BaseSearchActivity() {

    /**
     * Scoped to this activity through ViewModelProvider(this) and created on first access.
     */
    private val viewModel:ShopInnerSearchViewModel by lazy {
        ViewModelProvider(this).get(ShopInnerSearchViewModel::class.java)
    }

    override fun initView2() {
        super.initView2()
        trackEvent("c_shop#shop_search_page")
        findViewById<SearchInputLayout>(R.id.searchLayout).setMaxLength(10)
    }

    override fun onPrepareSearch() {
        switchFragment(SearchHistroyFragment::class)
    }

    override fun onClearSearch() {
        onPrepareSearch()
        // The history fragment is switched in first, then the clear event is posted. postValue
        // delivers it on the main thread later.
        viewModel.clearEvent().postValue(Unit)
    }

    override fun getSearchHint(): String {
        return getStringRes(this, R.string.shop_search_hint)
    }

    /**
     * Returns true when the fragment manager is destroyed, or when the history fragment is missing
     * or hidden. Otherwise the history fragment decides, by whether the touch falls outside its
     * clear icon.
     */
    override fun shouldHandleTouch(ev: MotionEvent): Boolean {
        if (supportFragmentManager.isDestroyed){
            showToast("FragmentManager已被销毁")
            return true
        }
        val historyFragment: Fragment = supportFragmentManager.findFragmentByTag(SearchHistroyFragment::class.java.name) ?: return true
        if (!historyFragment.isVisible) return true
        // The lookup tag is the class name, so this cast assumes whatever is registered under that
        // tag is a SearchHistroyFragment.
        return (historyFragment as SearchHistroyFragment).isTouchOutsideClearIcon(ev)
    }

    override fun search(searchContent: String) {
        super.search(searchContent)
        // The keyword is stored before the request runs, so searches that fail still enter
        // history.
        SearchHistoryDataManager.addKeyword(searchContent)
        showLoading()
        // Loading is hidden on both outcomes. The success path shows the result fragment before
        // posting records and keyword together.
        presenter.searchCourseByContent(searchContent, onLoadSuc = { records, _ ->
            switchFragment(SearchResultFragment::class)
            viewModel.searchContentEvent().postValue(SearchContentInfo(records,searchContent))
            hideLoading(this@ShopInnerSearchActivity)
        }, onFailure = {
            hideLoading(this@ShopInnerSearchActivity)
            showToast(it.content)
        })
    }
}
