/*
 * Shows a fragment's paged list of prize winners. Data is requested through the callback passed in
 * by the caller, which receives the presenter, a page number and a load-more flag. Results come
 * back through the presenter's LiveData: winnerList feeds a RefreshManager that fills the
 * MultiTypeAdapter and shows a winner-count label, and failure routes errors to the same manager.
 * Call init once the fragment's view exists.
 */
package com.valvoza.teacher.ui.galmenix.common.prize

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import ui.dp
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.prize.model.PrizeWinner
import ui.getString
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.base.tools.ext.divider
import com.valvoza.base.tools.ext.setLinearLayout
import app.ext2.setVisible
import com.valvoza.teacher.ui.galmenix.R
import prize.winner.PrizeWinnerBinder
import com.valvoza.teacher.ui.galmenix.common.prize.presenter.PrizeWinnerPresenter
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 描述：获取获奖者列表视图展示代理
 */
class PrizeWinnerFragmentDelegate(
    private val fragment: BaseFragment,
    private val onGetWinnerList: (presenter: PrizeWinnerPresenter, page: Int, isLoadMore: Boolean) -> Unit,
) {
    /**
     * Scoped to the fragment through ViewModelProviders, so every lookup on the same fragment
     * returns the same presenter; lazy, so it is created when first used.
     */
    private val winnerPresenter: PrizeWinnerPresenter by lazy {
        ViewModelProviders.of(fragment)
            .get(PrizeWinnerPresenter::class.java)
    }

    private var listAdapter: MultiTypeAdapter? = null

    private var refreshManager: RefreshManager? = null

    /**
     * The defaults mean a fresh first-page load that replaces the list rather than appending to
     * it.
     */
    private fun getWinnerList(page: Int = 1, isLoadMore: Boolean = false) {
        this.onGetWinnerList(winnerPresenter, page, isLoadMore)
    }

    /**
     * desc: 初始化视图
     */
    private fun initView(view: View) {
        listAdapter = MultiTypeAdapter().apply {
            register(PrizeWinner::class.java, PrizeWinnerBinder())
        }
        view.findViewById<SmartRefreshLayout>(R.id.winnerListRefreshLayout).apply {
            // Pull-down refresh is off, so new pages arrive only through load-more or the calls
            // made by this class.
            setEnableRefresh(false)
        }

        val recyclerView = view.findViewById<RecyclerView>(R.id.winnerListView)
        recyclerView.setLinearLayout()
        recyclerView.divider(0, 16.dp())
        recyclerView.adapter = listAdapter

        refreshManager = RefreshManager().apply {
            withRefreshLayout(view.findViewById<SmartRefreshLayout>(R.id.winnerListRefreshLayout))
            withAdapter(listAdapter)
            withStateView(fragment)  //绑定加载态
            withStartPage(1)
            withPageSize(10)
            onRefresh {
                getWinnerList()
            }
            // The manager supplies the page number to load, counting from the start page of 1 with
            // pages of 10 items.
            onLoadMore {
                getWinnerList(page = it, isLoadMore = true)
            }
        }

        winnerPresenter.winnerList().observe(fragment) {
            // 获奖用户数量
            val labelView = view.findViewById<TextView>(R.id.winnerCountLabel)
            val winnerCount = it.data.totalWinnerCount
            // A count of 0 hides the label, while 5 shows it with 5 placed into the format string.
            labelView.setVisible(winnerCount > 0)
            labelView.text = String.format(getString(R.string.galmenix_prize_winner_count_label), winnerCount)

            val hasMore = it.data.dataPage.hasMore
            // A load-more page extends the list; any other page replaces it.
            refreshManager?.setData(it.data.dataPage.list, it.isLoadMore, !hasMore)
            view.findViewById<SmartRefreshLayout>(R.id.winnerListRefreshLayout).apply {
                // Once hasMore is false, the footer reports no more data and stops offering
                // load-more.
                setNoMoreData(!hasMore)
            }
        }

        winnerPresenter.failure().observe(fragment) {
            refreshManager?.showError(it.error, it.message)
        }
    }

    /**
     * desc: 设置 loadingView 的高度
     */
    private fun setupLoadingView() {
        // Does nothing when the fragment has no state view or that entry is absent.
        fragment.getStateView()?.getView(3)?.apply {
            minimumHeight = 245.dp()
        }
    }

    fun init() {
        setupLoadingView()
        // With a null view, no views or observers are set up here, but page 1 is still requested.
        fragment.getView()?.let { initView(it) }
        getWinnerList()
    }

    // 重试
    fun onStateViewRetryListener() {
        // A retry restarts from page 1 as a fresh load, not a load-more.
        getWinnerList()
    }

    // 空
    fun stateViewEmpty() {
        fragment.stateViewEmpty(R.mipmap.appui_empty_view_prize, getString(R.string.galmenix_prize_winner_list_empty))
    }

}
