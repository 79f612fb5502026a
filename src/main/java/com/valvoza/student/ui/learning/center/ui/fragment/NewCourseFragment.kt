/*
 * Shows a paged, filterable list of the user's courses in a pull-to-refresh list, with a manage
 * mode for selecting, pinning and removing courses and a tap path that opens a course. onLazyInit
 * wires the list, listeners and two filter tabs, then starts a refresh; getCourseListData loads a
 * page through NewCoursePresenter, updates the adapter and may chain further loads. The adapter's
 * item list is the shared state: it holds CourseItem rows plus at most one Boolean footer, and
 * selection, removal and learn-data sync all read or edit it in place. Manage actions stay blocked
 * until isManage is set, which happens only once loading has settled.
 */
package com.valvoza.student.ui.learning.center.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.u
import com.hjq.toast.m
import com.lxj.xpopup.XPopup
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseInfo
import com.valvoza.app.sdk.core.service.consumer.mystudy.MyStudyApi
import com.valvoza.app.sdk.taskmanager.TaskManager
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.JumpToCourseOptions
import com.valvoza.app.ui.common.api.service.courseMetadataOf
import com.valvoza.app.ui.common.api.service.defaultBigClassOptions
import app.ext2.string
import app.ext2.argument
import app.ext2.click
import com.valvoza.base.tools.ext.colorDrawable
import com.valvoza.base.tools.ext.delayRun
import com.valvoza.base.tools.ext.drawable
import app.ext2.gone
import com.valvoza.base.tools.ext.horizontalLayout
import com.valvoza.base.tools.ext.verticalLayout
import app.ext2.visible
import app.ext2.visibleIf
import com.valvoza.base.tools.json.append
import com.valvoza.base.tools.json.jsonArrayOf
import app.json.jsonObjectOf
import com.valvoza.base.tools.view.setTextDrawable
import com.valvoza.base.tools.view.setTextDrawableRes
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.merchant.core.ui.loading.dismissLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.merchant.core.widget.CommonDialog
import com.valvoza.shop.sdk.core.base.isReportExempt
import com.valvoza.student.ui.learning.center.R
import com.valvoza.student.ui.learning.center.binder.BottomBinder
import com.valvoza.student.ui.learning.center.binder.CourseBinder
import com.valvoza.student.ui.learning.center.binder.FilterBinder
import com.valvoza.student.ui.learning.center.dialog.MoreOperateDialog
import com.valvoza.student.ui.learning.center.model.CourseItem
import com.valvoza.student.ui.learning.center.model.FilterEntry
import com.valvoza.student.ui.learning.center.presenter.LearningCenterPresenter
import com.valvoza.student.ui.learning.center.presenter.NewCoursePresenter
import github.library.parser.ExceptionParseMgr
import github.library.utils.Error
import kotlinx.android.synthetic.main.fragment_new_course.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.sdk25.coroutines.onCheckedChange
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min

class NewCourseFragment : BaseLazyFragment() {

    companion object {
        const val PAGE_TYPE_KEY = "pageType"
    }

    /**
     * Scoped to the host activity, so this presenter is shared with the activity and its other
     * fragments; here it is only used to fetch the top-click listener.
     */
    val mPresenter: LearningCenterPresenter by lazy {
        ViewModelProvider(requireActivity())[LearningCenterPresenter::class.java]
    }
    /**
     * Fragment-scoped presenter that owns page type, filter type, sort type and manage-mode state,
     * and performs every fetch, pin and remove call.
     */
    private val presenter: NewCoursePresenter by viewModels()

    private var adapter: MultiTypeAdapter? = null
    private lateinit var filterAdapter: MultiTypeAdapter

    /**
     * Starts false and turns true only in getCourseListData, once no more automatic loads are
     * queued. While it is false, tab switches, the more menu and long-press are ignored.
     */
    var isManage = false // 是否支持管理状态

    /**
     * True means the pin button pins the selection and false means it unpins. updateSelection
     * recomputes it, and toggleManageMode resets it to true.
     */
    var isMyTop = true

    /**
     * Not every checked row, only the ones the pin button will act on; updateSelection fills it
     * with either the unpinned or the pinned subset.
     */
    private val selectedItems = ArrayList<CourseItem>()

