/*
 * Lists the student's subscribed shops through a MultiTypeAdapter whose binder draws each shop
 * with its courses and routes taps: a course opens through the common router, show-all opens that
 * shop's course list. initView sets up the binder, list and observers, and initData then asks the
 * presenter for the shops. A page that is not a load-more replaces the items, a load-more page
 * appends, and the empty view shows while no items are held, after an error too.
 */
package com.valvoza.student.ui.smain.course.index

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.route.course.model.StudentShopItem
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.CourseMetadata
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.student.ui.smain.R
import com.valvoza.student.ui.smain.course.list.StudentCourseListActivity
import me.drakeet.multitype.MultiTypeAdapter

/** The student's subscribed shops, each with its first courses (StudentShopItemBinder). */
class StudentShopIndexFragment : BaseFragment() {

    private val items = mutableListOf<Any>()
    /**
     * The adapter wraps this same list, so edits to items appear after notifyDataSetChanged.
     */
    private val adapter = MultiTypeAdapter(items)
    private lateinit var presenter: StudentShopIndexPresenter

    override fun getLayoutId() = R.layout.smain_fragment_student_shop_index

    override fun initView(root: View) {
        super.initView(root)
        presenter = getPresenter(StudentShopIndexPresenter::class.java)
        adapter.register(StudentShopItem::class.java, StudentShopItemBinder().apply {
            // A shop's courses come from its own subList, empty when null, so no further load is
            // made.
            onLoadCourseList = { binder, holder, item -> binder.onLoadCourseListSuccess(holder, item.subList ?: listOf()) }
            onShowAll = { StudentCourseListActivity.start(requireActivity(), it.shopId, it.name) }
            onItemClick = {
                CommonUIApi.router?.openCourse(requireActivity(), CourseMetadata(appId = it.courseShopId, contentAppId = it.courseContentAppId,
                    resourceId = it.courseResourceId, resourceType = it.courseResourceType, resourceTitle = it.courseTitle, resourceImage = it.courseImg))
            }
        })
        root.findViewById<RecyclerView>(R.id.smain_shop_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@StudentShopIndexFragment.adapter
        }
        presenter.shopList.observe(viewLifecycleOwner, Observer { page ->
            if (!page.isLoadMore) items.clear()
            items.addAll(page.data.list)
            adapter.notifyDataSetChanged()
            root.findViewById<View>(R.id.smain_shop_empty).visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        })
        // An error keeps whatever was loaded; only an empty list shows the empty view.
        presenter.shopListError.observe(viewLifecycleOwner, Observer {
            root.findViewById<View>(R.id.smain_shop_empty).visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        })
    }

    override fun initData() {
        super.initData()
        // presenter is assigned in initView, so this call needs initView to have run or the
        // lateinit read throws.
        presenter.getShopList()
    }
}
