/*
 * Shows a bottom popup listing locked courses and sends the user to the web shop page of the
 * course they pick. initView wires the close, cancel and confirm buttons. It wraps each LockCourse
 * in an unchecked LockCourseItem and hands the items to a lazily built MultiTypeAdapter. With two
 * or more courses, the binder callback keeps selectedIndex and the checked flags as a single
 * choice and recolors the confirm button. With fewer, the callback returns early and confirm uses
 * the first course. Child views are looked up through findCachedView's id cache.
 */
package com.valvoza.student.ui.learning.center.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.LockCourse
import app.ext2.colorOf
import app.ext2.onClick
import app.ext2.toast
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.learning.center.AppRes
import com.valvoza.student.ui.learning.center.binder.LockCourseItem
import com.valvoza.student.ui.learning.center.binder.LockCourseItemBinder
import app.webshop.api.WebShopApi
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 课程列表弹窗
 */
@SuppressLint("ViewConstructor")
class CourseUnLockListDialog(
    context: Context,
    lockCourseList: MutableList<LockCourse>
) : BottomPopupView(context) {

    private val lockCourses = lockCourseList

    /**
     * Lazy, so the adapter is built on first use in initView, after construction. By then
     * courseItems and selectedIndex, declared below and used by the callback, are initialized.
     */
    private val mAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            register(
                LockCourseItem::class.java,
                LockCourseItemBinder { isChecked, _, position ->
                    if (lockCourses.size < 2) return@LockCourseItemBinder

                    if (isChecked) {
                        selectedIndex = position
                        // Single choice: every item but the tapped one is unchecked. For example,
                        // checking position 1 of three gives flags false, true, false, and
                        // notifyDataSetChanged redraws the previously checked row.
                        courseItems.forEachIndexed { index, lockCourseItem ->
                            lockCourseItem.checked = index == position
                        }
                        notifyDataSetChanged()

                        (findCachedView(AppRes.ViewIds.confirmBtn) as ShapeTextView).setSolidColor(
                            Color.parseColor("#1472ff")
                        )
                    } else {
                        // Unchecking clears the selection, so confirm shows the toast again
                        // instead of jumping.
                        selectedIndex = -1
                        (findCachedView(AppRes.ViewIds.confirmBtn) as ShapeTextView).setSolidColor(
                            Color.parseColor("#661472ff")
                        )
                    }
                }
            )
        }
    }

    private val courseItems = mutableListOf<LockCourseItem>()

    private var selectedIndex = -1

    override fun getImplLayoutId(): Int {
        return AppRes.IntRes.dialog_course_unlock_list
    }

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    private fun initView() {
        (findCachedView(AppRes.ViewIds.closeIv) as ImageView).onClick { dismiss() }

        (findCachedView(AppRes.ViewIds.tipsTv) as TextView).text =
            if (lockCourses.size < 2) "完成以下课程后即可解锁" else "选择完成任意1个课程，即可解锁"
        (findCachedView(AppRes.ViewIds.cancelBtn) as ShapeTextView).onClick { dismiss() }
        (findCachedView(AppRes.ViewIds.confirmBtn) as ShapeTextView).onClick {
            // The selection is required only with several courses; a single course is used
            // directly.
            if (selectedIndex == -1 && lockCourses.size > 1) {
                "请选择课程".toast()
                return@onClick
            }
            if (lockCourses.size == 1) {
                WebShopApi.jumpToWebShop(
                    appId = lockCourses[0].app_id,
                    url = lockCourses[0].h5_url
                )
            } else {
                // selectedIndex is an adapter position. It matches lockCourses because courseItems
                // is built from it in the same order.
                WebShopApi.jumpToWebShop(
                    appId = lockCourses[selectedIndex].app_id,
                    url = lockCourses[selectedIndex].h5_url
                )
            }

            dismiss()
        }

        (findCachedView(AppRes.ViewIds.courseRv) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }

        // Cleared first so a repeated initView rebuilds one item per course instead of appending
        // duplicates.
        courseItems.clear()

        for (lockCourse in lockCourses) {
            courseItems.add(
                LockCourseItem(
                    false,
                    lockCourse
                )
            )
        }

        // Assigns courseItems, the same list whose checked flags the binder callback changes
        // before notifying.
        mAdapter.items = courseItems
        mAdapter.notifyDataSetChanged()

        (findCachedView(AppRes.ViewIds.confirmBtn) as ShapeTextView).setSolidColor(
            if (lockCourses.size < 2) context.colorOf(AppRes.ColorRes2.colorConfirm)
            else Color.parseColor("#661472ff")
        )
    }

    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    fun clearViewCache() {
        viewCache.clear()
    }

    // 按 id 查找子 View，找到后缓存起来
    fun findCachedView(id: Int): View? {
        // A hit returns the cached view. A miss falls back to findViewById and stores only a
        // non-null result, so an absent id is searched again on every call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    companion object {
        fun show(
            context: Context,
            lockCourseList: MutableList<LockCourse>
        ) {
            // Builds the popup through XPopup's builder with the given list and shows it
            // immediately.
            XPopup.Builder(context)
                .asCustom(
                    CourseUnLockListDialog(
                        context,
                        lockCourseList
                    )
                ).show()
        }
    }
}
