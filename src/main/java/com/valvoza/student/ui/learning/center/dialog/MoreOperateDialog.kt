/*
 * Shows a bottom popup on the current top activity with pin or unpin, move-to-recycle-bin and
 * cancel actions for one course. onCreate sets up the views through findCachedView and routes taps
 * to the clickTop and clickMoveRecycleBin callbacks. The caller assigns those callbacks after
 * construction; if a callback is unset, its tap only dismisses the popup.
 */
package com.valvoza.student.ui.learning.center.dialog

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import app.ext2.onClick
import app.ext2.setVisible
import com.valvoza.student.ui.learning.center.AppRes

/**
 * 课程更多操作弹窗（置顶、移入回收站）
 */
class MoreOperateDialog(
    val course: Course?,
    val sortType: Int
) : BottomPopupView(
    ActivityUtils.getTopActivity()
) {

    override fun getImplLayoutId(): Int {
        return AppRes.IntRes.dialog_more_operate
    }

    /**
     * The pin action is visible only when sortType is 0.
     */
    override fun onCreate() {
        super.onCreate()

        (findCachedView(AppRes.ViewIds.tvTop) as TextView).setVisible(sortType == 0)
        (findCachedView(AppRes.ViewIds.tvTop) as TextView).text =
            if ((course?.topStatus ?: 0) == 1) "取消置顶" else "置顶"
        (findCachedView(AppRes.ViewIds.tvTop) as TextView).onClick {
            dismissWith {
                // Passes the requested pinned state: true when topStatus is not 1, including for a
                // null course, and false when it is 1.
                clickTop?.invoke((course?.topStatus ?: 0) != 1)
            }
        }
        (findCachedView(AppRes.ViewIds.tvMoveRecycleBin) as TextView).onClick {
            dismissWith {
                clickMoveRecycleBin?.invoke()
            }
        }

        (findCachedView(AppRes.ViewIds.cancel) as TextView).onClick {
            dismiss()
        }
    }

    var clickTop: ((Boolean) -> Unit)? = null

    var clickMoveRecycleBin: (() -> Unit)? = null

    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    fun clearViewCache() {
        viewCache.clear()
    }

    // 按 id 查找子 View，找到后缓存起来
    fun findCachedView(id: Int): View? {
        // Only non-null lookups are cached, so a missing id is searched again on each call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
