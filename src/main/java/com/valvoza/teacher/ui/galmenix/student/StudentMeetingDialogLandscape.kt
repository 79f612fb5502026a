/*
 * Shows the muted-student list fragment inside a right-hand drawer popup. The fragment is put into
 * the drawer's container when the popup is created and removed from the activity's fragment
 * manager on dismissal.
 */
package com.valvoza.teacher.ui.galmenix.student

import android.annotation.SuppressLint
import androidx.appcompat.app.AppCompatActivity
import app.galmenix.plugin.context.LiveContext
import com.lxj.xpopup.core.DrawerPopupView
import com.lxj.xpopup.interfaces.XPopupCallback
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.components.LiveComponentHelper
import com.valvoza.teacher.ui.galmenix.common.student.forbidden.StudentForbiddenListFragment

/** 禁言学员管理：the meeting's muted students, in a drawer from the right. */
@SuppressLint("ViewConstructor")
class StudentMeetingDialogLandscape(val liveContext: LiveContext) :
    DrawerPopupView(LiveComponentHelper.getContext(liveContext)), XPopupCallback {

    private val fragment = StudentForbiddenListFragment()

    /**
     * The popup's context must be an AppCompatActivity, or this cast throws.
     */
    private val fragmentManager get() = (context as AppCompatActivity).supportFragmentManager

    override fun getImplLayoutId(): Int = R.layout.galmenix_student_meeting_dialog

    override fun onCreate() {
        super.onCreate()
        // Allowing state loss lets the commit run even after the activity has saved its state.
        fragmentManager.beginTransaction().replace(R.id.student_meeting_container, fragment).commitAllowingStateLoss()
    }

    override fun onCreated() {}

    override fun beforeShow() = super.beforeShow()

    override fun onShow() = super.onShow()

    /** The list leaves the activity's manager on every dismissal; reopening builds a new one. */
    override fun onDismiss() {
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        // The fragment is removed before the drawer finishes its own dismissal.
        super.onDismiss()
    }

    override fun onBackPressed(): Boolean = false
}
