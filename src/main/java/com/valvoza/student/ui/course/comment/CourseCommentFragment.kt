/*
 * Shows a paged list of course comments that can be sorted by time or by popularity. It shares the
 * activity-scoped CourseCommentViewModel with the popup that hosts it. initData wires the sort
 * buttons, then the list, then requests the first page. Binding of list items is delegated to
 * CourseCommentHelper. A RefreshManager drives pull-to-refresh and load-more, and it receives
 * pages from commentListResult and errors from failure. The sort buttons write filterState, and
 * both buttons are restyled from the observed value.
 */
package com.valvoza.student.ui.course.comment

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.base.theme.ThemeColors
import app.ext2.setOnClick
import com.valvoza.base.tools.ext.setLinearManager
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.coursedetailpage.R
import me.drakeet.multitype.MultiTypeAdapter

class CourseCommentFragment : BaseFragment() {

    /**
     * activityViewModels resolves to the same instance as ViewModelProvider(activity) in the
     * dialog, so the comment count shown in the dialog title comes from this model.
     */
    private val viewModel by activityViewModels<CourseCommentViewModel>()

    /**
     * 初始化评论列表
     */
    private fun initCommentList() {

        // 用于存储所有的显示列表
        val displayList = mutableListOf<Any>()

        // 评论及管理器
        val commentHelper = CourseCommentHelper(
            activity,
            this,
            viewModel,
            requireView().findViewById<ShapeTextView>(R.id.view_comment_input),
            requireView().findViewById<RecyclerView>(R.id.rv_comment_display_list)
        )

        // displayList is the adapter's backing list. The helper gets the adapter before the
        // adapter is set on the RecyclerView.
        val adapter = MultiTypeAdapter(displayList).apply {
            commentHelper.bindAdapter(this)
        }

        // 绑定适配器
        val commentListView = requireView().findViewById<RecyclerView>(R.id.rv_comment_display_list)
        with(commentListView) {
            setLinearManager()
            setAdapter(adapter)
        }

        // 对评论列表进行刷新管理
        val manager = RefreshManager().apply {

            setRefreshLayout(requireView().findViewById<SmartRefreshLayout>(R.id.rf_comment_display_list))
            withAdapter(adapter)
            // The fragment is passed as the state view, and this class overrides stateViewEmpty
            // and onStateViewRetryListener.
            setStateView(this@CourseCommentFragment)

            // Paging starts at page 1 with 10 items per page. The manager supplies the page number
            // passed to the load-more callback.
            setStartPage(1)
            withPageSize(10)

            // Pull-to-refresh reloads using the view model's default arguments.
            setOnRefresh {
                viewModel.loadCourseComment()
            }

            setOnLoadMore { page ->
                viewModel.loadCourseComment(page = page, refresh = true)
            }
        }

        // 观察评论数据刷新
        viewModel.commentListResult.observe(this) { result ->
            manager.setData(result.data, result.isLoadMore)
        }

        // 观察评论错误加载
        viewModel.failure.observe(this) { error ->
            manager.showError(error.error, error.content)
        }
    }

    /**
     * 初始化评论筛选
     */
    private fun initCommentSort() {
        // Time sort sends false and hot sort sends true, because filterState holds whether sorting
        // is by popularity.
        val sortTimeView = requireView().findViewById<ShapeTextView>(R.id.sort_by_time)
        sortTimeView.apply {
            setOnClick { viewModel.setFilterState(false) }
        }
        val sortHotView = requireView().findViewById<ShapeTextView>(R.id.sort_by_hot)
        sortHotView.apply {
            setOnClick { viewModel.setFilterState(true) }
        }

        // 观察当前的筛选状态
        viewModel.filterState.observe(this) { isSortByHot ->
            requireView().findViewById<ShapeTextView>(R.id.sort_by_time).apply {
                // Each button gets the opposite flag of the other, so exactly one of them is
                // highlighted at a time.
                updateSortStyle(!isSortByHot)
            }
            requireView().findViewById<ShapeTextView>(R.id.sort_by_hot).apply {
                updateSortStyle(isSortByHot)
            }
        }
    }

    /**
     * 根据筛选状态更新样式
     */
    private infix fun ShapeTextView.updateSortStyle(state: Boolean) {
        // true gives theme-coloured text on the theme_opacity_10 fill. false gives the normal text
        // colour on the background colour.
        if (state) {
            setTextColor(ThemeColors.getColor(R.color.mdc_theme))
            setSolidColor(ThemeColors.getColor(R.color.theme_opacity_10))
        } else {
            setTextColor(ThemeColors.getColor(R.color.theme_text_color))
            setSolidColor(ThemeColors.getColor(R.color.theme_background_color))
        }
    }

    /**
     * Order matters: the observers and the refresh manager exist before the first load, so the
     * first result or error reaches them.
     */
    override fun initData() {
        super.initData()

        // 初始化评论筛选
        initCommentSort()

        // 初始化评论列表
        initCommentList()

        // 加载评论列表
        viewModel.loadCourseComment()
    }

    /**
     * A retry from the error state reloads with default arguments, the same as a pull-to-refresh.
     */
    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        viewModel.loadCourseComment()
    }

    /**
     * Shown when the manager receives no comments.
     */
    override fun stateViewEmpty() = stateViewEmpty(R.drawable.empty_common_data, "暂无评论")

    override fun getLayoutId() = R.layout.course_comment_layout_fragment

}
