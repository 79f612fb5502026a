/*
 * Shows the student's courses as a paged list with pull-to-refresh. onLazyLoad builds the adapter
 * and the refresh and load-more listeners. Those listeners, onResume and the retry button all go
 * through setPageData, which moves the shared page counter and launches getCourseListData. That
 * function fetches a page through the presenter, using the app and user ids from the
 * activity-scoped CourseListViewModel, then replaces or appends items, keeps a Boolean footer item
 * at the end, and switches the state view. Course taps go through safeJump, which lets one open
 * run at a time.
 */
package com.valvoza.student.ui.learning.center.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.CourseOptionsFactory
import com.valvoza.app.ui.common.api.service.JumpToCourseOptions
import com.valvoza.app.ui.common.api.service.createBigClassOptions
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import app.ext2.colorRes
import app.ext2.gone
import com.valvoza.base.tools.ext.setLinearLayoutManager
import app.ext2.visible
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.merchant.ui.user.center.UserCenterUIApi
import com.valvoza.student.ui.learning.center.R
import com.valvoza.student.ui.learning.center.binder.BottomBinder
import com.valvoza.student.ui.learning.center.binder.CourseBinder
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseResponse
import com.valvoza.student.ui.learning.center.presenter.CourseListViewModel
import com.valvoza.student.ui.learning.center.presenter.NewCoursePresenter
import github.library.parser.ExceptionParseMgr
import github.library.utils.Error
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 我的课程
 */
class MyCourseFragment : BaseLazyFragment() {

    /**
     * The presenter is scoped to this fragment, while listViewModel comes from the activity's
     * store, so it is shared with the host activity and supplies the ids every fetch needs.
     */
    private val presenter by viewModels<NewCoursePresenter>()
    val listViewModel: CourseListViewModel by lazy {
        ViewModelProvider(requireActivity())[CourseListViewModel::class.java]
    }

    /**
     * Stays null until initRecycleView runs in onLazyLoad; every use is null-safe, so list updates
     * made before that are skipped.
     */
    private var adapter: MultiTypeAdapter? = null
    /**
     * The 1-based page to request next; setPageData moves it before each fetch, and a failed
     * load-more steps it back (page 2 fails, so page returns to 1 and the next load-more asks for
     * 2 again).
     */
    var page = 1
    /**
     * True while no course open is in progress; safeJump clears it and the router callbacks set it
     * again.
     */
    private val canJump = AtomicBoolean(true)

    /**
     * Turning off change animations and then removing the animator means item updates redraw with
     * no animation.
     */
    private fun disableChangeAnimation(view: RecyclerView) {
        (view.itemAnimator as SimpleItemAnimator).run {
            supportsChangeAnimations = false
        }
        view.itemAnimator = null
    }

