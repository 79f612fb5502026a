/*
 * Loads the student's courses for the tab's resource type through MyStudyApi.fetchCourse, page by
 * page, into the AdapterProvider's list. Pull-to-refresh reloads page 1, and load-more asks for
 * the page after the last one loaded. CourseFilters and CoursePage hold the filter choices that
 * load turns into the request's sort and state codes. Manage mode, toggled by the label, makes
 * taps check rows, and RemoveHelper sends the checked rows to multiCancel before reloading.
 * initViews must run before any load, because load finishes the refresh layout it finds in the
 * view.
 */
package com.valvoza.student.ui.learning.center.ui.frag.course

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ext2.setVisible
import app.ext2.showToast
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import com.valvoza.app.sdk.core.service.consumer.mystudy.MyStudyApi
import com.valvoza.base.tools.json.addItem
import com.valvoza.base.tools.json.newJSONArray
import com.valvoza.merchant.core.ui.loading.dismissLoading
import com.valvoza.student.ui.learning.center.R
import com.valvoza.student.ui.learning.center.binder.AdapterProvider
import com.valvoza.student.ui.learning.center.binder.CheckToggleListener
import com.valvoza.student.ui.learning.center.binder.ItemClickListener
import com.valvoza.student.ui.learning.center.controller.ResourceTypeManager
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * One course tab of the learning centre: the signed-in student's courses of the tab's resource type
 * ("resourceType" argument; "origin" 1 is in a shop), paged, with the filters the subclasses show and a
 * manage mode that removes the checked courses.
 */
open class CourseBaseFragment : Fragment() {

    val mAdapterProvider = AdapterProvider(this)
    /**
     * Lazy because it reads the arguments, which are not yet set while the fragment is being
     * constructed.
     */
    val viewModel by lazy { CourseFilters(getResourceType(), arguments?.getInt("origin") == 1) }
    private val page by lazy { CoursePage() }
    private val state = CourseState()
    val removeHelper = RemoveHelper()
    val courseTabs = CourseTabs()

    /**
     * Missing arguments give 0, which CourseFilters treats as the all-types mode.
     */
    fun getResourceType() = arguments?.getInt("resourceType") ?: 0
    fun resourceType() = getResourceType()
    fun pageViewModel() = page
    fun stateViewModel() = state

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.learning_center_course_base_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Views are wired first so the adapter is attached before the first results arrive.
        initViews()
        reloadData()
    }

    open fun initViews() = initView()

    open fun initView() {
        requireView().findViewById<RecyclerView>(R.id.course_rv).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapterProvider
        }
        // The mode is checked on each tap, so switching manage mode takes effect without rebinding
        // the listener.
        mAdapterProvider.onItemClick = { course, position ->
            if (mAdapterProvider.isManageMode()) CheckToggleListener(mAdapterProvider)(course, position)
            else ItemClickListener(mAdapterProvider)(course, position)
        }
        refreshLayout().setOnRefreshListener { reloadData() }
        // page.page changes only after a successful load, so a failed load-more retries the same
        // page.
        refreshLayout().setOnLoadMoreListener { load(page.page + 1) }
        requireView().findViewById<TextView>(R.id.tv_label).setOnClickListener {
            val on = !mAdapterProvider.isManageMode()
            mAdapterProvider.setManageMode(on)
            requireView().findViewById<View>(R.id.sflManager).setVisible(on)
            (it as TextView).text = if (on) "取消" else "管理"
        }
        requireView().findViewById<View>(R.id.sflManager).setOnClickListener {
            // The checked count is taken at tap time, from the rows as they stand then.
            RemoveClickListener(this, mAdapterProvider.data.count { c -> c.checked == 1 })(it)
        }
    }

    private fun refreshLayout() = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)

    /** Called by the learning centre when its tab is refreshed. */
    fun onRefresh() {
        // Without a view, no request is sent; load would drop the result at its view check anyway.
        if (view != null) reloadData()
    }

    open fun reloadData() = load(1)

    private fun load(pageNo: Int) {
        lifecycleScope.launch {
            // A failure shows a toast and becomes null; only the later null check tells it apart
            // from an empty page.
            val list = runCatching {
                MyStudyApi.fetchCourse(
                    isRecentUpdate = ResourceTypeManager.getSortOrderCode(page.currentSort()),
                    resourceType = getResourceType(), state = viewModel.stateCode(page.currentOfflineFilter()),
                    page = pageNo
                ).orEmpty()
            }.onFailure { showToast("课程加载失败") }.getOrNull()
            // The loading indicator is dismissed for both outcomes and even when the view is gone.
            dismissLoading()
            // The fetch suspends, so the view may have been destroyed by the time it returns.
            if (view == null) return@launch
            // Both are finished whichever gesture started the load, so neither spinner stays
            // running.
            refreshLayout().finishRefresh()
            refreshLayout().finishLoadMore()
            // On failure the rows and the page number stay as they were.
            if (list == null) return@launch
            // Page 1 replaces the list and later pages append. For example, if page 3 returns no
            // courses, nothing is added, page becomes 3 and noMore turns true.
            if (pageNo == 1) mAdapterProvider.data.clear()
            mAdapterProvider.data.addAll(list)
            mAdapterProvider.notifyDataSetChanged()
            page.page = pageNo
            // The end is detected only by an empty page, so a short page still allows one more
            // load-more.
            page.setNoMore(list.isEmpty())
            refreshLayout().setNoMoreData(page.noMore)
            state.needRefresh().value = false
        }
    }

    /** Removes the checked courses from the student's list (the server's multi-cancel), then reloads. */
    inner class RemoveHelper {
        fun removeSelected() {
            // Only rows with checked == 1 are sent, and no request is made when there are none.
            val checked = mAdapterProvider.data.filterIsInstance<Course>().filter { it.checked == 1 }
            if (checked.isEmpty()) return
            val array = newJSONArray()
            // Each removed course becomes one object with its app_id, resource_id and
            // resource_type.
            checked.forEach { array.addItem(JSONObject().put("app_id", it.appId).put("resource_id", it.resourceId).put("resource_type", it.resourceType)) }
            lifecycleScope.launch {
                // A successful removal reloads from page 1; a failed one keeps the rows and their
                // check marks.
                if (MyStudyApi.multiCancel(array)) reloadData() else showToast("移除失败")
            }
        }
    }

    /** Selects the learning centre's tab of that name. */
    inner class CourseTabs {
        fun select(name: String) {
            // Looks in the parent fragment's view first, then the activity's window, and does
            // nothing if no TabLayout is found.
            val tabs = (parentFragment?.view ?: activity?.window?.decorView)?.findViewById<TabLayout>(R.id.tab_layout) ?: return
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.firstOrNull { it.text == name }?.select()
        }
    }
}

