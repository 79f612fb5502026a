package com.valvoza.base.ui.widget

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.base.ui.impl.IStateChangeView
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Pages a list: pull to refresh loads [startPage], loading more asks for the next page. A page shorter
 * than [pageSize], or one marked last, ends loading more. Empty first pages and first-page errors
 * go to the state view.
 */
class RefreshManager {
    private var refreshLayout: SmartRefreshLayout? = null
    private var adapter: MultiTypeAdapter? = null
    private var stateView: IStateChangeView? = null
    private var startPage = 1
    private var pageSize = 10
    private var page = 1
    private var refresh: (() -> Unit)? = null
    private var loadMore: ((Int) -> Unit)? = null
    private val items = ArrayList<Any>()
    private var loadingMore = false

    fun withRefreshLayout(layout: SmartRefreshLayout?) {
        refreshLayout = layout?.apply {
            setOnRefreshListener { loadingMore = false; refresh?.invoke() }
            setOnLoadMoreListener { loadingMore = true; loadMore?.invoke(page + 1) }
        }
    }

    fun withAdapter(adapter: MultiTypeAdapter?) {
        this.adapter = adapter?.also { it.items = items }
    }

    fun withStateView(view: IStateChangeView?) {
        stateView = view
    }

    fun withStartPage(page: Int) {
        startPage = page
        this.page = page
    }

    fun withPageSize(size: Int) {
        pageSize = size
    }

    fun onRefresh(block: () -> Unit) {
        refresh = block
    }

    fun onLoadMore(block: (Int) -> Unit) {
        loadMore = block
    }

    /** [isLoadMore]: the list is the next page, appended; otherwise it replaces what is shown. */
    fun setData(list: List<Any>, isLoadMore: Boolean, isLast: Boolean) {
        page = if (isLoadMore) page + 1 else startPage
        if (!isLoadMore) items.clear()
        items.addAll(list)
        adapter?.notifyDataSetChanged()
        refreshLayout?.apply {
            finishRefresh()
            finishLoadMore()
            setEnableLoadMore(!isLast && list.size >= pageSize)
        }
        stateView?.apply { if (items.isEmpty()) stateViewEmpty() else stateViewContent() }
    }

    /** A page answered to the last refresh or load-more; [hasMore]: a next page exists. */
    fun showResult(list: List<Any>, hasMore: Boolean) {
        setData(list, loadingMore, !hasMore)
        loadingMore = false
    }

    fun showError(error: Any, message: String) {
        refreshLayout?.apply {
            finishRefresh()
            finishLoadMore()
        }
        if (items.isEmpty()) stateView?.stateViewError(error, message) else stateView?.stateViewShowMessage(message)
    }
}
