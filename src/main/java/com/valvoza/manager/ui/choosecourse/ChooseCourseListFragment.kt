/*
 * Shows a paged, pull-to-refresh list of courses of one course type, loaded through a
 * ChooseCourseListPresenter view model. initData creates the presenter and gives it the type from
 * the arguments, then builds the RecyclerView, its MultiTypeAdapter and a RefreshManager, and
 * finally asks for the first page. Results and failures from the presenter's LiveData go to the
 * RefreshManager, which fills the adapter and shows the error state. A shared selection LiveData
 * keeps the checked state of matching items in step across the lists that observe it.
 */
package com.valvoza.manager.ui.choosecourse

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.ext2.argument
import com.valvoza.base.tools.ext.hideKeyboard
import com.valvoza.base.tools.ext.initLinear
import app.ext2.observe as observeLive
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.manager.R
import com.valvoza.manager.ui.choosecourse.api.CourseItem
import com.valvoza.manager.ui.choosecourse.binder.CourseItemBinderHelper
import com.valvoza.manager.ui.choosecourse.manager.CheckedListDataManager
import com.valvoza.manager.ui.choosecourse.model.CourseType
import me.drakeet.multitype.MultiTypeAdapter

class ChooseCourseListFragment : BaseLazyFragment() {

    /**
     * 选课类型
     */
    var courseType = CourseType.COLUMN

    /**
     * Set in initData; reading it earlier throws because it is lateinit.
     */
    lateinit var presenter: ChooseCourseListPresenter
    private var stateView: RefreshManager? = null

    private var adapter: MultiTypeAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_choose_course_list
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadCourseType()
    }

    override fun initData() {
        super.initData()
        // 设置首次加载
        presenter = ViewModelProvider(this)[ChooseCourseListPresenter::class.java]
        presenter.courseType = courseType
        initView()
        // 单选事件（用于对由多个list引起的数据同步）
        CheckedListDataManager.selectedItemLiveData.observeLive(viewLifecycleOwner) { t ->
            adapter?.items?.forEachIndexed { index, obj ->
                if (obj is CourseItem && obj.courseId == t.courseId) {
                    obj.isChecked = t.isChecked
                    adapter?.notifyItemChanged(index, if (t.isChecked) "checked" else "unChecked")
                }
            }
        }
        // Initial request with the presenter's default arguments; later pages come through the
        // RefreshManager callbacks below.
        presenter.getChooseCourseList()
    }

    override fun stateViewEmpty() {
        // Uses the course-specific empty layout with no extra resources and no-op actions.
        stateViewEmpty(R.layout.layout_choose_course_empty, 0, 0, {}, {})
    }

    /**
     * 加载选课类型
     */
    private fun loadCourseType() {
        this.courseType = argument("courseType") ?: CourseType.COLUMN
    }

    private fun initView() {
        val listRecyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        listRecyclerView.initLinear()
        listRecyclerView.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 列表纵向滚动时收起输入法
                if (dy != 0)
                    requireActivity().hideKeyboard()
            }
        })
        val activity = requireActivity() as AppCompatActivity
        adapter = MultiTypeAdapter().also {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = it
        }
        // The binder gets the adapter itself and is registered for CourseItem, the only item type
        // registered here.
        CourseItemBinderHelper.getCourseItemBinder(
                activity = activity,
                listAdapter = adapter!!
        ).also {
            adapter?.register(CourseItem::class.java, it)
        }

        // Paging is set to start at page 1 with 20 items per page. Refresh resets presenter.page
        // to 0 and reloads, while load-more passes on the page value the manager supplies.
        RefreshManager().apply {
            withRefreshLayout(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
            withAdapter(adapter)
            withStateView(this@ChooseCourseListFragment)
            withStartPage(1)
            withPageSize(20)
            onRefresh {
                presenter.page = 0
                presenter.getChooseCourseList()
            }
            onLoadMore {
                presenter.getChooseCourseList(it, isRefresh = true)
            }
        }.also { stateView = it }

        presenter.resultLiveData.observe(this) {
            // Passes the page's items, the load-more flag and the negated hasMore as the
            // end-of-data flag; for example, a page with hasMore false is reported as the last
            // one.
            stateView?.setData(it.data.data, it.isLoadMore, !it.data.hasMore)
        }
        presenter.failureLiveData.observe(this) {
            stateView?.showError(it.error, it.content)

        }
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        // Retry from the state view repeats the default first-page request.
        presenter.getChooseCourseList()
    }
}
