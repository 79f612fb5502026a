/*
 * Shows a paged catalog of ColumnItem rows in a RecyclerView and keeps a floating "last studied"
 * bar in step with it. Requests go through getColumnListData to the activity-scoped
 * MemberSingleItemPresenter. The presenter answers through callbacks wired in the presenter's lazy
 * block, chiefly onGetColumnListData, tagged with a ReqDataType that decides whether the adapter
 * is replaced or only redrawn. The first load asks FendeVikManager for a stored entry and, if
 * there is one, loads around it and scrolls to it; pull-down and load-more page before the first
 * or after the last shown item. The flags needLocate and refreshing carry state from a request to
 * its response, and the bar's visibility flows through a LiveData whose observer animates it.
 */
package com.valvoza.student.ui.ixdelia

import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import ui.dp2px
import com.valvoza.base.tools.ext.fragmentArgument
import app.ext2.fragmentString
import com.valvoza.base.tools.ext.hide
import androidx.core.view.isVisible
import app.ext2.postDelay
import app.ext2.setVisible
import com.valvoza.base.tools.ext.show
import ui.getScreenHeight
import com.valvoza.shop.sdk.report.fendevik.FendeVikManager
import com.valvoza.student.ColumnListDataHelper
import app.player.RequestFactory
import com.valvoza.student.ui.ixdelia.adapter.AlsaRaCatalogAdapter
import app.ixdelia.constants.ColumnParams
import app.column.item.ColumnItem
import com.valvoza.student.ui.ixdelia.presenter.MemberPresenter
import com.valvoza.student.ui.ixdelia.presenter.MemberSingleItemPresenter
import com.valvoza.student.ui.ixdelia.widget.ICatalogContainer
import com.valvoza.merchant.core.ui.smartrefresh.SmartLayoutFooter
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BarUtils
import kotlinx.android.synthetic.main.mc_fragment_course_catalog_little.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.jetbrains.anko.support.v4.withArguments
import org.json.JSONArray

/**
 * Implements CoroutineScope by MainScope(), so launch runs on the main thread; the scope is
 * cancelled in onDestroy.
 */
class MemberSingleItemCatalogFragment : BaseColumnFragment(), CoroutineScope by MainScope() {

    /**
     * Read from the activity on each access; when it is null, showOrHideLastStudyFloatLayout does
     * nothing.
     */
    private val lastStudyFloatLayout: View?
        get() = catalog.getLastStudyFloatLayout()

    /**
     * True until the first item click; reSetShowLastLayout clears it so that its work runs once
     * per fragment instance.
     */
    private var isShowFendeVik = true

    private val mHasLastStudyItem: Boolean get() = presenter.hasFendeVik
    /**
     * Turns the presenter's data position into an adapter position by adding the header rows; -1
     * or no value gives -1. Example: position 3 with one header gives 4.
     */
    private val mLastStudyItemIndex: Int
        get() = presenter.fendeVikPosition.value?.let { position ->
            if (position == -1) position else position + catalogAdapter.headerLayoutCount
        } ?: -1
    /**
     * Sort order sent with each request: while a pull-down refresh is pending, desc and asc are
     * swapped to match paging from the first shown item; any other value, or any other request,
     * passes through unchanged.
     */
    private val requestRangeState: String
        get() = presenter.sortOrder.let {
            if (isDownPullLoadMore()) {
                when (presenter.sortOrder) {
                    desc -> asc
                    asc -> desc
                    else -> it
                }
            } else {
                it
            }
        }

    /**
     * In this class, refreshing is set true only by the refresh listener and cleared in
     * onGetColumnListData.
     */
    private fun isDownPullLoadMore(): Boolean = refreshing

    /**
     * Paging anchors: the resourceIds of the first and last adapter items, each paired with
     * parentId. An empty list gives null, so both paging calls then send an empty lastId.
     */
    private val requestId: HashMap<String, List<String>>?
        get() = if (catalogAdapter.data.size > 0) {
            hashMapOf(
                Pair("first", listOf((catalogAdapter.data[0] as ColumnItem).resourceId.toString(), parentId)),
                Pair("last", listOf((catalogAdapter.data[catalogAdapter.data.size - 1] as ColumnItem).resourceId.toString(), parentId))
            )
        } else {
            null
        }

