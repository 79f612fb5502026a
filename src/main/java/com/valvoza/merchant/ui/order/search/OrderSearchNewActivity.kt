/*
 * Runs the order search screen. A search bar sits above one container that holds a history
 * fragment and a results fragment, and only one of them is visible at a time. Picking a keyword
 * type stores its numeric code on the activity-scoped presenter and switches back to history.
 * Submitting a keyword asks the presenter for results and records it in history. The results
 * fragment is shown only when the presenter's startNewSearch emits a keyword.
 */
package com.valvoza.merchant.ui.order.search

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.ext2.StatusBarUtils
import app.ext2.contextString
import app.ext2.toastText
import app.analytics.trackAppClick
import com.valvoza.base.tools.ext.addToView
import com.valvoza.base.tools.ext.hide2
import com.valvoza.base.tools.ext.hideSoftKeyboard
import com.valvoza.base.tools.ext.show2
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.ui.order.R
import com.valvoza.merchant.ui.order.presenter.OrderSearchPresenter
import kotlinx.android.synthetic.main.ord_activity_search_order.*

class OrderSearchNewActivity : BaseActivity() {
    // Obtained through ViewModelProviders, so the presenter is scoped to this activity and keeps
    // keywordType across configuration changes.
    private val presenter by lazy {
        ViewModelProviders.of(this).get(OrderSearchPresenter::class.java)
    }

    private val searchHistories by lazy {
        OrderHistoryFragment()
    }

    private val searchResults by lazy {
        OrderSearchFragment()
    }

    // Each pair holds the numeric code stored on the presenter and its label. The list index is
    // the spinner position, so position 2 maps to code 3.
    private val keywordTypes by lazy {
        listOf(
            1 to contextString(R.string.ord_keyword_type_transaction_id),
            2 to contextString(R.string.ord_keyword_type_order_id),
            3 to contextString(R.string.ord_keyword_type_out_order_id),
            4 to contextString(R.string.ord_keyword_type_purchase_name),
            5 to contextString(R.string.ord_keyword_type_nick_name),
        )
    }

    override fun getLayoutId(): Int = R.layout.ord_activity_search_order

    /**
     * 是否展示默认状态布局
     */
    override fun isStateViewDefaultLoading(): Boolean = false

    override fun initData() {

        StatusBarUtils.setTransparent(this)
        StatusBarUtils.setPaddingTop(this, topLayout)

        initViews()

        // Both fragments are added once to the same container. After that, visibility is switched
        // with show2 and hide2 instead of replacing fragments.
        addToView(fragmentContainer, searchHistories)
        addToView(fragmentContainer, searchResults)

        showHistories()

        searchBar.requestInputFocus()

    }

    private fun initViews() {
        searchBar.apply {
            setKeywordTypes(keywordTypes.map { it.second })
            onBack { finish() }
            onSearch { keyword -> search(keyword) }
            onEdit(
                onFocus = ::showHistories
            )
            onKeywordTypeSelected { _, pos ->
                updateKeywordType(pos)
            }
        }.apply {
            // Restores the presenter's current code as a selection index. For example, keywordType
            // 3 is found at index 2.
            keywordTypes.indexOfFirst { typeName -> typeName.first == presenter.keywordType }
                .also { currentPos -> selectKeywordType(currentPos) }
        }

        /**
         * 直接搜索
         */
        presenter.startNewSearch.observe(this, Observer<String> { keyword ->
            searchBar.setKeyword(keyword)
            hideSoftKeyboard()
            searchBar.clearFocus()
            showResults()
        })
    }

    private fun search(keyword: String?) {
        // Null or blank input stops here with a toast. Past this check, the keyword is smart-cast
        // to non-null String.
        if (keyword.isNullOrBlank()) {
            toastText(contextString(R.string.ord_empty_search_keyword_hint))
            return
        }
        presenter.getSearchResult(keyword)
        presenter.addSearchHistory(keyword)
    }

    private fun showHistories() {
        show2(searchHistories)
        hide2(searchResults)
    }

    private fun updateKeywordType(pos: Int) {
        // getOrNull ignores positions outside the list, but the click is still tracked below.
        keywordTypes.getOrNull(pos)?.run {
            presenter.keywordType = first
            showHistories()
        }
        searchBar.trackAppClick(
            "page_submodule" to "订单管理",
            "page_name" to "订单搜索",
            "page_button" to when (pos) {
                0 -> "订单搜索_交易单号"
                1 -> "订单搜索_订单号"
                2 -> "订单搜索_商户单号"
                3 -> "订单搜索_商品名称"
                else -> "订单搜索_买家昵称"
            }
        )
    }

    private fun showResults() {
        show2(searchResults)
        hide2(searchHistories)
    }
}
