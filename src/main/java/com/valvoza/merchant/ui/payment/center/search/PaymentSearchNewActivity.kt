/*
 * Runs a payment search screen in which one container holds a history fragment and a results
 * fragment, and only one of them is visible at a time. initData reads the bill type and time from
 * the intent, passes the type to the presenter, wires the search bar, then adds both fragments.
 * Each startNewSearch event from the presenter fills in the bar, hides the keyboard and switches
 * to results.
 */
package com.valvoza.merchant.ui.payment.center.search

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.valvoza.base.tools.ext.addToView
import com.valvoza.base.tools.ext.hide2
import com.valvoza.base.tools.ext.hideSoftKeyboard
import com.valvoza.base.tools.ext.show2
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.ui.payment.center.R
import com.valvoza.merchant.ui.payment.center.presenter.PaymentSearchPresenter
import kotlinx.android.synthetic.main.pay_activity_search_payment.*
import app.ext2.immersiveWhiteStatusBar
import app.ext2.intentExtra
import app.ext2.statusBarPaddingTop
import app.ext2.string
import app.ext2.toast
import org.jetbrains.anko.support.v4.withArguments

class PaymentSearchNewActivity : BaseActivity() {

    var type = 0

    var time: String? = null

    private val presenter by lazy { ViewModelProviders.of(this)[PaymentSearchPresenter::class.java] }

    /**
     * Both lazy fragments capture type and time on first access, so that access must come after
     * initData has read the extras, as the addToView calls do.
     */
    private val searchHistories by lazy { PaymentHistoryFragment().withArguments("bill_type" to type, "bill_time" to time) }

    private val searchResults by lazy { PaymentSearchFragment().withArguments("bill_type" to type, "bill_time" to time) }

    private fun showHistories() {
        show2(searchHistories)
        hide2(searchResults)
    }

    private fun showResults() {
        show2(searchResults)
        hide2(searchHistories)
    }

    private fun initViews() = searchBar
        .run {
            prepare()
            // The hint uses time, which is why initViews runs only after the extras are read.
            setHind("请输入订单号($time)")
            onCancel { finish() }
            onSearch { search(it) }
            onInput { showHistories() }
            presenter.startNewSearch.observe(this@PaymentSearchNewActivity, Observer {
                searchBar.setKeyword(it)
                hideSoftKeyboard()
                searchBar.clearFocus()
                showResults()
            })
        }

    private fun search(keyword: String?) {
        // Null, empty or whitespace-only keywords only show a toast, and nothing reaches the
        // presenter.
        if (keyword.isNullOrBlank()) {
            toast(string(R.string.pay_empty_search_keyword_hint))
        } else {
            presenter.getSearchResult(keyword, typeAccom = type, selecttime = time)
            presenter.addSearchHistory(keyword, type)
        }
    }

    override fun getLayoutId(): Int = R.layout.pay_activity_search_payment

    override fun isStateViewDefaultLoading(): Boolean = false

    override fun initData() {
        immersiveWhiteStatusBar()
        statusBarPaddingTop(topLayout)
        type = intentExtra<Int>("bill_type") ?: 0
        // A missing time becomes an empty string, so the hint and fragments never get null.
        time = intentExtra<String>("bill_time") ?: ""
        presenter.keywordType = type
        initViews()
        addToView(fragmentContainer, searchHistories)
        addToView(fragmentContainer, searchResults)
        // Both fragments stay attached, and switching only changes visibility, so results remain
        // hidden until a search event arrives.
        showHistories()
        searchBar.requestInput()
    }
}
