/*
 * Lists live items for one state taken from the fragment arguments, loading them page by page
 * through a RefreshManager backed by LiveListPresenter. initData creates the presenter, gives it
 * liveState, builds the list and its observers, and then requests the first page. Presenter
 * results reach the RefreshManager through the liveList and failure LiveData, and the
 * RefreshManager fills the MultiTypeAdapter. Event-bus messages carrying a LiveItem are matched to
 * rows by aliveId. Depending on the event code and the list state, the matching row is patched and
 * redrawn or removed. Views are found by id and cached until the view is destroyed.
 */
package com.valvoza.manager.ui.live.manage

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.base.log.Logger
import com.valvoza.base.theme.ThemeColors
import app.ext2.Event
import com.valvoza.base.tools.app.getArgument
import com.valvoza.base.tools.ext.addDivider
import ui.dp2px
import com.valvoza.base.tools.ext.linear
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.manager.ui.live.R
import com.valvoza.manager.ui.live.api.LiveDetailMode
import com.valvoza.manager.ui.live.manage.binder.LiveItemBinderHelper
import com.valvoza.manager.ui.live.model.LiveItem
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.topPadding

class LiveListFragment : BaseLazyFragment() {
    companion object {
        /**
         * This is the default when no state argument is given. Several event branches treat -1 as
         * the list whose rows are updated in place instead of removed.
         */
        private const val NO_STATE = -1
        const val LIVE_STATE_KEY = "liveState"
    }

    /**
     * Filled by find() and emptied in onDestroyView.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Assigned in initData. refresh() checks isInitialized, so calls made before then are ignored.
     */
    lateinit var presenter: LiveListPresenter

    private var adapter: MultiTypeAdapter? = null
    private var listHelper: RefreshManager? = null
    /**
     * Copied into presenter.liveType to select which list is loaded.
     */
    var liveState: Int = NO_STATE

    override fun getLayoutId(): Int = R.layout.fragment_live_list

    override fun initData() {
        presenter = ViewModelProvider(this).get(LiveListPresenter::class.java)
        // Set before initView and the first getLiveList, so the binder and the first request both
        // see this state.
        presenter.liveType = liveState
        initView()
        presenter.getLiveList()
    }