    /**
     * Starts true so that the first completed load triggers one more full refresh with it set to
     * false. Afterwards it stays false, which also lets refreshPage and learn-data syncing run.
     */
    var hasMore = true
    /**
     * 1-based page number sent with each fetch; a refresh resets it to 1 and each load-more adds
     * one.
     */
    var page = 1

    // guards against launching several course pages at once
    private var allowLaunch = AtomicBoolean(true)


    /**
     * The argument is unwrapped with !!, so the fragment must be created with an Int under
     * PAGE_TYPE_KEY, or it throws here.
     */
    private fun initPageType() {
        val pageType = argument<Int>(PAGE_TYPE_KEY)!!
        presenter.setPageType(pageType)
    }

    /**
     * Order matters: the page type must reach the presenter before the first fetch, and the
     * adapters must exist before setPageData fills them.
     */
    override fun onLazyInit() {
        super.onLazyInit()
        initPageType()
        initRecycleView()
        initListener()
        filterRecycleView()
        setPageData(true)
    }

    override fun getLayoutId(): Int = R.layout.fragment_new_course

    private fun initListener() {
        // Kept disabled until a load finishes and sets isManage; setPageData disables it again for
        // every new load.
        tvManageList.isEnabled = false
        tvManageList.click {
            toggleManageMode()
        }
        /*全选*/
        cb.onCheckedChange { _, isChecked ->
            if (presenter.isManageMode()) {
                // 遍历适配器的数据列表，更新课程项的选中状态
                adapter?.items?.forEach { item ->
                    if (item is CourseItem) {
                        // Works on every CourseItem in the adapter, not just the visible rows.
                        // Entering manage mode sets cb.isChecked while the presenter is not yet in
                        // manage mode, so that change does not reach this loop.
                        item.setSelected(isChecked)
                    }
                }
                adapter?.notifyDataSetChanged() // 通知适配器更新界面
                // Recounts the selection so the label and the pin target list match the new check
                // state.
                updateSelection()
            }
        }
        // Removal needs confirmation; only onConfirm starts batchRemove, which reads the checked
        // rows itself.
        btnMove.click {
            XPopup.Builder(requireContext()).asCustom(
                CommonDialog(
                    string(R.string.remove_course_dialog_title),
                    string(R.string.remove_course_dialog_content),
                    confirmText = string(R.string.remove_course_dialog_confirm),
                    onConfirm = {
                        // 批量 移除
                        batchRemove()
                    }
                )).show()
        }
        btnTop.click {
            if (selectedItems.isEmpty()) {
                m.w("请选择要置顶的课程")
                return@click
            }
            // topCourses gets the filtered selectedItems and the isMyTop direction; a refresh
            // signal goes out only when it reports success.
            lifecycleScope.launch {
                if (presenter.topCourses(selectedItems, isMyTop)) {
                    notifyTopClick()
                }
            }
        }
    }

    private fun initRecycleView() {
        adapter = MultiTypeAdapter().apply {
            // The Boolean footer item that marks the end of the list is drawn by BottomBinder;
            // hasBottom relies on this being the only Boolean in the list.
            register(Boolean::class.javaObjectType, BottomBinder().apply {
                setShowNoMore(true)
                setOnBottomClick { }
            })

            register(CourseItem::class.java, CourseBinder().apply {
                setOnMoreClickListener { data, position ->
                    data.getCourse()?.let { moreOption(it, position) }
                }
                // A long press enters manage mode only when it is allowed and not already active;
                // it never leaves manage mode.
                setOnItemLongClickListener {
                    if (!presenter.isManageMode() && isManage) toggleManageMode()
                }
                // In manage mode a tap flips that row's selection and redraws just that position;
                // otherwise the tap opens the course through safeJump.
                setOnSelectItemClickListener { data, position ->
                    if (presenter.isManageMode()) {
                        data.setSelected(!data.isSelected())
                        updateSelection()
                        adapter?.notifyItemChanged(position)
                    } else {
                        safeJump(data, position)
                    }
                }
            })
        }

        rvContent.apply {
            verticalLayout()
            disableItemAnimation(this)
            adapter = this@NewCourseFragment.adapter
        }

        // Pull-down reloads from page 1, and load-more asks for the next page; toggleManageMode
        // turns pull-down off while managing.
        srRefresh.setOnRefreshListener { setPageData(true) }
        srRefresh.setOnLoadMoreListener { setPageData(false) }
    }