    /**
     * 获取课程列表数据
     */
    private suspend fun getCourseListData(
        isRefreshPage: Boolean,
        isDismissLoading: Boolean = false,
    ) {
        // Without both ids the fetch returns at once and leaves the list and the loading
        // indicators as they are.
        if (listViewModel.getAppId().isNullOrEmpty()) return
        if (listViewModel.getUserId().isNullOrEmpty()) return

        // The result splits into a course page and an error; each is handled by its own block
        // below.
        val result = presenter.getCourseList(
            appId = listViewModel.getAppId()!!,
            userId = listViewModel.getUserId()!!,
            page = page,
        )
        val (courseList, error) = result
        courseList?.let {
            // Copied into an ArrayList<Any> so the Boolean footer can sit beside course items.
            val dataList = ArrayList<Any>(it.list.orEmpty())

            if (isRefreshPage) {
                adapter?.items = dataList
                adapter?.notifyDataSetChanged()
                view
                    ?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                    ?.finishRefresh()
                // Setting no-more-data to true and then false clears any flag left from an earlier
                // page; the isLast check below then sets the value for this page.
                view
                    ?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                    ?.setNoMoreData(true)
                view
                    ?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                    ?.setNoMoreData(false)
            } else {
                (adapter?.items as? ArrayList<Any>?)?.let { items ->
                    if (items.lastOrNull() is Boolean) {
                        // The old footer is removed before appending so the footer stays last;
                        // after removal, items.size equals its former index.
                        items.removeAt(items.size - 1)
                        adapter?.notifyItemRemoved(items.size)
                    }
                }
                (adapter?.items as? ArrayList<Any>?)?.addAll(dataList)
                adapter?.apply {
                    // Example: 10 courses plus a footer, with 10 more loaded: the footer is
                    // removed (size 10), then 10 are added (size 20), so the range starts at
                    // 20-10=10 with count 10.
                    notifyItemRangeInserted(items.size - dataList.size, dataList.size)
                }
                view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
            }

            // isLast == 1 marks the final page, which stops further load-more.
            view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setNoMoreData(it.isLast == 1)

            // A Boolean item is rendered by BottomBinder as the list footer
            if (it.isLast != 1 && (adapter?.items?.isNotEmpty() == true)) {
                (adapter?.items as? ArrayList<Any>?)?.add(true)
                // A footer is added only while more pages remain and the list is not empty.
                adapter?.notifyDataSetChanged()
            }

            // The empty state is shown only for an empty first page; an empty load-more keeps the
            // content visible.
            if (isRefreshPage && dataList.isEmpty()) {
                stateViewEmpty()
            } else {
                stateViewContent()
            }

            // withContext(Dispatchers.Main) makes sure the loading dialog is hidden on the main
            // thread.
            withContext(Dispatchers.Main) {
                if (isDismissLoading) {
                    hideLoading(requireActivity())
                }
            }
        }

        error?.let {
            // Only a failed load-more rolls the page back; a refresh keeps page at 1.
            if (!isRefreshPage) page--
            withContext(Dispatchers.Main) {
                if (isDismissLoading) {
                    hideLoading(requireActivity())
                }
            }
            // The parser hands an error kind and message to the callback, which shows the error
            // state and stops both indicators.
            ExceptionParseMgr.Instance.f(it) { error, message ->
                stateViewError(error, message)
                view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setNoMoreData(false)
            }
        }
    }

    /**
     * Keeps only Course items from the adapter, which skips the Boolean footer.
     */
    private fun collectCourseModels(): List<Course> {
        val result = arrayListOf<Course>()
        (adapter?.items as? ArrayList<Any>)?.forEach {
            if (it is Course) result.add(it)
        }
        return result
    }