    /**
     * Only reloads when showLoading is true. With the default false, the call does nothing.
     */
    fun refresh(showLoading: Boolean = false) {
        if (!::presenter.isInitialized) return
        if (showLoading) {
            stateViewLoading()
            presenter.getLiveList()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readLiveState()
    }

    private fun readLiveState() {
        // A missing argument falls back to NO_STATE.
        liveState = getArgument<Int>(LIVE_STATE_KEY) ?: NO_STATE
    }

    /**
     * Each branch scans every adapter row and acts only on LiveItem rows whose aliveId equals the
     * event's LiveItem. Payloads of any other type are ignored.
     */
    override fun <T> onEvent(event: Event<T>) {
        super.onEvent(event)
        val value = event?.data
        val eventType = event?.code

        when (eventType) {
            -900825893 -> {
                // Copies only the fields that differ, then redraws that row.
                adapter?.items?.let { items ->
                    items.forEachIndexed { index, item ->
                        if (item is LiveItem && value is LiveItem) {
                            if (item.aliveId == value.aliveId) {
                                Logger.debug("更换信息：$value")
                                if (item.title != value.title) {
                                    item.title = value.title
                                }

                                if (item.coverUrl != value.coverUrl) {
                                    item.coverUrl = value.coverUrl
                                }

                                if (item.price != value.price) {
                                    item.price = value.price
                                }

                                if (item.mode != value.mode) {
                                    item.mode = value.mode
                                }

                                if (item.liveStatus != value.liveStatus) {
                                    item.liveStatus = value.liveStatus
                                }

                                adapter?.notifyItemChanged(index)
                            }
                        }
                    }
                }
            }
            1924808380 -> {
                adapter?.items?.let { items ->
                    items.forEachIndexed { index, item ->
                        if (item is LiveItem && value is LiveItem) {
                            if (item.aliveId == value.aliveId) {
                                LiveItemBinderHelper.removeItemAndNotify(adapter!!, index)
                            }
                        }
                    }
                }

            }

            1210494811, 1818491336 -> {
                adapter?.items?.let { items ->
                    items.forEachIndexed { index, item ->
                        if (item is LiveItem && value is LiveItem) {
                            if (item.aliveId == value.aliveId) {
                                // This reads the state stored on LiveManageActivity, not this
                                // fragment's liveState. When it is -1, the shelf status is updated
                                // in place; otherwise the row is removed.
                                if (LiveManageActivity.liveState == -1) {
                                    item.shelfStatus = value.shelfStatus
                                    adapter?.notifyItemChanged(index)
                                } else {
                                    LiveItemBinderHelper.removeItemAndNotify(adapter!!, index)
                                }
                            }
                        }
                    }
                }
            }
            -396857282 -> {
                adapter?.items?.let { items ->
                    items.forEachIndexed { index, item ->
                        if (item is LiveItem && value is LiveItem) {
                            if (item.aliveId == value.aliveId) {
                                // In the -1 list, the status and subscribe count are refreshed. In
                                // list 2 the row is removed, and any other state ignores the
                                // event.
                                when (liveState) {
                                    -1 -> {
                                        item.liveStatus = value.liveStatus
                                        item.subscribeCount = value.subscribeCount
                                        adapter?.notifyItemChanged(index)
                                    }
                                    2 -> LiveItemBinderHelper.removeItemAndNotify(adapter!!, index)
                                }
                            }
                        }
                    }
                }
            }
            1359830274 -> {
                adapter?.items?.let { items ->
                    items.forEachIndexed { index, item ->
                        if (item is LiveItem && value is LiveItem) {
                            if (item.aliveId == value.aliveId) {
                                // This branch is keyed on presenter.liveType. -1 updates the
                                // subscribe count, 1 removes the row, and other values do nothing.
                                when (presenter.liveType) {
                                    -1 -> {
                                        item.subscribeCount = value.subscribeCount
                                        adapter?.notifyItemChanged(index)
                                    }
                                    1 -> LiveItemBinderHelper.removeItemAndNotify(adapter!!, index)
                                }

                            }
                        }
                    }
                }
            }
            1286148294 -> {
                // The LiveDetailMode is passed on only when the host activity is a
                // LiveManageActivity.
                if (value is LiveDetailMode) {

                    when (val activity = requireActivity()) {
                        is LiveManageActivity -> activity.updateView(value)
                    }
                }
            }
        }
    }

    /**
     * Returning true subscribes the fragment to bus events, so onEvent receives them.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    private fun onLoadResult(result: BaseViewModel.Success<BaseViewModel.DataPage<LiveItem>>) {

        // isLoadMore tells the manager whether to append or replace the rows, and isLastPage stops
        // further load-more.
        listHelper?.setData(
            result.data.list, result.isLoadMore,
            result.data.isLastPage
        )
    }

    private fun onLoadFailure(failure: BaseViewModel.Failure) {
        listHelper?.showError(failure.code, failure.content)
    }

    private fun initView() {

        (find(R.id.recycler_view) as RecyclerView).apply {
            linear()
            // The same 12dp is used for the divider size and for the list's top padding.
            addDivider(ThemeColors.getColor(R.color.live_divider), dp2px(12f))
            this.topPadding = dp2px(12f)
        }

        val activity = requireActivity() as AppCompatActivity
        adapter = MultiTypeAdapter()
        (find(R.id.recycler_view) as RecyclerView).adapter = adapter
        val live = with(LiveItemBinderHelper) {
            // When the binder invokes the trailing lambda, the list is cleared through the refresh
            // manager and marked as the last page.
            getLiveItemBinder(activity = activity, presenter = presenter, listAdapter = adapter!!) {
                listHelper?.setData(
                    emptyList(),
                    false,
                    true
                )
            }
        }

        adapter?.register(LiveItem::class.java, live)

        listHelper = RefreshManager().apply {
            bindRefreshLayout(find(R.id.refresh_layout) as SmartRefreshLayout)
            bindAdapter(adapter)
            bindHost(this@LiveListFragment)
            // Pages are numbered from 1 with 10 items each. On load-more, the manager's current
            // page is passed to the presenter.
            setStartOffset(1)
            withPageSize(10)
            withOnRefresh {
                presenter.getLiveList()
            }
            setOnLoadMore { currentPage ->
                presenter.getLiveList(
                    page = currentPage,
                    refresh = true
                )
            }
        }


        // Both observers follow the fragment's lifecycle, and each emission goes to onLoadResult
        // or onLoadFailure.
        presenter.liveList.observe(this) {
            onLoadResult(it)
        }

        presenter.failure.observe(this) {
            onLoadFailure(it)
        }

    }

    override fun stateViewEmpty() {
        // The empty state uses the live-list layout with click handlers that do nothing.
        stateViewEmpty(R.layout.view_live_list_empty, 0, 0, {}, {})
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        // Retry requests the list with the presenter's default arguments.
        presenter.getLiveList()
    }

    /**
     * Looks up a view of this fragment by id, caching the result.
     * @param id View ID to search for.
     * @return The view found / null.
     */
    fun find(id: Int): View? {
        return viewCache.getOrPut(id) {
            // If the fragment has no view or the id is not found, the function returns null
            // without caching, so a later call can still find the view.
            view?.findViewById<View>(id) ?: return null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so they are dropped before a new view is
        // created.
        viewCache.clear()
    }
}
