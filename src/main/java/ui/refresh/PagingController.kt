/*
 * Drives paged list loading across a SmartRefreshLayout, a MultiTypeAdapter and an optional state
 * view. Configure it with the chained with* methods, then register onRefresh or an onLoadMore
 * variant; these bind to whatever refreshLayout is set at that moment. Feed each fetched page to
 * loadData or its wrappers, and report failures through showError or onError. currentPage is the
 * shared cursor: a refresh resets it to startPage, and each appended page advances it.
 */
package ui.refresh

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.base.ui.impl.IStateChangeView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import me.drakeet.multitype.MultiTypeAdapter

/**
 * @description 分页数据配置
 */
class PagingController{
    var firstPage: Int = 0
    var stateView: IStateChangeView? = null
    var refreshLayout: SmartRefreshLayout? = null
    var adapter: MultiTypeAdapter? = null

    val defaultPageSize: Int = 10

    var pageSize: Int = defaultPageSize
    /**
     * Copied from firstPage at construction, so changing firstPage later moves neither startPage
     * nor currentPage; use withStartPage instead.
     */
    var startPage: Int = firstPage
    /**
     * A value of -1 or 0 means no limit, and the end of data is then decided by a page shorter
     * than pageSize.
     */
    var maxPage: Int = -1
    var currentPage: Int = firstPage

    val nextPage: Int
        get() = currentPage + 1

    fun withAdapter(adapter: MultiTypeAdapter?): PagingController {
        this.adapter = adapter
        return this
    }

    fun withRefreshLayout(refreshLayout: SmartRefreshLayout?): PagingController {
        this.refreshLayout = refreshLayout
        return this
    }

    fun withStateView(iStateView: IStateChangeView): PagingController {
        this.stateView = iStateView
        return this
    }

