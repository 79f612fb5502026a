/*
 * Binds the empty-state row of a student list: its one button closes the surrounding dialog
 * through the closeDialog callback, then opens GalmeNixStudentDialog for the same LiveContext.
 */
package com.valvoza.teacher.ui.galmenix.meeting.studentlist.binder

import com.valvoza.teacher.ui.galmenix.R

import app.ext2.click
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.base.ui.widget.shape.ShapeTextView
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.student.GalmeNixStudentDialog
import com.valvoza.teacher.ui.galmenix.meeting.studentlist.bean.EmptyStudentBean

class EmptyStudentBinder(
    val liveContext: LiveContext,
    val closeDialog: () -> Unit
) : MultiTypeBinder<EmptyStudentBean>() {
    override fun getLayoutId(): Int = R.layout.item_empty_student

    override fun AdapterHolder.onBindData(data: EmptyStudentBean, position: Int) {
        val btn = containerView?.findViewById<ShapeTextView>(R.id.btn_jump_online_student)!!
        btn.click {
            // The caller's dialog is dismissed first, and only then is the student dialog shown.
            closeDialog()
            GalmeNixStudentDialog.show(liveContext)
        }
    }
}