    /**
     * Activity-scoped ViewModel. The apply block runs on first access and wires the presenter's
     * callbacks to this fragment's methods, so every response comes back through them.
     */
    private val presenter: MemberSingleItemPresenter by lazy {
        ViewModelProviders.of(requireActivity()).get(MemberSingleItemPresenter::class.java).apply {
            onGetColumnListData = this@MemberSingleItemCatalogFragment::onGetColumnListData
            cleanPlayItem = this@MemberSingleItemCatalogFragment::cleanPlayItem
            gotoFendeVik = this@MemberSingleItemCatalogFragment::gotoFendeVik
            updateItem = this@MemberSingleItemCatalogFragment::updateItem
            onLoadComplete = this@MemberSingleItemCatalogFragment::getColumnListDataAll
        }
    }

    private val presenterMain: MemberPresenter by lazy {
        ViewModelProviders.of(requireActivity()).get(MemberPresenter::class.java)
    }

    /**
     * Data position last marked as playing; it starts at -1, which getOrNull turns into a no-op.
     */
    private var prevFendeVikPosition = -1
    /**
     * Order matters: ids reach the presenter before parentId is copied, the lateinit
     * catalogAdapter is built before observers and callbacks read it, and loading state -1 is
     * reported until a located response reports 0.
     */
    override fun initData() {
        // Throws if the resource id argument is missing; the other two arguments may be null.
        presenter.setParentId(fragmentArgument<String>(ARG_RESOURCE_ID)!!)
        // The image-url argument feeds setColumnId, and the title argument feeds setSolnoTecId.
        presenter.setColumnId(fragmentArgument<String>(ARG_IMG_URL))
        presenter.setSolnoTecId(fragmentArgument<String>(ARG_TITLE))
        initResourceId(presenter.parentId)
        parentId = presenter.parentId
        presenterMain.loadingStateListener?.invoke(-1)
        setCatalogView()
        initObserver()
        getColumnListDataFirst()
    }

    private fun initObserver() {
        // Observed with this fragment as owner, so postValue calls from anywhere end up animating
        // the bar on the main thread.
        lastStudyFloatLayoutVisibility.observe(this, Observer { isShow: Boolean ->
            showOrHideLastStudyFloatLayout(isShow)
        })
        presenter.fendeVikPosition.observe(this, Observer { currentPosition: Int ->
            setFendeVikPosition(currentPosition)
        })
    }

    /**
     * Does nothing while detached from an activity. requestRangeState is read at call time, so
     * refreshing must be set before calling; an empty lastId means no anchor item.
     */
    private fun getColumnListData(lastId: String = "", reqDataType: MemberSingleItemPresenter.ReqDataType) {
        activity?.let {
            RequestFactory.getInstance().fillParams(parentId, 5, JSONArray().put(1).put(2).put(3).put(4).put(20).put(45), lastId, 0, 20, requestRangeState, "", 0).let { listConfig ->
                presenter.getColumnListData(listConfig, reqDataType)
            }
        }
    }

    /**
     * Bound as the presenter's onLoadComplete; needLocate makes the response scroll to the top.
     */
    fun getColumnListDataAll() {
        needLocate = true
        presenterMain.loadingStateListener?.invoke(-1)
        getColumnListData("", MemberSingleItemPresenter.ReqDataType.LOAD_REFRESH)
    }

    /**
     * The stored entry is keyed by parentId with "B" appended. When an entry exists, its ids are
     * saved under that key in ColumnListDataHelper and the list is loaded around its resource;
     * otherwise a plain refresh from the start is made.
     */
    private fun getColumnListDataFirst() {
        needLocate = true
        FendeVikManager.getFendeVik(parentId + "B") { fendeVikEntry ->
            if (fendeVikEntry == null) {
                getColumnListData("", MemberSingleItemPresenter.ReqDataType.LOAD_REFRESH)
            } else {
                ColumnListDataHelper.currentFendeVikItemHashMap[parentId + "B"] = ColumnListDataHelper.Entry(
                        fendeVikEntry.resourceIdText,
                        fendeVikEntry.columnIdText
                )
                getColumnListData(fendeVikEntry.resourceIdText, MemberSingleItemPresenter.ReqDataType.LOAD_DATA_ABOUT_LAST_LEARN_BY_VIEW)
            }
        }
    }

