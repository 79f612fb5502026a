/*
 * Shows live search results as a paged RecyclerView inside a pull-to-refresh layout, driven by a
 * LiveSearchPresenter shared with the host activity. initData builds the adapter and item binder,
 * then hands paging to RefreshManager, whose refresh and load-more callbacks ask the presenter for
 * results. The presenter's LiveData sends results, failures and keyword changes back, and these go
 * into RefreshManager or the loading state. The adapter is assigned before RefreshManager binds
 * it, because bindAdapter receives the field's value at that moment.
 */
package com.valvoza.manager.ui.live.search

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.base.theme.ThemeColors
import com.valvoza.base.tools.ext.addDivider
import ui.dpToPx
import com.valvoza.base.tools.ext.setLinearLayoutManager
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.manager.ui.live.R
import com.valvoza.manager.ui.live.manage.binder.LiveItemBinder
import com.valvoza.manager.ui.live.manage.binder.LiveItemBinderHelper
import com.valvoza.manager.ui.live.model.LiveItem
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.topPadding

internal class LiveSearchResultFragment : BaseFragment() {
    /**
     * Scoped to the activity through ViewModelProvider, so this fragment gets the same instance as
     * anything else in that activity that requests it.
     */
    private val presenter: LiveSearchPresenter by lazy {
        ViewModelProvider(requireActivity()).get(LiveSearchPresenter::class.java)
    }

    private lateinit var itemBinder: LiveItemBinder
    private var adapter: MultiTypeAdapter? = null // 直播列表的 Adapter

    private var listHelper: RefreshManager? = null

    override fun initData() {
        // 初始化 RecyclerView
        requireView().findViewById<RecyclerView>(R.id.rv_live_search_result_list).apply {
            setLinearLayoutManager()
            addDivider(ThemeColors.getColor(R.color.live_divider), dpToPx(12f))
            topPadding = dpToPx(12f)
        }

        val context = requireActivity() as AppCompatActivity
        val viewModel = presenter
        val listAdapter = MultiTypeAdapter().also {
            requireView().findViewById<RecyclerView>(R.id.rv_live_search_result_list).adapter = it
        }
        adapter = listAdapter

        itemBinder = with(LiveItemBinderHelper) {
            // The lambda reads listHelper only when it runs, so it does nothing while listHelper
            // is null; otherwise it shows an empty list marked as not load-more and as the last
            // page.
            getLiveItemBinder(true, context, viewModel, listAdapter) { listHelper?.setData(listOf<Any>(), false, true) }
        }

        adapter?.register(LiveItem::class.java, itemBinder)

        // 设置下拉刷新加载（可设置起始页数，一页加载个数，通过adapter获取此时数据，刷新的回调，加载更多的回调）
        listHelper = RefreshManager().apply {
            bindRefreshLayout(requireView().findViewById<SmartRefreshLayout>(R.id.srl_search_result_list))
            bindAdapter(adapter)
            bindHost(this@LiveSearchResultFragment)
            // Pages start at 1 with 10 items each, and the page number handed to the load-more
            // callback is passed on as page.
            setStartOffset(1)
            withPageSize(10)
            setOnRefresh {
                // Refresh uses getSearchResult's default arguments, the same call the retry
                // handler makes.
                presenter.getSearchResult()
            }
            setOnLoadMore {
                presenter.getSearchResult(page = it, refresh = true)
            }
        }

        presenter.apply {
            searchResult.observe(this@LiveSearchResultFragment) {
                // The current keyword is set on the binder before the list is updated, so items
                // bound from this result use it.
                itemBinder.subtitle = keyword
                listHelper?.setData(it.data.list, it.isLoadMore, it.data.isLastPage)
            }

            searchFailure.observe(this@LiveSearchResultFragment) {
                listHelper?.showError(it.code, it.content)
            }

            // Each new keyword shows the loading state until results or a failure arrive.
            keywordData.observe(this@LiveSearchResultFragment) {
                stateViewLoading()
            }
        }
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        presenter.getSearchResult()
    }

    override fun stateViewEmpty() {
        stateViewEmpty(
            R.layout.view_live_list_empty,
            0,
            0,
            {},
            {}
        )
    }

    override fun getLayoutId(): Int = R.layout.fragment_live_search_result

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
