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
    private var refreshView: SmartRefreshLayout? = null
    private var adapter: MultiTypeAdapter? = null
    private var stateView: IStateChangeView? = null
    private var startPage = 1
    private var pageSize = 10
    private var page = 1
    private var pageStep = 1
    private var refresh: (() -> Unit)? = null
    private var loadMore: ((Int) -> Unit)? = null
    private val items = ArrayList<Any>()
    private var loadingMore = false

    fun withRefreshLayout(layout: SmartRefreshLayout?): RefreshManager = apply {
        refreshView = layout?.apply {
            setOnRefreshListener { loadingMore = false; refresh?.invoke() }
            setOnLoadMoreListener { loadingMore = true; loadMore?.invoke(page + pageStep) }
        }
    }

    fun withAdapter(adapter: MultiTypeAdapter?): RefreshManager = apply {
        this.adapter = adapter?.also { it.items = items }
    }

    fun withStateView(view: IStateChangeView?): RefreshManager = apply {
        stateView = view
    }

    fun withStartPage(page: Int): RefreshManager = apply {
        startPage = page
        this.page = page
    }

    fun withPageSize(size: Int): RefreshManager = apply {
        pageSize = size
    }


    fun onLoadMore(block: (Int) -> Unit) {
        loadMore = block
    }

    /** Pull to refresh asks for [startPage] (a block may leave the page unnamed). */
    fun onRefresh(block: (Int) -> Unit) {
        refresh = { block(startPage) }
    }

    fun bindRefreshLayout(layout: SmartRefreshLayout?) = withRefreshLayout(layout)

    fun bindAdapter(adapter: MultiTypeAdapter?) = withAdapter(adapter)

    fun bindHost(view: IStateChangeView?) = withStateView(view)

    fun setStartOffset(page: Int) = withStartPage(page)

    /** How far loading more moves the page number. */
    fun setPageStep(step: Int) = apply { pageStep = step }

    fun setOnRefresh(block: (Int) -> Unit) = withRefreshListener(block)

    fun setOnLoadMore(block: (Int) -> Unit) = withLoadMoreListener(block)

    fun handleData(list: List<Any>?, isLoadMore: Boolean) = setData(list ?: emptyList(), isLoadMore)

    fun finishLoad(list: List<Any>?, isLoadMore: Boolean) = handleData(list, isLoadMore)

    fun showError(isLoadMore: Boolean, error: Any) = showError(error, (error as? Throwable)?.message ?: error.toString())

    fun finishWithError(isLoadMore: Boolean, error: Any) = showError(isLoadMore, error)

    /** Pull to refresh asks for [startPage]. */
    fun withRefreshListener(block: (Int) -> Unit): RefreshManager = apply { refresh = { block(startPage) } }

    fun withLoadMoreListener(block: (Int) -> Unit): RefreshManager = apply { loadMore = block }

    fun withLoadListener(block: (Int) -> Unit) = withRefreshListener(block)

    fun onLoaded(list: List<Any>, isLoadMore: Boolean, isLast: Boolean) = setData(list, isLoadMore, isLast)

    /** [isLoadMore]: the list is the next page, appended; otherwise it replaces what is shown. */
    fun setData(list: List<Any>, isLoadMore: Boolean, isLast: Boolean = false) {
        page = if (isLoadMore) page + pageStep else startPage
        if (!isLoadMore) items.clear()
        items.addAll(list)
        adapter?.notifyDataSetChanged()
        refreshView?.apply {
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
        refreshView?.apply {
            finishRefresh()
            finishLoadMore()
        }
        if (items.isEmpty()) stateView?.stateViewError(error, message) else stateView?.stateViewShowMessage(message)
    }

    fun withOnRefresh(block: () -> Unit) = withRefreshListener { block() }

    fun withOnLoadMore(block: (Int) -> Unit) = withLoadMoreListener(block)

    fun loadData(list: List<Any>, hasMore: Boolean) = showResult(list, hasMore)

    fun setOnRefreshListener(block: () -> Unit) = withOnRefresh(block)

    fun setOnLoadMoreListener(block: (Int) -> Unit) = withLoadMoreListener(block)

    fun onDataLoaded(list: List<Any>, isLoadMore: Boolean, hasMore: Boolean) = setData(list, isLoadMore, !hasMore)

    fun setRefreshLayout(layout: SmartRefreshLayout?) = withRefreshLayout(layout)

    fun setStartPage(page: Int) = withStartPage(page)

    fun setStateView(view: IStateChangeView?) = withStateView(view)

    /** Shows [list] again from the first page. */
    fun setPageData(list: List<Any>, isRefresh: Boolean, hasMore: Boolean) = setData(list, !isRefresh, !hasMore)

    fun resetData(list: List<Any>, isLast: Boolean) = setData(list, false, isLast)
}