    /**
     * Pull-down paging anchored on the first shown item; an empty list falls back to an empty
     * anchor.
     */
    private fun getColumnListDataLast() {
        requestId?.get("first")?.get(0)?.let { first ->
            getColumnListData(first, MemberSingleItemPresenter.ReqDataType.LOAD_LAST)
        } ?: getColumnListData("", MemberSingleItemPresenter.ReqDataType.LOAD_LAST)
    }

    /**
     * Load-more paging anchored on the last shown item, with the same empty fallback.
     */
    private fun getColumnListDataNext() {
        requestId?.get("last")?.get(0)?.let { last ->
            getColumnListData(last, MemberSingleItemPresenter.ReqDataType.LOAD_NEXT)
        } ?: getColumnListData("", MemberSingleItemPresenter.ReqDataType.LOAD_NEXT)
    }

    /**
     * Last completely visible adapter position, written by updateGotoFendeVikHandle and compared
     * in gotoFendeVik; it stays -1 until first measured.
     */
    private var mLastVisibleItem = -1
    /**
     * Starts false; several methods write it with postValue, and the observer applies it through
     * showOrHideLastStudyFloatLayout.
     */
    val lastStudyFloatLayoutVisibility = MutableLiveData<Boolean>(false)

    private fun gotoHead() {
        if (catalogAdapter.data.size > 0) {
            section_layout.scrollToPosition(0)
        }
    }

    /**
     * Called by the presenter, and after a LOAD_DATA_ABOUT_LAST_LEARN_BY_VIEW response when the
     * item is loaded.
     */
    private fun gotoFendeVik() {
        if (!mHasLastStudyItem) {
            return
        }
        val fendeVikPosition = mLastStudyItemIndex
        // -1 means the item is not loaded yet, so the list is reloaded around it. needLocate then
        // calls this method again when the data arrives, if the item is in it.
        if (fendeVikPosition == -1) {
            getColumnListDataFirst()
        } else if (fendeVikPosition >= 0) {
            // Acts only when the list is idle (SCROLL_STATE_IDLE is 0); a call made during
            // scrolling is ignored.
            if (section_layout.scrollState == 0) {
                // 展开header
                catalog.unfoldHeand()

                // Passing false only refreshes mLastVisibleItem, which the next comparison needs.
                updateGotoFendeVikHandle(false)
                if (fendeVikPosition > mLastVisibleItem) { // 在屏幕下面
                    // Target below the screen: scroll two rows past it. Example: item 10 with row
                    // 6 last visible scrolls to 12; the bar is hidden half a second later.
                    section_layout.smoothScrollToPosition(fendeVikPosition + 2)
                    activity?.postDelay(500) {
                        lastStudyFloatLayoutVisibility.postValue(false)
                    }
                } else {
                    // Target at or above the visible end: scroll to three rows before it, never
                    // below 0. Example: item 4 scrolls to 1; items 0 to 3 scroll to 0.
                    section_layout.smoothScrollToPosition(if (fendeVikPosition - 3 > 0) (fendeVikPosition - 3) else 0)
                    activity?.postDelay(500) {
                        lastStudyFloatLayoutVisibility.postValue(false)
                    }
                }
            }
        }
    }

    private var lastClickTime = 0L


    // 展示加载更多数据提示
    private fun showDataLoadedHint(loadedSize: Int) {
        // Zero or negative counts hide the hint; otherwise the count is shown and hidden again
        // after one second.
        if (loadedSize <= 0) column_item_show_load.hide() else {
            column_item_show_load.show()
            val textView =
                    column_item_show_load.findViewById<TextView>(R.id.tv)
            textView.text = "已加载" + loadedSize + "条新数据"
            activity?.postDelay(1000) {
                column_item_show_load.hide()
            }
        }
    }

    // 收起开启header.
    private fun toggleHeaderLayout(enable: Boolean) {
        // With true, the container opens the app bar, and click_check_all is hidden with its
        // padding zeroed.
        if (enable) {
            catalog.openAppbar()
            srl.a0(false)
            click_check_all.hide()
            click_check_all.setPadding(0, 0, 0, 0)
        } else {
            srl.a0(true)
            srl.v(false)
        }
    }

