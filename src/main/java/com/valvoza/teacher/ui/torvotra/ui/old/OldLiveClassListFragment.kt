/*
 * Shows a paged list of classes in a RecyclerView, loaded through a LivePresenter shared with the
 * host activity. initView wires the adapter, a RefreshManager for pull-to-refresh and load-more,
 * and observers that route the presenter's success and error results into the list or the state
 * views. The companion object holds the current class status and one refresh callback shared by
 * all instances, so a call to setClassStatus reloads whichever fragment registered last. Data
 * reloads on resume, on retry and after a lesson tap that is not locked, and onDestroyView resets
 * the status to All.
 */
package com.valvoza.teacher.ui.torvotra.ui.old

import android.graphics.Color
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ext2.Event
import app.ext2.observe
import com.valvoza.base.tools.ext.setLinearLayout
import app.ext2.string
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.ui.account.AccountUIApi
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.binder.BigClassItemBinder
import com.valvoza.teacher.ui.torvotra.manager.LiveClassListController
import com.valvoza.teacher.ui.torvotra.model.ClassItemInfo
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter
import kotlinx.android.synthetic.main.tbigclass_old_list_fragment.*
import kotlinx.coroutines.launch
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 旧的大班课列表
 */
open class OldLiveClassListFragment : BaseLazyFragment() {

    /**
     * This state is static, so the status outlives any single fragment and the last fragment to
     * run initView owns refreshCallback.
     */
    companion object {
        private var classStatus: LivePresenter.ClassStatus = LivePresenter.ClassStatus.All
        private var refreshCallback: () -> Unit = {}
        fun getClassStatus() = classStatus
        fun getRefreshCallback() = refreshCallback
        /**
         * The status is stored before the callback runs, so the registered fragment reloads with
         * the new status; before any registration the default callback does nothing.
         */
        fun setClassStatus(status: LivePresenter.ClassStatus) {
            classStatus = status
            getRefreshCallback().invoke()
        }

        fun setRefreshCallback(callback: () -> Unit) {
            refreshCallback = callback
        }
        fun newInstance() = OldLiveClassListFragment()
    }

    /** The search words the list asks for; empty lists every class. */
    protected open val keyword = ""

    /**
     * Scoped to the activity, so fragments in the same activity share one presenter and its result
     * streams.
     */
    private val presenter by lazy {
        ViewModelProviders.of(requireActivity())[LivePresenter::class.java]
    }
    private val listController by lazy {
        LiveClassListController(requireContext())
    }

    private var listAdapter: MultiTypeAdapter? = null
    private var refreshManager: RefreshManager? = null
    /**
     * Kept as a field so that onDestroyView can compare it by identity and clear only this
     * fragment's own registration.
     */
    private val refreshCall: () -> Unit = { refreshData() }

    override fun getLayoutId(): Int {
        return R.layout.torvotra_old_list_fragment
    }

    override fun initData() {
        initView()
    }

