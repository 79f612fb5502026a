/*
 * Shows a paged catalog of column items in a RecyclerView inside a SmartRefreshLayout, loading
 * pages through the activity-scoped AlsaRaCatalogPresenter and redrawing in its
 * onGetColumnListData callback. initData reads the arguments, wires views and listeners, then asks
 * FendeVikManager for a last-studied entry to choose between a plain refresh and a load anchored
 * on that resource. Pull-down fetches the page before the first row in reversed sort order, and
 * load-more fetches the page after the last row. A floating "last study" layout slides in or out
 * through lastStudyFloatLayoutVisibility, depending on whether the presenter's FendeVik position
 * is on screen; tapping it scrolls there or reloads. Audio metadata changes update the playing
 * flags of the rows.
 */
package com.valvoza.shop.ui.alsara

import android.support.v4.media.MediaMetadataCompat
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.audio.ui.api.AudioLauncher
import com.valvoza.base.tools.view.clickWithTrigger
import app.ext2.fragmentArgument
import app.ext2.fragmentString
import app.ext2.gone
import app.ext2.isNotNullOrBlank
import app.ext2.isShowing
import app.ext2.postDelay
import app.ext2.visible
import app.ext2.visibleOrGone
import app.log.logDebug
import app.log.logDebugTagged
import app.player.Registry
import app.player.RequestFactory
import app.analytics.trackAppClickPage
import ui.getScreenHeight
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import ui.dp2px
import com.valvoza.shop.sdk.report.fendevik.FendeVikManager
import com.valvoza.student.ui.ixdelia.adapter.AlsaRaCatalogAdapter
import app.alsara.route.model.ColumnItem
import app.alsara.route.model.ColumnViewState
import com.valvoza.shop.ui.alsara.presenter.AlsaRaCatalogPresenter
import com.valvoza.shop.ui.alsara.presenter.AlsaRaCatalogPresenter.ReqDataType
import com.valvoza.shop.ui.alsara.presenter.AlsaRaPresenter
import com.valvoza.shop.ui.alsara.widget.ICatalogContainer
import com.valvoza.merchant.core.ui.smartrefresh.SmartLayoutFooter
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BarUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.support.v4.withArguments
import org.json.JSONArray

/**
 * 小专栏目录Fragment
 */
class AlsaRaCatalogFragment : BaseColumnFragment() {

    /**
     * Time of the last accepted item click; clickItem drops any tap that comes within 500 ms of
     * it.
     */
    private var lastClickTime = 0L

    private lateinit var catalogAdapter: AlsaRaCatalogAdapter
    /**
     * Scoped to the host activity, so fragments of the same activity share one instance; first
     * access registers this fragment's list and refresh callbacks, and requireActivity throws if
     * the fragment is not attached yet.
     */
    private val presenter by lazy {
        ViewModelProviders.of(requireActivity())[AlsaRaCatalogPresenter::class.java].apply {
            setOnGetColumnListData(this@AlsaRaCatalogFragment::onGetColumnListData)
            setGetColumnListDataAll(this@AlsaRaCatalogFragment::refreshList)
        }
    }
    /**
     * Activity-scoped presenter whose optional callbacks (onRangeChanged, onJumpToPosition,
     * onHasDataChanged) are invoked to report range, scroll and empty-state changes to the host.
     */
    private val presenterMain by lazy {
        ViewModelProviders.of(requireActivity())[AlsaRaPresenter::class.java]
    }
    /**
     * True until the first item click; reSetShowLastLayout uses it so its visibility change runs
     * only once.
     */
    private var isShowFendeVik = true
    /**
     * The host activity must implement ICatalogContainer, otherwise this cast throws
     * ClassCastException.
     */
    private val catalog: ICatalogContainer get() = requireActivity() as ICatalogContainer
    private val lastStudyFloatLayout get() = catalog.lastStudyFloatLayout

    @Suppress("PropertyName")
    var TAG = "ceshi123"

