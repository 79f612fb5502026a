/*
 * Shows course items held by CourseController in a RecyclerView, choosing which ones by the "page"
 * argument. initData attaches the adapter before loading, so the list is filled into an adapter
 * already on screen. After each load, both counts go back through CourseController to its
 * listener.
 */
package com.valvoza.merchant.ui.account.fragment.associate

import app.ext2.argument
import com.valvoza.base.ui.base.bind.BaseBindingFragment
import com.valvoza.merchant.ui.account.databinding.AcuFragmentAssociateCourseTeacherBinding
import com.valvoza.merchant.ui.account.fragment.associate.binder.CourseBinder2
import com.valvoza.merchant.ui.account.fragment.associate.controller.CourseController
import com.valvoza.merchant.ui.account.fragment.associate.model.AssociateItem
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 关联课程
 *
 */
class AssociateCourseFragment : BaseBindingFragment<AcuFragmentAssociateCourseTeacherBinding>() {
    /**
     * Built on first use, and each AssociateItem is drawn by CourseBinder2.
     */
    private val mAdapter: MultiTypeAdapter by lazy {
        val mAdapter = MultiTypeAdapter()
        mAdapter.register(AssociateItem::class.java, CourseBinder2())
        return@lazy mAdapter
    }


    //配置加载状态视图参数
    override fun isStateViewDefaultLoading() = false

    override fun initData() {
        setupRecyclerView()
        loadCourses()
    }

    private fun setupRecyclerView() {
        mBinding.recyclerView.adapter = mAdapter
    }

    private fun loadCourses() {
        // 从 CourseController 获取已选和未选的课程数据
        val list = mutableListOf<AssociateItem>()
        val selectedCourses = CourseController.getSelectedItems()
        val unselectedCourses = CourseController.getUnselectedItems()

        // For "student", only selected courses appear, paid before unpaid, each group keeping its
        // own order; selected [A unpaid, B paid] becomes [B, A].
        if (argument<String>("page") == "student") {
            // 已付费的排在前面
            val selectedPayedItems = selectedCourses.filter { it.isPayed()}
            val selectedNotPayedItems = selectedCourses.filter { !it.isPayed()}
            list.addAll(selectedPayedItems)
            list.addAll(selectedNotPayedItems)
        }
        // For "teacher", only unselected courses appear; any other page value leaves the list
        // empty.
        if (argument<String>("page") == "teacher") {
            list.addAll(unselectedCourses)
        }

        mAdapter.setItems(list)
        // The whole list is replaced, so every row is redrawn.
        mAdapter.notifyDataSetChanged()

        // 通知两类课程的数量
        CourseController.notifyListener(selectedCourses.size to unselectedCourses.size)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