    private fun initRecycleView() {
        val adapter = MultiTypeAdapter()
        // The footer is drawn highlighted, and tapping it opens the user center page.
        val bottomBinder = BottomBinder().apply {
            isHighlighted = true
            clickAction = {
                UserCenterUIApi.instance.openPage()
            }
        }
        // Items hold boxed java.lang.Boolean values, so the binder is registered for the object
        // type, not the primitive boolean class.
        adapter.register(Boolean::class.javaObjectType, bottomBinder)
        val courseListBinder = CourseBinder()
        // Taps always pass position 0 to safeJump.
        courseListBinder.itemClickListener = { data ->
            safeJump(data, 0)
        }
        adapter.register(CourseResponse.Data.Course::class.java, courseListBinder)
        this.adapter = adapter
        val recycleView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recycleView.setLinearLayoutManager()
        disableChangeAnimation(recycleView)
        recycleView.adapter = adapter
        // Pull-to-refresh goes back to page 1; load-more asks for the next page.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            setPageData(isRefresh = true)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            setPageData(isRefresh = false)
        }
    }

    private fun safeJump(data: CourseResponse.Data.Course, position: Int) {
        // compareAndSet lets only the first tap through until a callback resets the flag, so
        // repeated taps cannot open a course twice.
        if (canJump.compareAndSet(true, false)) {
            val course = data
            course?.let {
                showLoading(requireActivity())
                CommonUIApi.router?.openCourse(
                    activity = requireActivity(),
                    courseMetadata = CourseOptionsFactory.create(
                        it.appId.orEmpty(), it.resourcesId.orEmpty(), listViewModel.cUserId, null,
                        it.resourceType ?: 0, it.resourceName, it.jumpUrl
                    ),
                    jumpOptions = JumpToCourseOptions(bigClassOptions = createBigClassOptions()),
                    errorAction = {
                        canJump.set(true)
                        hideLoading(requireActivity())
                    },
                    navigateAction = {
                        canJump.set(true)
                        hideLoading(requireActivity())
                    },
                ) ?: run {
                    canJump.set(true)
                    hideLoading(requireActivity())
                }
            }
        }
    }

    /**
     * isShowLoading is passed on as isDismissLoading; it only decides whether the loading dialog
     * is hidden when the fetch ends.
     */
    private fun setPageData(
        isRefresh: Boolean,
        isShowLoading: Boolean = false,
    ) {
        // The page change and the fetch run in the same coroutine, so the page is already updated
        // when the request is built.
        lifecycleScope.launch {
            if (isRefresh) {
                page = 1
            } else {
                page++
            }
            getCourseListData(isRefresh, isShowLoading)
        }
    }

    override fun getLayoutId() = R.layout.fragment_my_course

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Sets up the loading layout on the state view before the list is built.
        getStateView()?.setViewForState(R.layout.layout_state_loading, 3, true)
        initRecycleView()
        AnalyticsTracker.trackPage("shop#my_course_page", "店铺主页我的课程")
    }

    /**
     * Each resume with both ids known reloads from page 1, which drops any pages loaded earlier.
     */
    override fun onResume() {
        super.onResume()
        // The list loads once the shop and the student's id in it are known (getCourseListData needs both).
        if (!listViewModel.getUserId().isNullOrEmpty() && !listViewModel.getAppId().isNullOrEmpty()) {
            setPageData(true)
        }
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        setPageData(isRefresh = true)
    }

    override fun stateViewEmpty() {
        getStateView()?.run {
            // Switches to the empty state and fills its view with the no-courses tip and image.
            viewState = 2
            setBackgroundColor(context.colorRes(R.color.state_background))
            val emptyView = getView(2)
            emptyView?.run {
                (emptyView.findViewById<View>(R.id.tv_state_tip) as? TextView)?.text = "暂无课程"
                (emptyView.findViewById<View>(R.id.iv_state_empty) as? ImageView)
                    ?.setImageResource(R.mipmap.ic_course_empty)
            }
        }
    }

    /**
     * For network, internal, server and unknown errors, shows the image and the retry button and
     * replaces the tip with a fixed retry message; for other errors it keeps the parsed message
     * and hides both.
     */
    override fun stateViewError(error: Any, content: CharSequence) {
        getStateView()?.run {
            viewState = 1
            val errorView = getView(1)
            val contentView = errorView?.findViewById<View>(R.id.tv_state_tip) as? TextView
            val retryView = getView(1)
                ?.findViewById<View>(R.id.btn_state_retry)
            val imageView = getView(1)
                ?.findViewById<View>(R.id.iv_state_error)
            // A blank message leaves the layout's default tip text.
            if (content.isNotBlank()) contentView?.text = content
            // Retry goes through onStateViewRetryListener, which refreshes from page 1.
            retryView?.setOnClickListener {
                onStateViewRetryListener()
            }
            if (error == Error.NetWork || error == Error.Internal || error == Error.Server || error == Error.UnKnow) {
                imageView?.visibility = View.VISIBLE
                contentView?.text = "页面加载失败请重试"
                retryView?.visible()
            } else {
                imageView?.visibility = View.GONE
                retryView?.gone()
            }
        }
    }
}