    /**
     * Observed in initObserver to animate the float layout; written with postValue, so only the
     * latest posted value reaches the observer on the main thread.
     */
    val lastStudyFloatLayoutVisibility = MutableLiveData<Boolean>(false)// 小学习条是否显示

    /**
     * Last completely visible adapter position, recorded by showOrHideLastStudyFloatLayout;
     * gotoFendeVik compares it with the target to choose the scroll direction. It stays -1 until
     * first measured.
     */
    private var lastVisibleItem = -1
    /**
     * Adapter data index currently flagged isFendeVik, kept so updateItemSelection can clear the
     * flag on the previous row.
     */
    private var lastStudyItemIndex = -1 // 上次学习的item下标

    private fun audioObserver() {
        // When AudioLauncher returns no player, no observer is registered; otherwise each
        // non-blank media id launches a coroutine that updates the rows' playing state.
        AudioLauncher.getAudioPlayer()?.let { audioPlayer ->
            audioPlayer.currentMetadata.observe(this, Observer { nowPlaying ->
                nowPlaying?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID).orEmpty().apply {
                    if (isNotNullOrBlank()) {
                        lifecycleScope.launch {
                            // runCatching keeps an exception from updateItem from escaping the
                            // coroutine; both outcomes only log.
                            runCatching {
                                updateItem(this@apply, audioPlayer.isPlaying.value ?: false)
                            }.onSuccess {
                                logDebugTagged("", TAG)
                            }.onFailure {
                                logDebugTagged("", TAG)
                            }
                        }
                    }
                }
            })
        }
    }


    private fun clickItem(position: Int, isJumpPage: Boolean) {
        // Debounce: with lastClickTime at 10000 ms, a tap at 10300 ms returns here and a tap at
        // 10600 ms passes.
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return
        }
        lastClickTime = System.currentTimeMillis()
        // lastClickTime is already updated, so a denied tap that only shows the toast also starts
        // the 500 ms debounce.
        if (!presenter.isHasShade()) {
            ToastUtils.showShort(fragmentString(R.string.lc_no_equity))
            return
        }
        reSetShowLastLayout()
        presenter.playItem(position, isJumpPage)
        handlerClickItem(position)
        // The clicked row becomes current, so the float layout is hidden after each accepted
        // click.
        lastStudyFloatLayoutVisibility.postValue(false)
    }


    private fun getColumnListData(lastId: String = "", reqDataType: ReqDataType) {
        // Returns without a request while the fragment has no context. The type array sent below
        // holds the same resource types that handlerClickItem branches on.
        if (context == null) return
        val builder = RequestFactory.getInstance().fillParams(
            sortField,
            6,
            JSONArray().put(1).put(2).put(3).put(4).put(20).put(45),
            lastId,
            0,
            20,
            getRequestRangeState(),
            "",
            0
        )
        presenter.getColumnListData(builder, reqDataType)
    }

    private fun getColumnListDataFirst() {
        // Arms the one-time jump in onGetColumnListData. A null last-study result loads from the
        // start; otherwise the entry is stored in Registry.entries under sortField and the page is
        // loaded around that resource.
        sortAscending = true
        FendeVikManager.getFendeVik(sortField) {
            if (it == null) {
                getColumnListData(reqDataType = ReqDataType.LOAD_REFRESH)
            } else {
                Registry.entries[sortField] = Registry.Entry(it.resourceId, it.columnId)
                getColumnListData(
                    it.resourceId,
                    ReqDataType.LOAD_DATA_ABOUT_LAST_LEARN_BY_VIEW
                )
            }
        }
    }


    private fun getColumnListDataLast() {
        // Pull-down anchor is the first row's resourceId; an empty list sends an empty anchor.
        val requestIdMap = getFirstLastRequestIds()
        val lastId = requestIdMap?.get("first")?.get(0) ?: ""
        getColumnListData(lastId, ReqDataType.LOAD_LAST)
    }

    private fun getColumnListDataNext() {
        val requestIdMap = getFirstLastRequestIds()
        // Load-more anchor is the last row's resourceId; an empty list sends an empty anchor.
        val lastId = requestIdMap?.get("last")?.get(0) ?: ""
        getColumnListData(lastId, ReqDataType.LOAD_NEXT)
    }

    private fun isFendeVikAvailable() = presenter.getHasFendeVik()

    /**
     * @return -1 找不到
     */
    private fun getFendeVikItemPosition(): Int {
        // Turns the presenter's data index into an adapter position by adding the header count,
        // e.g. index 5 with one header gives 6; -1 stays -1.
        var pos = presenter.getFendeVikPosition().value ?: -1
        if (pos != -1) pos += catalogAdapter.headerLayoutCount
        return pos
    }

    private fun getFirstLastRequestIds(): HashMap<String, MutableList<String>>? {
        // Builds "first" and "last" entries of [resourceId, sortField]; with a single row both
        // carry the same id, and an empty list gives null. Callers read only index 0.
        if (catalogAdapter.data.size > 0) {
            val requestIdMap = HashMap<String, MutableList<String>>(2)
            val itemFirst = catalogAdapter.data[0]

            val resultFirst = mutableListOf<String>()

            resultFirst.add("${itemFirst.resourceId}")

            resultFirst.add(sortField)
            requestIdMap["first"] = resultFirst

            val itemLast = catalogAdapter.data[catalogAdapter.data.size - 1]
            val resultLast = mutableListOf<String>()
            resultLast.add("${itemLast.resourceId}")
            resultLast.add(sortField)
            requestIdMap["last"] = resultLast
            return requestIdMap
        }
        return null
    }

    /**
     * 顺序排序用于请求接口，下拉时在此基础上取反向
     */
    private fun getRequestRangeState(): String {
        // While a pull-down is running (isLoading), ascending and descending are swapped so the
        // request runs backwards from the first row; any other state value passes through
        // unchanged.
        var state = presenter.getCurrentRangeStateLittle()
        if (isDownPullLoadMore()) {
            if (presenter.getCurrentRangeStateLittle() == sortDescValue) {
                state = sortAscValue
            } else if (presenter.getCurrentRangeStateLittle() == sortAscValue) {
                state = sortDescValue
            }
        }
        return state
    }

    private fun gotoHead() {
        // Scrolls to the top only when the list has rows.
        if (catalogAdapter.data.size > 0) {
            requireView().findViewById<RecyclerView>(R.id.section_layout)
                .scrollToPosition(0)
        }
    }

    private fun gotoFendeVik() {
        // Does nothing without a last-study record. If the item is not among the loaded rows, the
        // list is reloaded around it; if it is, scrolling happens only while the list is idle.
        if (!isFendeVikAvailable()) {
            return
        }
        // 一.判断上次学习是否在列表中
        val fendeVikItemPosition = getFendeVikItemPosition()
        // (1)不在列表中，重新请求
        if (fendeVikItemPosition == -1) {
            getColumnListDataFirst()
        }
        // (2)在列表中
        else if (fendeVikItemPosition >= 0) {
            val listRy = requireView().findViewById<RecyclerView>(R.id.section_layout)
            if (listRy.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                val activity = requireActivity() as ICatalogContainer
                activity.unfoldHeand()
                var toPosition = fendeVikItemPosition
                showOrHideLastStudyFloatLayout(false)
                // Overshoots forward by two, e.g. target 10 with lastVisibleItem 6 scrolls to 12
                // so the row comes up past the bottom edge; backward it undershoots by three, e.g.
                // 10 becomes 7, and 2 becomes -1, which is clamped to 0.
                if (toPosition > lastVisibleItem) { // 跳转item后面
                    // 增加offset条目上的显示
                    toPosition += 2
                    listRy.smoothScrollToPosition(toPosition)
                    // After 500 ms the scroll is treated as done and the float layout is hidden.
                    this.activity?.postDelay(500) {
                        lastStudyFloatLayoutVisibility.postValue(false) // 说明已跳转过去
                    }
                } else { // 跳转item之前
                    toPosition -= 3
                    listRy.smoothScrollToPosition(if (toPosition > 0) toPosition else 0)
                    this.activity?.postDelay(500) {
                        lastStudyFloatLayoutVisibility.postValue(false) // 说明已跳转过去
                    }
                }
            }
        }
    }

    private fun handlerClickItem(position: Int) {
        // Type 1 marks the row finished and redraws it; types 2, 3, 4, 20 and 45 only clear
        // isDataLoaded. Other types and a null item change nothing, and a null item cannot reach
        // the !! because its null type matches no branch.
        val item: ColumnItem? = catalogAdapter.getItem(position)
        when (item?.resourceType) {
            1 -> {
                isDataLoaded = true
                item!!.isFinish = 1
                catalogAdapter.setData(position, item)
            }

            2, 3, 4, 20, 45 -> {
                isDataLoaded = false
            }
        }
    }


    private fun initFendeVikLayout() {
        lastStudyFloatLayout?.let {
            // Tapping the float layout scrolls to the last-studied row and reports an analytics
            // click.
            it.clickWithTrigger {
                gotoFendeVik()
                lastStudyFloatLayout.trackAppClickPage(
                    pageName = "",
                    elementName = "",
                    itemName = "回到上次学习"
                )

            }
        }

    }

    private fun initObserver() { // 小学习条是否显示
        // The float layout slides whenever its visibility LiveData changes.
        lastStudyFloatLayoutVisibility.observe(this, Observer { isShow ->
            animateLastStudyFloatLayout(isShow)
        }) // 上次学习的item位置
        // Each new presenter FendeVik position moves the isFendeVik highlight in the adapter.
        presenter.getFendeVikPosition().observe(
            this,
            Observer<Int> { currentPosition -> updateItemSelection(currentPosition) })
    }


    private fun isDownPullLoadMore(): Boolean {
        // isLoading is set by the pull-down listener and cleared in onGetColumnListData, so it
        // also marks a pull-down in progress.
        return isLoading
    }

    private fun hasItemWithId(id: String) = catalogAdapter.data.any { it.resourceId == id }

    private fun reSetShowLastLayout() {
        // Runs only on the first click; if no last-study record exists it makes the float layout
        // visible, while its translation still decides whether it is on screen.
        if (isShowFendeVik) {
            if (!isFendeVikAvailable()) {
                lastStudyFloatLayout?.visibleOrGone(true)
            }
            isShowFendeVik = false
        }
    }

    private fun setCatalogView() {
        // Row clicks play and jump; child clicks jump unless the child is the play button.
        catalogAdapter = AlsaRaCatalogAdapter()
        catalogAdapter.setHasPermission(presenter.isHasPermission())
        catalogAdapter.setOnItemClickListener { _, _, position ->
            clickItem(position, true)
        }
        catalogAdapter.setOnItemChildClickListener { _, view, position ->
            clickItem(position, view.id != R.id.btn_item_play)
        }
        val layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.section_layout).setHasFixedSize(true)

        requireView().findViewById<RecyclerView>(R.id.section_layout).layoutManager =
            layoutManager
        requireView().findViewById<RecyclerView>(R.id.section_layout).adapter =
            catalogAdapter
        (requireView().findViewById<RecyclerView>(R.id.section_layout).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        requireView().findViewById<RecyclerView>(R.id.section_layout).itemAnimator?.changeDuration = 0L
        requireView().findViewById<RecyclerView>(R.id.section_layout)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Every scroll state change records the last visible row; the float layout is
                    // re-evaluated only when scrolling stops.
                    showOrHideLastStudyFloatLayout(newState == RecyclerView.SCROLL_STATE_IDLE)
                }
            })
    }

    private fun setRefreshListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl)
            .setRefreshFooter(SmartLayoutFooter(activity!!.applicationContext))
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setEnableAutoLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadMoreWhenContentNotFull(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setEnableOverScrollDrag(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setEnableFooterFollowWhenNoMoreData(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            // isLoading must be set before the request so getRequestRangeState reverses the order
            // for the earlier page.
            isLoading = true
            getColumnListDataLast()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadMoreListener {
            getColumnListDataNext()
        }
    }

    /**
     * 显示新加载数据条数的提示
     */
    private fun showDataLoadedHint(moreDataSize: Int) {
        // A positive count shows the banner for one second; zero or a negative count hides it at
        // once.
        if (moreDataSize > 0) {
            requireView().findViewById<View>(R.id.column_item_show_load).visible()
            requireView().findViewById<View>(R.id.column_item_show_load)
                .findViewById<TextView>(R.id.tv).text = "" + moreDataSize + ""
            activity?.postDelay(1000) {
                requireView().findViewById<View>(R.id.column_item_show_load).gone()
            }
        } else {
            requireView().findViewById<View>(R.id.column_item_show_load).gone()
        }
    }

    private fun toggleHeaderLayout(hasMoreData: Boolean) {
        // Callers pass !lastStatus. With true, the app bar opens, pull-down is disabled and
        // click_check_all is hidden with zero padding; with false, pull-down is enabled and
        // overscroll bounce is turned off.
        if (hasMoreData) {
            catalog.openAppbar()
            requireView().findViewById<SmartRefreshLayout>(R.id.srl).setEnableRefresh(false)
            requireView().findViewById<View>(R.id.click_check_all).gone()
            requireView().findViewById<View>(R.id.click_check_all).setPadding(0, 0, 0, 0)
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.srl).setEnableRefresh(true)
            requireView().findViewById<SmartRefreshLayout>(R.id.srl).setEnableOverScrollBounce(false)

        }
    }


    private fun showOrHideLastStudyFloatLayout(isIdle: Boolean) {
        // Without a last-study record the layout hides, and with one that is not among the loaded
        // rows it shows; both cases skip the geometry below.
        if (!isFendeVikAvailable()) {
            lastStudyFloatLayoutVisibility.postValue(false)
            return
        }
        if (getFendeVikItemPosition() == -1) {
            lastStudyFloatLayoutVisibility.postValue(true)
            return
        }
        val layoutManager =
            requireView().findViewById<RecyclerView>(R.id.section_layout)!!.layoutManager as? LinearLayoutManager
                ?: return
        val last = layoutManager.findLastCompletelyVisibleItemPosition()
        lastVisibleItem = last
        // When not idle, only lastVisibleItem is updated.
        if (!isIdle) return
        val fendeVikItemPosition = getFendeVikItemPosition()
        val fendeVikView = layoutManager.findViewByPosition(fendeVikItemPosition)

        val showHintTopLayout = requireView().findViewById<View>(R.id.click_check_all)!!
        val isShowHintTopLayout = showHintTopLayout.isShowing()
        //实现view_y不能小于LayoutY的偏移量
        val layoutY: Int = if (isShowHintTopLayout) {
            val lastPositionView = layoutManager.findViewByPosition(last)
            -(lastPositionView?.height ?: 0)
        } else {
            if ((requireView().findViewById<SmartRefreshLayout>(R.id.srl)!!.refreshFooter as SmartLayoutFooter).isNoMoreData == true) {
                val dimen = dp2px(62f)
                val lastPositionView = layoutManager.findViewByPosition(last)
                dimen - (lastPositionView?.height ?: 0)
            } else {
                val dimen = dp2px(52f)
                val lastPositionView = layoutManager.findViewByPosition(last)
                dimen - (lastPositionView?.height ?: 0)
            }
        }
        // Shows the layout if the item is missing, has no laid-out view, sits above the threshold,
        // lies past the row after the last visible one, or its top falls below the screen once
        // header, status bar and 44 dp are added.
        val showLayout = isFendeVikAvailable() &&
                when {
                    getFendeVikItemPosition() == -1 -> {//列表中没找到
                        true
                    }

                    fendeVikView == null -> {//在列表中,但当前未显示
                        true
                    }

                    fendeVikView.y < layoutY -> {//在列表中,但位于可见第一条之前
                        true
                    }

                    getFendeVikItemPosition() > last + 1 -> {//在列表中,但位于可见最后一条之后
                        true
                    }

                    ColumnViewState.headerHeight() + fendeVikView.y + BarUtils.getStatusBarHeight() + dp2px(44f) > getScreenHeight() -> {//列表中可见,但Fragment当前可见区域并不可见
                        true
                    }

                    else -> {
                        false
                    }
                }
        lastStudyFloatLayoutVisibility.postValue(showLayout)
    }


    fun refreshList() {
        // Registered as a presenter callback: arms the one-time jump, tells the host to jump to
        // -1, then reloads from the start.
        sortAscending = true
        presenterMain.onJumpToPosition?.invoke(-1)
        getColumnListData(reqDataType = ReqDataType.LOAD_REFRESH)
    }

    /**
     * Indices are data indices, without the header offset that getFendeVikItemPosition adds;
     * getOrNull makes -1 or out-of-range values skip the update.
     */
    fun updateItemSelection(currentPosition: Int) {
        val lastPosition = lastStudyItemIndex //记录上次选中的位置
        lastStudyItemIndex = currentPosition
        catalogAdapter.data.getOrNull(lastPosition)?.also { // 保证不是空，不报错
            if (it.isFendeVik) {
                it.isFendeVik = false
                catalogAdapter.setData(lastPosition, it)
            }
        }

        catalogAdapter.data.getOrNull(currentPosition)?.also {
            it.isFendeVik = true
            catalogAdapter.setData(currentPosition, it)
        }
    }


    fun onGetColumnListData(
        data: List<ColumnItem>?,
        dataSize: Int,
        nextStatus: Boolean,
        lastStatus: Boolean,
        reqDataType: ReqDataType
    ) {
        // Work common to every load: report the range, end the loading flag, and show the float
        // layout only when a last-study record exists.
        presenterMain.onRangeChanged?.invoke(presenter.getCurrentRangeStateLittle())
        isLoading = false
        lastStudyFloatLayout?.visibleOrGone(isFendeVikAvailable())
        when (reqDataType) {
            ReqDataType.LOAD_REFRESH -> {
                // Refresh replaces the rows, closes both indicators, sets the header state and
                // enables load-more only when nextStatus is true.
                catalogAdapter.setNewData(data)
                requireView().findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                toggleHeaderLayout(!lastStatus)
                requireView().findViewById<SmartRefreshLayout>(R.id.srl).finishLoadMore()
                requireView().findViewById<SmartRefreshLayout>(R.id.srl)
                    .setEnableLoadMore(nextStatus)
            }

            ReqDataType.LOAD_LAST -> {
                // These branches redraw the adapter's current list instead of calling setNewData.
                catalogAdapter.notifyDataSetChanged()
                requireView().findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                // When an earlier page exists the loaded count is shown; otherwise pull-down is
                // switched off through toggleHeaderLayout(true).
                if (lastStatus) {
                    showDataLoadedHint(dataSize)
                } else {
                    toggleHeaderLayout(true)
                }
            }

            ReqDataType.LOAD_NEXT -> {
                catalogAdapter.notifyDataSetChanged()
                requireView().findViewById<SmartRefreshLayout>(R.id.srl).finishLoadMore()
                // Load-more stays enabled until a response reports no next page.
                if (!nextStatus) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadMore(false)
                }
            }

            ReqDataType.LOAD_DATA_ABOUT_LAST_LEARN_BY_VIEW -> {
                // Same handling as LOAD_REFRESH, for the load anchored on the last-studied
                // resource.
                catalogAdapter.setNewData(data)
                requireView().findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                toggleHeaderLayout(!lastStatus)
                requireView().findViewById<SmartRefreshLayout>(R.id.srl).finishLoadMore()
                requireView().findViewById<SmartRefreshLayout>(R.id.srl)
                    .setEnableLoadMore(nextStatus)
            }

            else -> {}
        }
        // sortAscending is set by getColumnListDataFirst and refreshList; the first response after
        // that clears it, tells the host to jump to 0, then scrolls to the last-studied row or to
        // the top, so later pages never scroll.
        if (sortAscending) {
            sortAscending = false
            presenterMain.onJumpToPosition?.invoke(0)
            when (reqDataType) {
                ReqDataType.LOAD_DATA_ABOUT_LAST_LEARN_BY_VIEW -> {
                    gotoFendeVik()
                }

                ReqDataType.LOAD_REFRESH -> {
                    gotoHead()
                }

                else -> {}
            }
        }
        // Re-evaluated after 500 ms, once the new rows have been laid out.
        activity?.postDelay(500) {
            showOrHideLastStudyFloatLayout(true)
        }

        //点击了大章节的处理
        if (presenter.isClickSelect()) {
            activity?.postDelay(500) {
                requireView().findViewById<RecyclerView>(R.id.section_layout)
                    .scrollToPosition(0)
                presenter.setClickSelect(false)
            }
        }
        // Reports to the host whether the list has any rows.
        if (catalogAdapter.data.size == 0) {
            presenterMain.onHasDataChanged?.invoke(false)
        } else {
            presenterMain.onHasDataChanged?.invoke(true)
        }
    }

    fun animateLastStudyFloatLayout(visibleStatus: Boolean) {
        // Slides in to translationX 0 or out by its own width over 120 ms; a width of 0 before
        // layout leaves it in place.
        lastStudyFloatLayout?.let { lastStudyFloatLayout ->
            if (visibleStatus) {
                lastStudyFloatLayout.animate().translationX(0f).setDuration(120).start()
            } else {
                lastStudyFloatLayout.animate().translationX(lastStudyFloatLayout.width.toFloat())
                    .setDuration(120).start()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.lc_fragment_course_catalog

    suspend fun updateItem(id: String?, isPlaying: Boolean = true) =
        withContext(Dispatchers.IO) { // 更新听单UI 显示
            run {
                if (id != null && catalogAdapter.data.size != 0) {
                    if (hasItemWithId(id)) {
                        catalogAdapter.data.forEachIndexed { index, item ->
                            if (item.resourceId == id) {
                                item.isPlaying = isPlaying
                                if (isPlaying) {
                                    item.isFendeVik = true
                                    presenter.updateFendeVikItem(index, item)
                                }
                            } else {
                                item.isPlaying = false
                                item.isFendeVik = false
                            }
                        }
                        withContext(Dispatchers.Main) {
                            catalogAdapter.notifyDataSetChanged()
                        }
                        logDebug("")
                    }
                }
            }
        }


    override fun initData() {
        // The order matters: the presenter is created here with its callbacks, and the !! throws
        // when the resource id argument is missing. catalogAdapter is set up before
        // getColumnListDataFirst and audioObserver, both of which reach the lateinit adapter.
        presenter.parentId = fragmentArgument<String>(KEY_RESOURCE_ID)!!
        presenter.setColumnImgUrl(fragmentArgument(KEY_IMG_URL))
        presenter.setColumnTitle(fragmentArgument(KEY_TITLE))
        presenter.setColumnId(presenter.parentId)
        setSortField(presenter.parentId)
        sortField = presenter.parentId
        setCatalogView()
        setRefreshListener()
        initFendeVikLayout()
        initObserver()
        getColumnListDataFirst()
        audioObserver()
    }

    companion object {
        const val KEY_RESOURCE_ID = "resourceId"
        const val KEY_IMG_URL = "imgUrl"
        const val KEY_TITLE = "title"

        /**
         * Stores the arguments under the keys initData reads; only resourceId is required, and
         * imgUrl and title may be null.
         */
        fun newInstance(
            resourceId: String,
            imgUrl: String?,
            title: String?
        ): AlsaRaCatalogFragment = AlsaRaCatalogFragment().withArguments(
            KEY_RESOURCE_ID to resourceId,
            KEY_IMG_URL to imgUrl,
            KEY_TITLE to title
        )
    }
}