    open fun initView() {
        bigclas_rv.setLinearLayout()
        // Tells the container whether the list has left the top: true whenever the first fully
        // visible item is not position 0, including -1 when no item is fully visible.
        bigclas_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager =
                    bigclas_rv.layoutManager as LinearLayoutManager
                val completelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()

                OldLiveClassContainFragment.topLayoutCallback?.invoke(completelyVisibleItemPosition != 0)
            }
        })

        val adapter = MultiTypeAdapter()
        val bigClassBinder = BigClassItemBinder().apply {
            // openLivingRoom returns whether the lesson is locked; the list reloads only when it
            // is not.
            onLessonClick = { data, position, isPlayBack ->
                val isLock = listController.openLivingRoom(data, position, isPlayBack, "main")
                if (!isLock) {
                    refreshData()
                }
            }
        }
        adapter.register(
            ClassItemInfo::class.java,
            bigClassBinder
        )
        bigclas_rv.adapter = adapter
        listAdapter = adapter

        val refreshManager = RefreshManager()
        refreshManager.withRefreshLayout(topLayout)
        refreshManager.withAdapter(listAdapter)
        refreshManager.withStateView(this)
        // Paging starts at page 1 with 10 items per page, and the load-more listener receives the
        // next page number from the manager.
        refreshManager.withStartPage(1)
        refreshManager.withPageSize(10)
        refreshManager.withRefreshListener {
            refreshData()
        }
        refreshManager.withLoadMoreListener { nextPage ->
            presenter.getClassList(
                getClassStatus(),
                keyword,
                page = nextPage,
                isLoadMore = true
            )
        }
        this.refreshManager = refreshManager

        presenter.getClassListSuc().observe(this) {
            stateViewContent()
            // The last argument is true when the server reports no more pages, so load-more can
            // stop.
            this.refreshManager?.setData(it.data.list, it.isLoadMore, !it.data.hasMore)

        }

        presenter.getClassListError().observe(this) {
            stateViewContent()
            // The code is read from the wrapped exception first, then from the error itself; if
            // neither is a ValvozaException the code falls back to -1 and the error view is shown.
            val exception = it.exception as? ValvozaException ?: it as? ValvozaException
            // error code 1 shows the empty state instead of the error view
            if ((exception?.code ?: -1) == 1) {
                stateViewEmpty()
                // Both refresh and load-more are finished here because this branch does not pass
                // the result to the manager.
                topLayout?.finishRefresh()

                topLayout?.finishLoadMore()
            } else {
                this.refreshManager?.showError(it.isLoadMore, it)
            }
        }

        setRefreshCallback(refreshCall)
    }

    /**
     * Passes no page, so this is the first-page reload used by refresh, resume, retry and the
     * status callback.
     */
    private fun refreshData() {
        presenter.getClassList(
            getClassStatus(),
            keyword
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // setClassStatus invokes whatever callback is registered before the check below clears it.
        setClassStatus(LivePresenter.ClassStatus.All)
        // Another instance may have registered since, so the callback is cleared only if it is
        // still this one.
        if (getRefreshCallback() === refreshCall) setRefreshCallback {}
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun <T> onEvent(event: Event<T>) {
        when (event.code) {
            // On this event code the controller shows its conflict prompt for the "main" source.
            65569 -> {
                listController.showConflict("main")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        refreshData()
    }

    override fun stateViewEmpty() {
        // The empty view depends on the account: phone-only users get a bind-WeChat prompt,
        // WeChat-only users a bind-phone prompt, others a message naming the current status.
        if (CharacterManager.isOnlyPhoneNum()) {
            stateViewEmpty(
                R.layout.torvotra_live_bind_view,
                R.id.bindWx,
                -1,
                {
                    // Binding runs in a coroutine on the fragment's lifecycle, and the app
                    // restarts only if binding succeeds.
                    lifecycleScope.launch {
                        if (AccountUIApi.bindWx()) {
                            CharacterManager.restartApp()
                        }
                    }
                },
                {}
            )
            // Raises the state view's child at index 3 above its siblings.
            getStateView()?.getView(3)?.bringToFront()
        } else if (CharacterManager.isOnlyWeChat()) {
            stateViewEmpty(
                R.layout.torvotra_live_bind_view_phone,
                R.id.bindPhone,
                -1,
                {
                    lifecycleScope.launch {
                        if (AccountUIApi.bindPhone()) {
                            CharacterManager.restartApp()
                        }
                    }
                },
                {}
            )
            getStateView()?.getView(3)?.bringToFront()
        } else {
            val emptyTxt = String.format(string(R.string.torvotra_search_old_empty_text), getClassStatus().desc)
            stateViewEmpty(R.mipmap.appui_empty_view_course, emptyTxt)
        }
        getStateView()?.getView(2)?.setBackgroundColor(Color.WHITE)
        // Reports the list as away from the top while the empty view is shown.
        OldLiveClassContainFragment.topLayoutCallback?.invoke(true)
    }
}
