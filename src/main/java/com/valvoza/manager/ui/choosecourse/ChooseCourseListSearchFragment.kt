/*
 * Shows course search results in a paged list whose rows can be checked. The course type comes
 * from the fragment arguments and is copied into a fragment-scoped
 * ChooseCourseListSearchPresenter. Refresh and load-more from RefreshManager call the presenter.
 * Its result, failure and keyword LiveData feed back into RefreshManager, the state view and the
 * callback. Check changes published by CheckedListDataManager are mirrored onto matching rows
 * while the view exists.
 */
package com.valvoza.manager.ui.choosecourse

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.ext2.argument
import com.valvoza.base.tools.ext.hideKeyboard
import app.ext2.observe as observeNonNull
import com.valvoza.base.tools.ext.setLinearLayoutManager
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.manager.R
import com.valvoza.manager.ui.choosecourse.api.CourseItem
import com.valvoza.manager.ui.choosecourse.binder.CourseItemBinderHelper
import com.valvoza.manager.ui.choosecourse.manager.CheckedListDataManager
import com.valvoza.manager.ui.choosecourse.model.CourseType
import kotlinx.android.synthetic.main.fragment_choose_course_list_search.*
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 搜索页面
 */
class ChooseCourseListSearchFragment(val callback: ((keyword: String) -> Unit)? = null) :
    BaseFragment() {

    /**
     * Copied to the presenter only once, in initData, so changes after that do not reach the
     * presenter.
     */
    var courseType: CourseType = CourseType.COLUMN

    private var adapter: MultiTypeAdapter? = null

    var presenter: ChooseCourseListSearchPresenter? = null

    private var refreshHelper: RefreshManager? = null

    /**
     * Ignores null emissions. It passes a "checked" or "unChecked" payload to notifyItemChanged so
     * the row receives a partial-change payload instead of a plain rebind.
     */
    private val selectedItemObserver = Observer<CourseItem?> { courseItem ->
        courseItem ?: return@Observer
        adapter?.items?.forEachIndexed { index, item ->
            if (item is CourseItem && item.courseId == courseItem.courseId) {
                item.isChecked = courseItem.isChecked
                adapter?.notifyItemChanged(
                    index, if (courseItem.isChecked) "checked" else "unChecked"
                )
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_choose_course_list_search

    override fun initData() {
        super.initData()
        // Passing the fragment as owner scopes the presenter to this fragment, so it outlives
        // configuration changes of the view.
        presenter = ViewModelProvider(this)[ChooseCourseListSearchPresenter::class.java]
        presenter?.courseType = courseType

        initView()
        // Observed with the activity as owner, so selection changes made elsewhere in the same
        // activity reach this list. Every item with a matching courseId is updated.
        // The observer is removed again in onDestroyView.
        CheckedListDataManager.selectedItemLiveData.observe(requireActivity(), selectedItemObserver)
    }

    private fun initCourseType() {
        // Falls back to COLUMN when the argument is absent.
        courseType = argument("courseType") ?: CourseType.COLUMN
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initCourseType()
    }

    private fun initView() {
        rvChooseCourse.run {
            setLinearLayoutManager()

            // 软键盘隐藏
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // dy is non-zero only when the list moves vertically, so horizontal-only
                    // movement leaves the keyboard open.
                    if (dy != 0) {
                        requireActivity().hideKeyboard()
                    }
                }
            })
        }

        adapter = MultiTypeAdapter().also {
            rvChooseCourse.adapter = it
        }

        // The double-bang cannot fail here because adapter was assigned just above.
        adapter?.register(
            CourseItem::class.java,
            CourseItemBinderHelper.getCourseItemBinder(
                true, requireActivity() as AppCompatActivity, adapter!!
            )
        )

        refreshHelper = RefreshManager().also {
            it.withRefreshLayout(smartRefreshLayout)
            it.withAdapter(adapter)
            it.withStateView(this)
            // Uses the same start page (1) and page size (20) as the presenter's defaults, so both
            // sides count pages alike.
            it.withStartPage(ChooseCourseListPresenter.DEFAULT_PAGE)
            it.withPageSize(ChooseCourseListPresenter.DEFAULT_PAGE_SIZE)
            it.onRefresh {
                // The page counter is reset to 0 before a pull-to-refresh search starts again from
                // the first page.
                presenter?.currentPage = 0
                presenter?.getSearchResult()
            }
            // The page index chosen by RefreshManager is forwarded as page.
            it.onLoadMore { index ->
                presenter?.getSearchResult(page = index, isRefresh = true)
            }
        }

        presenter?.resultLiveData2?.observe(this) { onSearchResult(it) }

        presenter?.failureLiveData2?.observe(this) { onSearchFailure(it) }

        // Each keyword emission shows the loading state first and then hands the keyword to the
        // optional callback.
        presenter?.keywordLiveData?.observeNonNull(this) {
            stateViewLoading()
            callback?.invoke(it)
        }
    }

    private fun onSearchResult(result: BaseViewModel.Success<BaseViewModel.DataPage<CourseItem>>) {
        if (refreshHelper != null) {
            // The presenter reports hasMore, and RefreshManager's third argument takes its
            // negation as the "no more data" flag.
            refreshHelper?.setData(result.data.data, result.isLoadMore, !result.data.hasMore)
        }
    }

    private fun onSearchFailure(failure: BaseViewModel.Failure) {
        if (refreshHelper != null) {
            refreshHelper?.showError(failure.error, failure.content)
        }
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        // Retrying reruns the search with the presenter's last stored keyword.
        presenter?.getSearchResult(presenter?.searchKeyword)
    }

    override fun stateViewEmpty() {
        // Replaces the default empty view with the course-specific empty layout.
        stateViewEmpty(R.layout.layout_choose_course_empty, 0, 0, {}, {})
    }

    override fun onDestroyView() {
        // The observer is bound to the activity, which outlives this view, so it must be removed
        // here to stop updates reaching a destroyed adapter.
        CheckedListDataManager.selectedItemLiveData.removeObserver(selectedItemObserver)
        super.onDestroyView()
    }
}