/** The filters of a course tab: their options come from ResourceTypeManager's state and sort tables. */
class CourseFilters(val resourceType: Int, val inShop: Boolean) {
    /**
     * Resource type 0 is the all-types mode, which also allows the state filter and, outside a
     * shop, recent study.
     */
    val isAllMode get() = resourceType == 0
    val isRecentStudyVisible get() = isAllMode && !inShop
    val isQaVisible get() = inShop
    val isStateFilterEnabled get() = resourceType == 4 || resourceType == 35 || isAllMode
    val isBigClassFilterEnabled get() = resourceType == 35
    val bigClassList = ArrayList(ResourceTypeManager.getClassStateMap().keys)
    /**
     * Starts at the first key of getClassStateMap, so that map must not be empty.
     */
    var selectedBigClass = bigClassList.first(); private set
    val liveList = ArrayList(ResourceTypeManager.getLiveStateMap().keys)
    var selectedLive = liveList.first(); private set
    val byOptions get() = ArrayList(ResourceTypeManager.run { listOf("最新获得", "最近更新") })
    /**
     * Type 4 offers the live states; every other type offers the study states.
     */
    val stateOptions get() = ArrayList(if (resourceType == 4) liveList else ResourceTypeManager.getStudyStateMap().keys)
    var by = ""; private set
    var state = ""; private set

    fun selectBigClass(name: String) { selectedBigClass = name }
    fun selectLive(name: String) { selectedLive = name }
    /**
     * Only by and state are stored; the third argument is ignored.
     */
    fun loadCourses(by: String, state: String, @Suppress("UNUSED_PARAMETER") stateAgain: String) {
        this.by = by
        this.state = state
    }

    /** The state code sent with the list request: the live, class or study state picked. */
    fun stateCode(offline: String) = when (resourceType) {
        // A picked state wins over selectedLive; for example, with state "" the request uses
        // selectedLive's code.
        4 -> ResourceTypeManager.getLiveStateCode(if (state.isNotEmpty()) state else selectedLive)
        // Type 35 always sends the selected class state and ignores both state and offline.
        35 -> ResourceTypeManager.getClassStateCode(selectedBigClass)
        else -> ResourceTypeManager.getStudyStateCode(if (state.isNotEmpty()) state else offline)
    }
}

/** Paging and the sort and offline-class filters of a course tab. */
class CoursePage {
    /**
     * The number of the last page that loaded successfully, starting at 1.
     */
    var page = 1
    var noMore = false; private set
    private var sort = ""
    /**
     * The offline filter starts at "全部", which is passed to stateCode when no state is picked.
     */
    private var offline = "全部"
    fun isMyStudy() = true
    fun currentSort() = sort
    fun selectSort(name: String) { sort = name }
    fun offlineFilterList() = ResourceTypeManager.getStudyStateMap().keys.toList()
    fun currentOfflineFilter() = offline
    fun selectOfflineFilter(name: String) { offline = name }
    /**
     * Sets the same field as selectOfflineFilter.
     */
    fun updateQuery(offline: String) { this.offline = offline }
    fun setNoMore(value: Boolean) { noMore = value }
}

class CourseState {
    /**
     * Starts false; load sets it false again after each successful page.
     */
    private val refresh = MutableLiveData(false)
    fun needRefresh() = refresh
}

/** The sorts a sorted tab offers: recent learning first, then the server's sort orders. */
object CourseSortOptions {
    /**
     * The resource type is ignored, so every tab gets the same three names.
     */
    fun sortNames(@Suppress("UNUSED_PARAMETER") resourceType: Int) = listOf("最近学习", "最新获得", "最近更新")
}
