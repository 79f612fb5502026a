/*
 * Applies a change of manage mode to the course list and its header. A row's selected flag is
 * updated and redrawn unless the position is -1 or its course type counts as special. When
 * modified is true, the manager panel's visibility and the label's icon and text follow
 * newSelected, and leaving the mode also switches it off in the adapter.
 */
package com.valvoza.student.ui.learning.center.ui.frag.course

import android.widget.TextView
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import com.valvoza.base.tools.ext.getDrawableCompat
import app.ext2.setVisible
import com.valvoza.base.tools.view.setDrawableLeft
import com.valvoza.base.tools.view.setDrawables
import com.valvoza.base.ui.widget.shape.ShapeFrameLayout
import com.valvoza.student.ui.learning.center.AppRes
import com.valvoza.student.ui.learning.center.binder.AdapterProvider
import com.valvoza.student.ui.learning.center.binder.CourseTypes

internal class ManageStateListener(
    private val adapter: AdapterProvider,
    private val fragment: CourseBaseFragment
) : (Int, Boolean, Boolean) -> Unit {
    fun onManageStateChanged(position: Int, newSelected: Boolean, modified: Boolean) {
        // The item is cast to Course, so any position other than -1 must hold a Course or this
        // throws ClassCastException.
        if (position != -1 && !CourseTypes.isSpecial((adapter.data[position] as Course).type)) {
            (adapter.data[position] as Course).selected = newSelected
            adapter.notifyItemChanged(position)
        }

        if (modified) {
            fragment.requireView().findViewById<ShapeFrameLayout>(AppRes.id.sflManager).setVisible(
                newSelected
            )
            // In manage mode the label loses its icon and reads "取消" (cancel); otherwise it shows
            // the manage icon and reads "管理" (manage).
            if (newSelected) {
                fragment.requireView()
                    .findViewById<TextView>(AppRes.id.tv_label)
                    .setDrawables(0, 0, 0, 0)
            } else {
                fragment.requireView().findViewById<TextView>(AppRes.id.tv_label).setDrawableLeft(
                    fragment.getDrawableCompat(AppRes.mipmap.ic_manage)
                )
            }
            fragment.requireView()
                .findViewById<TextView>(AppRes.id.tv_label)
                .text = if (newSelected) "取消" else "管理"

            if (!newSelected) {
                adapter.setManageMode(false)
            }
        }
    }

    override fun invoke(position: Int, newSelected: Boolean, modified: Boolean) =
        onManageStateChanged(position, newSelected, modified)
}
