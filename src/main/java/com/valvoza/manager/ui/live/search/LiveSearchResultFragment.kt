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
    private val presenter: LiveSearchPresenter by lazy {
        ViewModelProvider(requireActivity()).get(LiveSearchPresenter::class.java)
    }

    private lateinit var itemBinder: LiveItemBinder
    private var adapter: MultiTypeAdapter? = null // 直播列表的 Adapter

    private var listHelper: RefreshManager? = null

    override fun onInitView() {
        // 初始化 RecyclerView
        requireView().findViewById<RecyclerView>(R.id.rv_live_search_result_list).apply {
            setLinearLayoutManager()
            addDivider(ThemeColors.colorOf(R.color.bg_f7f8fa), dpToPx(12f))
            topPadding = dpToPx(12f)
        }

        val context = requireActivity() as AppCompatActivity
        val viewModel = presenter
        val listAdapter = MultiTypeAdapter().also {
            requireView().findViewById<RecyclerView>(R.id.rv_live_search_result_list).adapter = it
        }
        adapter = listAdapter

        // The adapter is created and attached first because the binder is handed this same
        // instance.
        itemBinder = LiveItemBinderHelper.createBinder(
            this,
            true,
            context,
            viewModel,
            listAdapter
        ) { listHelper?.finishLoad(listOf<Any>(), false, true) }

        // The binder must be registered before any LiveItem reaches the adapter, or
        // MultiTypeAdapter cannot find a binder for that type.
        adapter?.register(LiveItem::class.java, itemBinder)

        // 设置下拉刷新加载（可设置起始页数，一页加载个数，通过adapter获取此时数据，刷新的回调，加载更多的回调）
        listHelper = RefreshManager().apply {
            bindRefreshLayout(requireView().findViewById<SmartRefreshLayout>(R.id.srl_search_result_list))
            setAdapter(adapter)
            attachFragment(this@LiveSearchResultFragment)
            setStartPage(1)
            setPageSize(10)
            setOnRefresh {
                presenter.search()
            }
            // Paging starts at 1 with 10 items per page, and the page number given here is passed
            // on to search.
            setOnLoadMore {
                presenter.search(page = it, isLoadMore = true)
            }
        }

        presenter.apply {
            searchResultData.observe(this@LiveSearchResultFragment) { (data, isRefresh) ->
                itemBinder.subtitle = keyword
                listHelper?.finishLoad(data.items, isRefresh, data.hasMore)
            }

            failure2.observe(this@LiveSearchResultFragment) {
                listHelper?.showFailure(it.code, it.content)
            }

            // Each new keyword switches to the loading state until a result or failure arrives.
            keywordData.observe(this@LiveSearchResultFragment) {
                stateViewLoading()
            }
        }
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        presenter.search()
    }

    override fun stateViewEmpty() {
        stateViewEmpty(
            R.layout.v2_layout_live_course_item_empty,
            0,
            0,
            {},
            {}
        )
    }

    override fun getLayoutId(): Int = R.layout.v2_fragment_live_search_result_list

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