    private fun safeJump(data: CourseItem, position: Int) {
        // compareAndSet lets only one tap through until a router callback or the missing-router
        // branch stores true again, so quick repeated taps cannot start two launches.
        if (!allowLaunch.compareAndSet(true, false)) {
            return
        }
        data.getCourse()?.let { course ->
            requireActivity().showLoading()

            // The loading indicator is already shown, so each way out resets allowLaunch, and all
            // but the trailing callback also dismiss the loading indicator.
            CommonUIApi.router?.let { router ->
                router.jumpToCourse(
                    requireActivity(),
                    courseMetadataOf(
                        course.getAppId(),
                        course.getResourceTitle(),
                        course.getUserId(),
                        course.getResourceId(),
                        course.getResourceType(),
                        course.getResourceImage(),
                        course.getParentId(),
                        course.getTopParentId()
                    ),
                    JumpToCourseOptions(
                        bigClassOptions = defaultBigClassOptions(),
                        needReport = !isReportExempt(course.getResourceType()),
                    ),
                    {
                        // First callback passed to jumpToCourse: it reopens the launch gate and
                        // hides the loading indicator.
                        allowLaunch.set(true)
                        requireActivity().dismissLoading()
                    }
                ) {
                    // Trailing callback: it reopens the gate and, on the first tab, syncs learn
                    // data, then redraws the row at the position taken when it was tapped.
                    allowLaunch.set(true)
                    if (presenter.getFilterType() == 0) { // 只在最近学习情况下才刷新
                        lifecycleScope.launch {
                            if (updateLearnData()) adapter?.notifyItemChanged(position)
                        }
                    }
                }
            } ?: run {
                allowLaunch.set(true)
                requireActivity().dismissLoading()
            }
        }
    }

    private fun disableItemAnimation(rv: RecyclerView) {
        (rv.itemAnimator as SimpleItemAnimator).apply {
            supportsChangeAnimations = false  // 禁用Change动画
        }
        // The animator is first told not to run change animations and then removed entirely, so
        // data updates redraw rows without any item animation.
        rv.itemAnimator = null
    }

    /**
     * 点击头部管理 更改管理状态 切换视图
     * + 全选、取消
     * + 置顶按钮
     * + 下拉刷新开关
     */
    private fun toggleManageMode() {

        // The mode has not been flipped yet, so a false result here means manage mode is being
        // entered.
        if (!presenter.isManageMode()) {
            cb.text = "全选"
            cb.isChecked = false
            tvManageList.text = "取消"
            tvManageList.setTextDrawableRes(0, 0, 0, 0)
            // Called with u.w(56) on entry and with 0 on exit.
            TaskManager.show(requireActivity(), u.w(56))
        } else {
            tvManageList.text = "管理"
            tvManageList.setTextDrawable(drawable(R.drawable.ic_manage))
            TaskManager.show(requireActivity(), 0)
        }
        btnTop.visibleIf(presenter.getFilterType() == 0) // 只在最近学习时显示
        btnTop.text = "置顶"
        isMyTop = true
        // Both directions clear the pin state, so a new session starts with pin mode and an empty
        // target list.
        selectedItems.clear()

        // The flip happens only after the labels are set, so every later line in this method sees
        // the new mode.
        presenter.setManageMode(!presenter.isManageMode())

        manageBottom.visibleIf(presenter.isManageMode()) // 控制 全选、取消部分的显示或隐藏

        // Pull-down refresh is disabled during manage mode, so a refresh cannot replace the list
        // under an active selection.
        srRefresh.setEnableRefresh(!presenter.isManageMode()) // 切换刷新

        // 遍历适配器的数据列表，更新课程项的管理状态
        adapter?.items?.forEach { item ->
            if (item is CourseItem) {
                item.setManageMode(presenter.isManageMode())
                // Leaving manage mode also clears each row's selection, so no checked state
                // carries over to the next session.
                if (!presenter.isManageMode()) item.setSelected(false)
            }
        }
        adapter?.notifyDataSetChanged() // 通知适配器更新界面
    }

