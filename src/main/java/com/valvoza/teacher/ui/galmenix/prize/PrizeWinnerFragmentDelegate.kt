/*
 * Shows a paged list of prize winners inside a host fragment. It connects the fragment's views to
 * a RefreshManager and a fragment-scoped PrizeWinnerPresenter, while the caller's onGetWinnerList
 * lambda performs each page request. init must run after the fragment's view exists: it builds the
 * list and then requests page 1. Results come back through the presenter's winnerList and
 * winnerFailure observers, which update the count label, the page data and the error state.
 */
package com.valvoza.teacher.ui.galmenix.prize

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.base.ext.view.addDivider
import com.valvoza.base.ext.view.observe
import com.valvoza.base.ext.view.setLinearLayoutManager
import app.ext2.setVisible
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.widget.RefreshManager
import ui.getString
import app.prize.model.PrizeWinner
import com.valvoza.teacher.ui.dornetra.R
import com.valvoza.teacher.ui.galmenix.prize.presenter.PrizeWinnerPresenter
import app.galmenix.prize.winner.PrizeWinnerItem
import com.blankj.utilcode.util.ConvertUtils
import me.drakeet.multitype.MultiTypeAdapter

class PrizeWinnerFragmentDelegate(
    private val fragment: BaseFragment,
    private val onGetWinnerList: (
        presenter: PrizeWinnerPresenter,
        page: Int,
        isLoadMore: Boolean
    ) -> Unit
) {
    /**
     * Created on first use and scoped to the fragment, so the lambda and the observers in initView
     * share one presenter instance.
     */
    private val winnerPresenter by lazy {
        ViewModelProviders.of(fragment)[PrizeWinnerPresenter::class.java]
    }
    private var refreshManager: RefreshManager? = null
    private var listAdapter: MultiTypeAdapter? = null

    /**
     * With the defaults this is a fresh first-page load; load-more passes the page number from
     * RefreshManager with isLoadMore true.
     */
    private fun getWinnerList(page: Int = 1, isLoadMore: Boolean = false) {
        onGetWinnerList(winnerPresenter, page, isLoadMore)
    }

    fun init() {
        setupLoadingView()
        // initView runs only when the fragment's view exists, but the page-1 request below is
        // issued either way.
        fragment.view?.initView()
        getWinnerList()
    }

    fun onStateViewRetryListener() {
        getWinnerList()
    }

    private fun setupLoadingView() {
        // Sets a 245dp minimum height on the state view's child at index 3.
        fragment.stateView?.getViewAt(3)?.apply {
            minimumHeight = ConvertUtils.dp2px(245)
        }
    }

    fun stateViewEmpty() {
        fragment.stateViewEmpty(
            iconRes = R.mipmap.appui_empty_view_prize,
            hint = getString(R.string.plive_prize_winner_list_empty)
        )
    }

    private fun View.initView() {
        listAdapter = MultiTypeAdapter().apply {
            register(PrizeWinner::class.java, PrizeWinnerItem())
        }
        findViewById<SmartRefreshLayout>(R.id.winnerListRefreshLayout).setEnableRefresh(false)
        findViewById<RecyclerView>(R.id.winnerListView).apply {
            setLinearLayoutManager()
            addDivider(0, ConvertUtils.dp2px(16))
            adapter = listAdapter
        }
        refreshManager = RefreshManager().apply {
            withRefreshLayout(findViewById<SmartRefreshLayout>(R.id.winnerListRefreshLayout))
            withAdapter(listAdapter)
            withStateView(fragment)
            // Page counting starts at 1 with 10 items per page, matching the default page in
            // getWinnerList.
            withStartPage(1)
            withPageSize(10)
            setOnRefreshListener {
                getWinnerList()
            }
            setOnLoadMoreListener {
                getWinnerList(it, true)
            }
        }
        winnerPresenter.winnerList.observe(fragment) {
            val winnerCountLabel = findViewById<TextView>(R.id.winnerCountLabel)
            // The label is shown only for a positive totalWinnerCount; a count of 3 is formatted
            // into the label string.
            winnerCountLabel.setVisible(it.data.totalWinnerCount > 0)
            winnerCountLabel.text = String.format(
                getString(R.string.plive_prize_winner_count_label),
                it.data.totalWinnerCount
            )
            // Passes the page that produced this result, so RefreshManager knows where these items
            // belong.
            refreshManager?.setPageData(
                it.data.pageData.items,
                it.requestPage,
                it.data.pageData.hasMore()
            )
            // Once the last page arrives, no-more-data is set on the layout, which stops further
            // load-more calls.
            findViewById<SmartRefreshLayout>(R.id.winnerListRefreshLayout).setNoMoreData(!it.data.pageData.hasMore())
        }
        winnerPresenter.winnerFailure.observe(fragment) {
            refreshManager?.showError(it.code, it.message)
        }
    }
}
