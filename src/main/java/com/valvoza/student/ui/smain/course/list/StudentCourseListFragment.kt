/*
 * Lists one shop's courses: its subscribed courses, or what was learnt there lately when recent is
 * true, a flag that picks both the binder's mode and the presenter call. The shop id is read from
 * the shop_id argument, empty when missing. Both presenter lists feed one observer that replaces
 * the items on a first page, appends on a load-more and shows the empty view while none are held;
 * a tapped course opens through the common router with its jump url.
 */
package com.valvoza.student.ui.smain.course.list

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.route.course.model.StudentCourseItem
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.CourseMetadata
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.student.ui.smain.R
import com.valvoza.student.ui.smain.course.index.StudentCourseItemBinder
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.support.v4.withArguments

/** One shop's subscribed courses ("shop_id"); [recent] lists what was learnt there lately instead. */
open class StudentCourseListFragment(private val recent: Boolean = false) : BaseFragment() {

    private val items = mutableListOf<Any>()
    private val adapter = MultiTypeAdapter(items)
    private lateinit var presenter: StudentCourseListPresenter

    override fun getLayoutId() = R.layout.smain_fragment_student_course_list

    override fun initView(root: View) {
        super.initView(root)
        presenter = getPresenter(StudentCourseListPresenter::class.java)
        adapter.register(StudentCourseItem::class.java, StudentCourseItemBinder(recent).apply {
            onItemClick = {
                CommonUIApi.router?.openCourse(requireActivity(), CourseMetadata(appId = it.resourceShopId, contentAppId = it.resourceContentAppId,
                    resourceId = it.resourceId, resourceType = it.resourceType, resourceTitle = it.title, resourceImage = it.coverUrl, jumpUrl = it.jumpUrl))
            }
        })
        root.findViewById<RecyclerView>(R.id.smain_course_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@StudentCourseListFragment.adapter
        }
        // One observer serves both LiveData because initData requests only one of the two lists.
        val observer = Observer<BaseViewModel.Success<BaseViewModel.DataPage<StudentCourseItem>>> { page ->
            if (!page.isLoadMore) items.clear()
            items.addAll(page.data.list)
            adapter.notifyDataSetChanged()
            root.findViewById<View>(R.id.smain_course_empty).visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        }
        presenter.courseList.observe(viewLifecycleOwner, observer)
        presenter.recentList.observe(viewLifecycleOwner, observer)
    }

    override fun initData() {
        super.initData()
        // A missing argument loads with an empty shop id.
        val shopId = arguments?.getString("shop_id") ?: ""
        if (recent) presenter.getRecentList(shopId) else presenter.getCourseList(shopId)
    }

    companion object {
        /**
         * Always builds the subscribed-courses form; the recent form comes from
         * StudentRecentLearnListFragment.
         */
        fun newInstance(shopId: String, isTogoWechat: Boolean) =
            StudentCourseListFragment().withArguments("shop_id" to shopId, "is_togo_wechat" to isTogoWechat)
    }
}