    // 展示或隐藏底部浮动栏。
    private fun updateGotoFendeVikHandle(accurately: Boolean = true) {
        // With no last-studied item, the bar is hidden.
        if (!mHasLastStudyItem) { // 如果没有最近学习（包含无学习or无学习概念）
            lastStudyFloatLayoutVisibility.postValue(false)
        } else {
            // When the item is not among the loaded rows, the bar is always shown.
            if (mLastStudyItemIndex == -1) {
                lastStudyFloatLayoutVisibility.postValue(true)
            } else {
                val manager = section_layout.layoutManager as? LinearLayoutManager
                manager?.let { linearLayoutManager ->
                    mLastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                    // While dragging or settling, the scroll listener passes false, so only
                    // mLastVisibleItem is updated.
                    if (!accurately) {
                        return
                    }
                    val childAt = linearLayoutManager.findViewByPosition(mLastStudyItemIndex)
                    // The bar stays visible while the item has no view, sits above this offset,
                    // lies beyond the row after the last visible one, or its estimated bottom
                    // exceeds the screen height. The offset depends on the footer state.
                    val offsetHeight = if (click_check_all.isVisible()) {
                        -(linearLayoutManager.findViewByPosition(mLastVisibleItem)?.height
                                ?: 0)
                    } else {
                        // Example: if the last visible row is 100 px tall, the offset is -100
                        // while click_check_all shows, -100 + dp2px(62) when the footer reports no
                        // more data, and dp2px(52) - 100 otherwise.
                        if ((srl.refreshFooter as SmartLayoutFooter).isNoMoreData()) (-(linearLayoutManager.findViewByPosition(mLastVisibleItem)?.height
                                ?: 0)) + dp2px(62f)
                        else dp2px(52f) - (linearLayoutManager.findViewByPosition(mLastVisibleItem)?.height
                                ?: 0)
                    }

                    // The last condition keeps the bar when the row's estimated bottom (header
                    // height + row y + status bar + 44 dp) is past the screen height.
                    lastStudyFloatLayoutVisibility.postValue(
                            mHasLastStudyItem
                            &&
                            // 过滤条件
                            (mLastStudyItemIndex == -1 || childAt == null || childAt.y < offsetHeight || mLastStudyItemIndex > (mLastVisibleItem + 1) ||
                                    (ColumnParams.headerHeight + childAt.y + BarUtils.getStatusBarHeight() + dp2px(44f) > getScreenHeight()))
                    )
                }
            }
        }

    }

    /**
     * Throws if the fragment is detached or the activity is not an ICatalogContainer.
     */
    private val catalog: ICatalogContainer
        get() = requireActivity() as ICatalogContainer

    /**
     * Runs in the fragment's MainScope, so onDestroy cancels a pending update.
     */
    private fun updateItem(resourceId: String?, isPlaying: Boolean = true) {
        launch {
            presenter.updateItemSuspend(this@MemberSingleItemCatalogFragment, resourceId, isPlaying)
        }
    }

    /**
     * Created in setCatalogView; every method that reads it must run after initData.
     */
    private lateinit var catalogAdapter: AlsaRaCatalogAdapter