    /**
     * Load-more appends to adapter.items in place when it is an ArrayList. Otherwise the adapter gets
     * a new list holding the old items and the new page.
     */
    @Suppress("UNCHECKED_CAST")
    fun loadData(beanList: List<Any>, isLoadMore: Boolean, onFinish: (() -> Unit)? = null) {
        if (beanList.isEmpty()) {
            // The list is cleared only when items is an ArrayList; any other list type stays in
            // the adapter behind the empty state.
            if (!isLoadMore) {
                (adapter?.items as? ArrayList<Any>)?.let {
                    it.clear()
                    adapter?.notifyDataSetChanged()
                }
                stateView?.stateViewEmpty()
                refreshLayout?.finishRefresh()
                refreshLayout?.setEnableLoadMore(false)
                refreshLayout?.setNoMoreData(false)
            } else {
                refreshLayout?.finishLoadMoreWithNoMoreData()
                onFinish?.invoke()
            }
        } else {
            if (!isLoadMore) {
                adapter?.setItems(beanList)
                adapter?.notifyDataSetChanged()
                stateView?.stateViewContent()
                refreshLayout?.finishRefresh()
                refreshLayout?.setEnableLoadMore(true)
                // A refresh resets paging to startPage, so the next load-more asks for startPage +
                // 1.
                currentPage = startPage
                refreshLayout?.setNoMoreData(false)
                // A short first page means there are no further pages; for example, 7 items with
                // pageSize 10 ends load-more at once.
                if (beanList.size < pageSize) {
                    refreshLayout?.finishLoadMoreWithNoMoreData()
                    onFinish?.invoke()
                }
            } else {
                if (maxPage == -1 || maxPage == 0) {
                    // Computed before appending; with pageSize 10, a page of 10 items keeps
                    // load-more open, while a page of 4 ends it.
                    val isHasMore = beanList.size >= pageSize
                    appendItems(beanList)
                    // The inserted range starts after the old items: with 20 items before and 10
                    // appended, items.size is 30, so the range covers positions 20 to 29.
                    adapter?.apply { notifyItemRangeInserted(items.size - beanList.size, beanList.size) }
                    currentPage++
                    if (isHasMore) {
                        refreshLayout?.finishLoadMore()
                    } else {
                        onFinish?.invoke()
                        refreshLayout?.finishLoadMoreWithNoMoreData()
                    }
                } else {
                    // With a page limit, the last loadable page is startPage + maxPage - 1. For
                    // example, with startPage 1 and maxPage 3, pages are accepted until
                    // currentPage reaches 3, and any page arriving after that is dropped.
                    if (currentPage < (maxPage + startPage - 1)) {
                        appendItems(beanList)
                        adapter?.apply { notifyItemRangeInserted(items.size - beanList.size, beanList.size) }
                        currentPage++
                        if (currentPage < (maxPage + startPage - 1)) {
                            refreshLayout?.finishLoadMore()
                        } else {
                            onFinish?.invoke()
                            refreshLayout?.finishLoadMoreWithNoMoreData()
                        }
                    } else {
                        onFinish?.invoke()
                        refreshLayout?.finishLoadMoreWithNoMoreData()
                    }
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun appendItems(beanList: List<Any>) {
        val items = adapter?.items ?: return
        (items as? ArrayList<Any>)?.addAll(beanList) ?: adapter?.setItems(items + beanList)
    }

    /**
     * When noMore is set, onFinish is withheld from loadData and run once here, and load-more is
     * then closed regardless of page size or limit; for example, a full page of 10 with noMore
     * still ends paging.
     */
    fun loadDataAndComplete(
        beanList: List<Any>,
        isLoadMore: Boolean,
        noMore: Boolean,
        onFinish: (() -> Unit)? = null
    ) {
        loadData(beanList, isLoadMore, if (noMore) null else onFinish)
        if (noMore) {
            onFinish?.invoke()
            refreshLayout?.finishLoadMoreWithNoMoreData()
        }
    }

    fun withPageSize(pageSize: Int): PagingController {
        this.pageSize = pageSize
        return this
    }

    fun withMaxPage(maxPageCount: Int): PagingController {
        this.maxPage = maxPageCount
        return this
    }

    /**
     * An empty list shows the full error view, while a list that already has items keeps them and
     * only shows the message. Both branches stop the refresh and load-more spinners.
     */
    fun showError(error: Any, content: String) {
        if (adapter?.items?.isEmpty() == true) {
            stateView?.stateViewError(error, content)
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
        } else {
            stateView?.stateViewShowMessage(content)
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
        }
    }

    /**
     * Registers on the refresh layout set at call time, so nothing is registered if
     * withRefreshLayout has not run yet. nextPage is read when the footer fires.
     */
    fun onLoadMore(listener: (page: Int) -> Unit): PagingController {
        refreshLayout?.apply {
            setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    listener.invoke(nextPage)
                }
            })
        }
        return this
    }

    /**
     * Passes the last item in the list, cast unchecked to T; when there are no items, the
     * load-more event calls nothing.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> onLoadMoreList(listener: (item: T) -> Unit): PagingController {
        refreshLayout?.apply {
            setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    if (!adapter?.items.isNullOrEmpty()) {
                        listener.invoke(adapter!!.items.last() as T)
                    }
                }
            })
        }
        return this
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> onLoadMoreWithData(listener: (page: Int, item: T) -> Unit): PagingController {
        refreshLayout?.apply {
            setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    if (!adapter?.items.isNullOrEmpty()) {
                        listener.invoke(nextPage, adapter!!.items.last() as T)
                    }
                }
            })
        }
        return this
    }

    /**
     * A pull-to-refresh always asks for startPage; currentPage changes only when that page's data
     * reaches loadData.
     */
    fun onRefresh(listener: (page: Int) -> Unit): PagingController {
        refreshLayout?.apply {
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    listener.invoke(startPage)
                }
            })
        }

        return this
    }

    fun withStartPage(startPage: Int): PagingController {
        this.startPage = startPage
        return this
    }


    /** A page from the server: a refresh replaces the list, and no more pages ends load-more. */
    fun setPageData(list: List<Any>, isRefresh: Boolean, hasMore: Boolean) = loadDataAndComplete(list, !isRefresh, !hasMore)

    /** A failed refresh shows the error state; a failed load-more only ends the footer's wait. */
    fun onError(isRefresh: Boolean, message: String) {
        // Unlike showError, a failed refresh shows the error view even when items are already on
        // screen.
        if (isRefresh) {
            refreshLayout?.finishRefresh()
            stateView?.stateViewError(message, message)
        } else {
            refreshLayout?.finishLoadMore()
        }
    }
}