    /*初始化顶栏筛选*/
    private fun filterRecycleView() {
        filter_rv.visibleIf(true)
        // Each tab's adapter position is passed straight to switchFilter, which makes it the
        // presenter's filter type: 0 for the first tab and 1 for the second.
        filterAdapter = MultiTypeAdapter().apply {
            register(FilterEntry::class.java, FilterBinder().apply {
                setOnTabClickListener { _, position ->
                    switchFilter(position)
                }
            })
        }

        filter_rv.apply {
            (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            adapter = filterAdapter
        }.horizontalLayout()

        // The first tab starts checked, which assumes the presenter's filter type also starts at
        // 0.
        val filters = ArrayList<FilterEntry>()
        filters.add(FilterEntry().apply {
            setChecked(true)
            setTitle("最近学习")
        })
        filters.add(FilterEntry().apply {
            setChecked(false)
            setTitle("最近购买")
        })

        filterAdapter.setItems(filters)
        filterAdapter.notifyDataSetChanged()
    }

    /*点击切换筛选TAB*/
    private fun switchFilter(index: Int) {
        // Tab switches are ignored until a load has settled, and a tap on the tab already active
        // does nothing.
        if (!isManage) return
        if (presenter.getFilterType() == index) {
            return
        }

        requireActivity().showLoading()

        presenter.setFilterType(index)
        presenter.getFilterType()
        // Any active manage session is closed before the list is swapped for the other tab's data.
        refreshManageMode()

        // Unchecks every tab and checks the tapped one, so exactly one tab is marked.
        val filters = filterAdapter.items as ArrayList<FilterEntry>
        filters.forEach {
            it.setChecked(false)
        }
        filters[index].setChecked(true)
        filterAdapter.notifyDataSetChanged()
        // Passing true for the second flag makes getCourseListData dismiss the loading indicator
        // shown above once the fetch ends.
        setPageData(true, true)
    }

    /*批量移出，每批最多 5 个*/
    private fun batchRemove() {
        lifecycleScope.launch {
            val selectList = getCheckedItems()

            if (selectList.isEmpty()) {
                m.w("请选择要移除的课程")
                return@launch
            }
            requireActivity().showLoading()
            val courseList = selectList.map { it.getCourse() }

            // Stays -1 unless the remove callback reports a code, and each reported code replaces
            // the one before it.
            var errCode = -1
            var isBatchRemoveSuccess = true
            // Rounds up to whole batches of five; for example 12 selected courses give (12 + 4) /
            // 5 = 3 batches, covering items 0-4, 5-9 and 10-11.
            val sum = (courseList.size + 4) / 5
            for (i in 1..sum) {
                val updateCourseList = pageList(courseList, i, 5)
                val updateList = pageList(selectList, i, 5)
                // A failed batch does not stop the loop, so later batches are still sent and one
                // failure marks the whole run as failed.
                val isSuccess = presenter.removeCourses(updateCourseList) { code -> errCode = code }
                if (isSuccess) {
                    // Edits the adapter's own list in place and hands it back with setItems; no
                    // notify call runs here, so the redraw comes later from toggleManageMode on
                    // success or notifyDataSetChanged on failure.
                    val items = adapter?.items as ArrayList<Any>
                    updateList.forEach { item ->
                        item.getCourse()?.getResourceId()?.let { resourceId ->
                            presenter.removeCourseById(items, resourceId)
                        }
                    }
                    adapter?.setItems(items)
                    presenter.onCoursesRemoved(updateCourseList)
                } else {
                    isBatchRemoveSuccess = false
                }
            }

            // On full success the fragment leaves manage mode (which redraws the list), reports
            // how many courses were selected, and sends the same refresh signal as pinning.
            if (isBatchRemoveSuccess) {
                toggleManageMode()
                requireActivity().dismissLoading()
                presenter.showRemoveSuccess(requireContext(), selectList.size)
                notifyTopClick()
            } else {
                requireActivity().dismissLoading()
                adapter?.notifyDataSetChanged()
                // Error code 403002 gets its own message; every other failure gets a general retry
                // message.
                if (errCode == 403002) {
                    m.w("移除失败,原因:订阅不存在！")
                } else {
                    m.w("移除失败,请稍后重试！")
                }
            }
        }
    }

    /*加载数据*/
    private fun setPageData(isRefreshPage: Boolean, isDismissLoading: Boolean = false) {
        // The safe call allows this to run when the synthetic view lookup returns null.
        tvManageList?.isEnabled = false
        // Load-more increments page before the fetch, and a refresh resets it to 1.
        if (isRefreshPage) page = 1 else page++

        lifecycleScope.launch {
            getCourseListData(isRefreshPage, isDismissLoading)
            val sortType = presenter.getSortType()
            // Learn-data sync runs only when the sort type is 0 or 2 and the initial double load
            // has already cleared hasMore.
            if ((sortType != 0 && sortType != 2) || hasMore) return@launch
            if (updateLearnData()) {
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /*单项移除*/
    private fun singleRemove(course: CourseInfo, position: Int) {
        // Removes one course. On success it drops the row by resource id and animates removal at
        // the position captured when its menu was opened.
        lifecycleScope.launch {
            if (presenter.removeCourses(listOf(course)) { }) {
                course.getResourceId()?.let { resourceId ->
                    (adapter?.items as? ArrayList<Any>)?.let { presenter.removeCourseById(it, resourceId) }
                }
                adapter?.notifyItemRemoved(position)
            }
        }
    }

    /**
     * Opens the more dialog for one course, with pinning and a confirmed removal; it does nothing
     * until isManage is set.
     */
    private fun moreOption(course: CourseInfo, position: Int) {
        if (!isManage) return
        XPopup.Builder(requireContext()).asCustom(
            MoreOperateDialog(course, presenter.getFilterType()).apply {
                // The dialog passes the pin direction, and a successful change sends the shared
                // top-click signal.
                setClickTop { isTop ->
                    lifecycleScope.launch {
                        if (presenter.topCourse(course, isTop)) notifyTopClick()
                    }
                }
                setClickMoveRecycleBin {
                    XPopup.Builder(requireContext()).asCustom(
                        CommonDialog(
                            string(R.string.remove_course_dialog_title),
                            string(R.string.remove_course_dialog_content),
                            confirmText = string(R.string.remove_course_dialog_confirm),
                            onConfirm = {
                                singleRemove(course, position)
                            }
                        )).show()
                }
            }).show()
    }

    /**
     * Sends 0 through the activity presenter's top-click listener when the sort type is not 0, and
     * -1 otherwise; nothing happens if no listener is set.
     */
    private fun notifyTopClick() {
        val sortType = presenter.getSortType()
        val topClick = mPresenter.getTopClickListener()
        topClick?.invoke(if (sortType != 0) 0 else -1)
    }

    /*页面刷新*/
    fun refreshPage() {
        // After 500 ms it refreshes only if the initial double load has finished, so it cannot
        // start a third overlapping load during startup.
        delayRun(500L) {
            if (!hasMore) setPageData(true)
        }
    }

    /*更新全选按钮，并根据选中项的置顶状态切换置顶或取消置顶*/
    private fun updateSelection() {
        // 总选中
        val selectedItems = getCheckedItems()

        // An empty selection resets the label and unchecks the box. Because manage mode is active,
        // that uncheck runs the select-all listener, which clears rows that are already
        // unselected.
        if (selectedItems.isEmpty()) {
            cb.text = "全选"
            cb.isChecked = false
        } else {
            cb.text =
                "已选 ${selectedItems.size} 个"
        }

        // Any unpinned course (top status 0) in the selection forces pin mode. Only pinned ones
        // (status 1) give unpin mode, and no row with either status gives pin mode. For example, 2
        // pinned and 1 unpinned selected gives pin mode, and the target list holds just the
        // unpinned course.
        val courseSelectedItems: List<CourseItem>?
        val topStatusItems =
            selectedItems.filter { it.getCourse()?.getTopStatus() == 1 }
        val unTopStatusItems =
            selectedItems.filter { it.getCourse()?.getTopStatus() == 0 }
        if (topStatusItems.isNotEmpty()) this.isMyTop = false
        if (unTopStatusItems.isNotEmpty()) this.isMyTop = true
        if (topStatusItems.isEmpty() && unTopStatusItems.isEmpty()) this.isMyTop = true

        // Rows whose top status is neither 0 nor 1 fall into neither list, so the pin button never
        // targets them.
        courseSelectedItems = if (this.isMyTop) unTopStatusItems else topStatusItems

        this.selectedItems.clear()
        this.selectedItems.addAll(courseSelectedItems)
        btnTop.text = if (isMyTop) "置顶" else "取消置顶"
    }

    private suspend fun getCourseListData(isRefreshPage: Boolean, isDismissLoading: Boolean = false) {
        // The first tab uses the paged fetch that also takes hasMore; the other tab uses the plain
        // fetch. Either way the result is a pair of page data or a throwable.
        val result = if (presenter.getFilterType() != 0) {
            presenter.fetchCourseList(
                presenter.getSortType(),
                page
            )
        } else {
            presenter.fetchCourseListPage(
                presenter.getSortType(),
                page,
                hasMore = hasMore
            )
        }

        // Every new row takes the current sort type and manage mode, so rows loaded during manage
        // mode show their selection controls.
        result.first?.let { pageData ->
            val listData = pageData.getList().map { course ->
                CourseItem().apply {
                    setCourse(course)
                    setTabType(presenter.getSortType())
                    setManageMode(presenter.isManageMode())
                }
            }

            // A refresh replaces the list and resets load-more and no-more-data; a load-more
            // appends to the existing list instead.
            if (isRefreshPage) {
                adapter?.setItems(listData)
                adapter?.notifyDataSetChanged()
                srRefresh?.finishRefresh()
                srRefresh?.setEnableLoadMore(true)
                srRefresh?.setNoMoreData(false)
            } else {
                withContext(Dispatchers.Main) {
                    (adapter?.items as ArrayList<Any>).addAll(listData)
                }
                // The start index is the new size minus the added count; for example, 10 rows plus
                // 10 loaded gives an insertion at 10 with count 10.
                adapter?.notifyItemRangeInserted(adapter?.items!!.size - listData.size, listData.size)
                srRefresh.finishLoadMore()
            }

            // Load-more stays enabled only while the page reports more data.
            srRefresh.setEnableLoadMore(!pageData.isLastPage())

            // 最后一页时追加底部提示项
            if (pageData.isLastPage()) {
                // On the last page a single Boolean footer is added, but only to a non-empty list
                // that has no footer yet.
                if (!adapter?.items.isNullOrEmpty() && !hasBottom()) {
                    (adapter?.items as? ArrayList<Any>)?.add(true)
                    adapter?.notifyDataSetChanged()
                }
            }

            // The empty state shows only for a refresh with no rows; an empty load-more keeps the
            // existing content.
            if (isRefreshPage && listData.isEmpty()) {
                stateViewEmpty()
            } else {
                stateViewContent()
            }

            // The first completed load clears hasMore and starts another refresh, so the page is
            // loaded twice at startup.
            if (hasMore) {
                hasMore = false
                setPageData(true)
            } else if (!pageData.isLastPage()) {
                (adapter?.items as? ArrayList<Any>)?.let { list ->
                    if (list.size < 10) {
                        // Fewer than 10 rows on a page that is not the last triggers the next page
                        // automatically, so a short list fills before management is enabled.
                        setPageData(false)
                    } else {
                        // Management is enabled only once the list holds at least 10 rows or the
                        // last page has arrived.
                        isManage = true
                        tvManageList.isEnabled = true
                    }
                }
            } else {
                isManage = true
                tvManageList.isEnabled = true
            }

            withContext(Dispatchers.Main) {
                if (isDismissLoading) requireActivity().dismissLoading()
            }
        }

        // On failure the loading indicator is dismissed if this load owns it, and the error,
        // passed to ExceptionParseMgr.Instance.f, is shown in the error state and ends any refresh
        // or load-more with load-more turned off.
        result.second?.let { throwable ->
            withContext(Dispatchers.Main) {
                if (isDismissLoading) requireActivity().dismissLoading()
            }
            ExceptionParseMgr.Instance.f(throwable) { error, message ->
                stateViewError(error, message)
                srRefresh?.finishRefresh()
                srRefresh?.finishLoadMore()
                srRefresh?.setEnableLoadMore(false)
            }
        }
    }

    /*同步列表中课程的学习数据*/
    private suspend fun updateLearnData(): Boolean {
        // Returns true only when the collected learn-data query runs and updateLearnProgress
        // reports a change; an empty request or a caught error leaves it false.
        var isSuccess = false
        // Only courses whose resource type is in this list are sent, and the same list is passed
        // to updateLearnProgress.
        val basic = arrayListOf(45, 2, 1, 3, 20)
        val params = jsonArrayOf()
        (adapter?.items as? ArrayList<*>)?.forEach { item ->
            if (item is CourseItem && basic.contains(item.getCourse()?.getResourceType())) {
                params.append(
                    jsonObjectOf(
                        "app_id" to item.getCourse()?.getAppId(),
                        "user_id" to item.getCourse()?.getUserId(),
                        "resource_id" to item.getCourse()?.getResourceId(),
                        "resource_type" to item.getCourse()?.getResourceType()
                    )
                )
            }
        }
        // No matching course means no request is sent and the caller does no redraw.
        if (params.length() == 0) return isSuccess

        // catch swallows any query error, so a failed request ends the flow without collecting and
        // returns false.
        MyStudyApi.queryLearnData(params)
            .map { it.data }
            .catch { }
            .collect { learnList ->
                isSuccess = presenter.updateLearnProgress(getCourseModels(), learnList, basic)
            }
        return isSuccess
    }

    /*列表中的课程数据*/
    private fun getCourseModels(): List<CourseInfo> {
        // Only CourseItem rows that hold a course are collected, so the Boolean footer and rows
        // without a course are skipped.
        return mutableListOf<CourseInfo>().apply {
            adapter?.items?.mapNotNull { item ->
                if (item is CourseItem) {
                    item.getCourse()
                } else {
                    null
                }
            }?.let {
                this@apply.addAll(it)
            }
        }
    }

    /**
     * The Boolean footer is the only non-CourseItem entry the adapter holds, so finding any
     * Boolean means the footer is already present.
     */
    private fun hasBottom(): Boolean {
        return adapter?.items?.find { item -> item is Boolean } != null
    }

    /**
     * Selection lives on each CourseItem, so the checked list is rebuilt from the adapter each
     * time it is asked for.
     */
    private fun getCheckedItems(): MutableList<CourseItem> {
        return mutableListOf<CourseItem>().apply {
            adapter?.items?.mapNotNull { item ->
                if (item is CourseItem) {
                    if (item.isSelected()) item else null
                } else {
                    null
                }
            }?.let {
                this@apply.addAll(it)
            }
        }
    }

    /**
     * 处于管理状态时退出管理状态
     */
    fun refreshManageMode() {
        // Returns early when the fragment is detached, and runCatching keeps any exception from
        // toggleManageMode from reaching the caller.
        if (isDetached) return
        runCatching {
            if (presenter.isManageMode()) toggleManageMode()
        }
    }

    /*取第 page 页（从 1 开始）的数据*/
    fun <T> pageList(list: List<T>, page: Int, pageSize: Int): List<T> {
        // page is 1-based and the end index is capped at the list size. For example, 12 items with
        // a page size of 5 give page 3 as the range 10 to 12. A page that starts past the end
        // makes subList throw.
        val start = (page - 1) * pageSize
        return list.subList(start, min(pageSize + start, list.size))
    }

    /**
     * State 2 is the empty view; it gets a fixed background, tip text and image.
     */
    override fun stateViewEmpty() {
        stateView?.let { stateView ->
            stateView.viewState = 2
            stateView.background = stateView.colorDrawable(R.color.state_view_background)
            stateView.getView(2)?.let { emptyView ->
                (emptyView.findViewById<View>(R.id.tvTip) as? TextView)?.text = "暂无课程"
                (emptyView.findViewById<View>(R.id.ivEmpty) as? ImageView)?.imageResource = R.mipmap.ic_empty_course
            }
        }
    }

    /**
     * A retry always reloads from page 1.
     */
    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        setPageData(true)
    }

    /**
     * Does nothing when there is no state view; otherwise it switches to state 1, the error view.
     */
    override fun stateViewError(error: Any, content: CharSequence) {
        val stateView = stateView ?: return
        stateView.viewState = 1
        val tvTip = stateView.getView(1)?.findViewById<View>(R.id.tvTip) as? TextView
        val btnRetry = stateView.getView(1)?.findViewById<View>(R.id.btnRetry)
        val ivError = stateView.getView(1)?.findViewById<View>(R.id.ivError)

        // A non-blank message is shown first, but the error types below replace it with a fixed
        // retry prompt.
        if (content.isNotBlank()) {
            tvTip?.text = content
        }

        btnRetry?.setOnClickListener {
            onStateViewRetryListener()
        }

        // Network, internal, server and unknown errors show the icon, the fixed prompt and a retry
        // button; any other error hides both the icon and the button.
        if (error == Error.NetWork || error == Error.Internal || error == Error.Server || error == Error.UnKnow) {
            ivError?.visibility = View.VISIBLE
            tvTip?.text = "页面加载失败请重试"
            btnRetry?.visible()
        } else {
            ivError?.visibility = View.GONE
            btnRetry?.gone()
        }
    }
}