    private fun setCatalogView() {
        // Row taps and child taps both go to clickItem; only the play button passes isJumpPage
        // false.
        catalogAdapter = AlsaRaCatalogAdapter().apply {
            setShowCount(presenter.showCount)
            setOnItemClickListener { _, _, position ->
                clickItem(position, true)
            }
            setOnItemChildClickListener { _, view1, position ->
                clickItem(position, view1.id != R.id.btn_item_play)
            }
        }
        val linearLayoutManager = LinearLayoutManager(activity)
        section_layout.setHasFixedSize(true)
        section_layout.layoutManager = linearLayoutManager
        // After the adapter is set, change animations are turned off so that setData on one row
        // redraws it without a crossfade.
        section_layout.adapter = catalogAdapter
        (section_layout.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        section_layout.itemAnimator?.z(0L)
        section_layout.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Every scroll state change recomputes the bar, but the full check runs only when
                // idle.
                this@MemberSingleItemCatalogFragment.updateGotoFendeVikHandle(newState == RecyclerView.SCROLL_STATE_IDLE)
            }
        })
        setHeaderListener()
    }

    private fun setHeaderListener() {
        // activity!! throws if this is called while detached.
        srl.setRefreshFooter(SmartLayoutFooter(activity!!.applicationContext))
        srl.E(true)
        srl.I(true)
        srl.m(true)
        srl.N(true)
        srl.setOnRefreshListener {
            // Set before the request so that requestRangeState swaps the sort order for it.
            refreshing = true
            getColumnListDataLast() // 向下刷新，加载以前的数据。
        }
        srl.setOnLoadMoreListener {
            getColumnListDataNext() // 向下滑动，加载后面的数据。
        }
    }

    private fun handlerClickItem(position: Int) {
        // A null item or any other type leaves isPlayItemChecked unchanged.
        val columnItem = catalogAdapter.getItem(position) as ColumnItem?
        val resourceType = columnItem?.resourceType
        // Type 1 is marked finished in place and redrawn; types 2 to 4 only clear
        // isPlayItemChecked.
        if (columnItem != null && resourceType == 1) {
            isPlayItemChecked = true
            columnItem.setFinish(1)
            catalogAdapter.setData(position, columnItem)
        } else if (resourceType == 2 ||
                resourceType == 3 ||
                resourceType == 4) {
            isPlayItemChecked = false
        }
    }

    fun clickItem(position: Int, isJumpPage: Boolean) {
        // Ignores clicks within 500 ms of the last one; the time is stored before the equity
        // check, so a refused click also starts the window.
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return
        }
        lastClickTime = System.currentTimeMillis()
        if (!presenterMain.hasEquity) {
            ToastUtils.showShort(fragmentString(R.string.mc_no_equity))
            return
        }
        // Order: the one-time layout reset runs first, then the presenter plays the item, then the
        // row is updated and the bar hidden.
        reSetShowLastLayout()
        presenter.playItem(position, isJumpPage)
        handlerClickItem(position)
        lastStudyFloatLayoutVisibility.postValue(false)
    }

    /**
     * Scans every row without stopping early; returns true if any row has this resourceId, and
     * false for an empty list.
     */
    fun isUpdate(resourceId: String?): Boolean {
        var update = false
        catalogAdapter.data.forEach {
            if ((it as ColumnItem).resourceId == resourceId) {
                update = true
            }
        }
        return update
    }

    private fun reSetShowLastLayout() {
        // Runs once: it shows the container's layout only when there is no last-studied item, then
        // clears the flag.
        if (isShowFendeVik) {
            if (!mHasLastStudyItem) {
                catalog.getLastStudyFloatLayout()?.setVisible(true)
            }
            isShowFendeVik = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the MainScope, stopping coroutines started by updateItem.
        cancel()
    }

    override fun getLayoutId(): Int = R.layout.mc_fragment_course_catalog_little

    companion object {
        const val ARG_RESOURCE_ID = "resourceId"
        const val ARG_IMG_URL = "imgUrl"
        const val ARG_TITLE = "title"

        /**
         * imgUrl and title may be null; initData requires resourceId.
         */
        fun newInstance(resourceId: String, imgUrl: String?, title: String?): MemberSingleItemCatalogFragment =
                MemberSingleItemCatalogFragment().withArguments(
                        ARG_RESOURCE_ID to resourceId,
                        ARG_IMG_URL to imgUrl,
                        ARG_TITLE to title
                )
    }

    /**课程目录数据请求回调
     * @param result List<ColumnItem>
     * @param dataSize Int
     * @param hasNext Boolean
     * @param hasLast Boolean
     * @param reqType ReqDataType
     * @return Unit
     */
    fun onGetColumnListData(result: List<ColumnItem>?, dataSize: Int, hasNext: Boolean, hasLast: Boolean, reqType: MemberSingleItemPresenter.ReqDataType) {
        // Runs for every response type; refreshing is cleared first so later requests use the
        // unswapped sort order.
        presenterMain.onCatalogLoaded?.invoke(presenter.catalogName)
        refreshing = false
        // Unless the main presenter asks to keep it, the container layout's visibility follows
        // whether a last-studied item exists.
        if (!presenterMain.keepLastStudyLayout) {
            catalog.getLastStudyFloatLayout()?.setVisible(mHasLastStudyItem)
        }
        when (reqType) {
            // Paging responses only redraw the list; this method does not replace the adapter data
            // for them.
            MemberSingleItemPresenter.ReqDataType.LOAD_LAST -> {
                // 刷新完成
                catalogAdapter.notifyDataSetChanged()
                srl.q()
                // 是否有上一页
                if (hasLast) {
                    showDataLoadedHint(dataSize)
                } else {
                    // With no earlier page, the header is opened instead of showing a count.
                    toggleHeaderLayout(true)
                }
            }
            MemberSingleItemPresenter.ReqDataType.LOAD_NEXT -> {
                catalogAdapter.notifyDataSetChanged()
                srl.O()
                // 是否有下一页
                if (!hasNext) {
                    srl.J(false)
                }
            }
            // Both of these replace the whole list, and the header opens when there is no earlier
            // page.
            MemberSingleItemPresenter.ReqDataType.LOAD_REFRESH, MemberSingleItemPresenter.ReqDataType.LOAD_DATA_ABOUT_LAST_LEARN_BY_VIEW -> {
                catalogAdapter.setNewData(result)
                srl.q()
                toggleHeaderLayout(!hasLast)
                srl.O()
                // 是否有下一页
                srl.J(hasNext)
            }
            else -> {
            }
        }
        // needLocate is cleared before acting. It then reports loading state 0 and scrolls either
        // to the last-studied row, only when that row is loaded, or to the top.
        if (needLocate) {
            needLocate = false
            presenterMain.loadingStateListener?.invoke(0)

            when (reqType) {
                MemberSingleItemPresenter.ReqDataType.LOAD_DATA_ABOUT_LAST_LEARN_BY_VIEW -> if (mLastStudyItemIndex != -1) gotoFendeVik()
                MemberSingleItemPresenter.ReqDataType.LOAD_REFRESH -> gotoHead()
                else -> {
                }
            }
        }
        // Delayed so the new rows are laid out before updateGotoFendeVikHandle reads view
        // positions.
        activity?.postDelay(500) {
            updateGotoFendeVikHandle()
        }
        // One-shot flag, cleared after the delayed scroll.
        if (presenterMain.needScrollToTop) {
            activity?.postDelay(500) {
                section_layout.scrollToPosition(0)
                presenterMain.needScrollToTop = false
            }
        }
        // The no-data view shows only when the adapter is empty after this response.
        fl_nodata.visibility = if (catalogAdapter.data.size != 0) View.GONE else View.VISIBLE
    }

    // 该方法实际上是在更新最近学习。
    fun setFendeVikPosition(currentPosition: Int) {
        // Uses data indices without the header offset that mLastStudyItemIndex adds. The previous
        // row loses its playing mark only if it had it; the current row is always marked, even
        // when it equals the previous one.
        val prevPosition = prevFendeVikPosition
        prevFendeVikPosition = currentPosition
        (catalogAdapter.data.getOrNull(prevPosition) as ColumnItem?)?.let {
            if (it.isPlaying) {
                it.setPlaying(false)
                catalogAdapter.setData(prevPosition, it)
            }
        }
        (catalogAdapter.data.getOrNull(currentPosition) as ColumnItem?)?.let {
            it.setPlaying(true)
            catalogAdapter.setData(currentPosition, it)
        }
    }

    /**
     * Clears the play-checked flag on every row, then redraws the whole list.
     */
    fun cleanPlayItem() {
        catalogAdapter.data.forEach {
            (it as ColumnItem).setPlayChecked(false)
        }
        catalogAdapter.notifyDataSetChanged()
    }


    // 更新底部浮动栏位置
    fun showOrHideLastStudyFloatLayout(show: Boolean) {
        // Slides the bar to its resting position, or out by its own width, over 120 ms; does
        // nothing when the container has no such layout.
        lastStudyFloatLayout?.apply {
            if (show) {
                animate()
                        .translationX(0f)
                        .setDuration(120)
                        .start()
            } else {
                animate()
                        .translationX(this.width.toFloat())
                        .setDuration(120)
                        .start()
            }
        }
    }
}
