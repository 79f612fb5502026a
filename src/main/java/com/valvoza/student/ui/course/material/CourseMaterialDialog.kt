/*
 * Bottom popup that shows one course section's materials. On creation it takes
 * CourseMaterialViewModel from the activity's ViewModelProvider. It hands that view model and the
 * section_list RecyclerView to a CourseMaterialList, then binds the section. Dismissal releases
 * that list.
 */
package com.valvoza.student.ui.course.material

import android.annotation.SuppressLint
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.valvoza.app.sdk.course.section.CourseSection
import app.ext2.onClick
import com.valvoza.base.ui.xpopup.BottomPopupViewCompat
import com.valvoza.student.ui.coursedetailpage.R

/**
 * 课程资料弹窗
 */
@SuppressLint("ViewConstructor")
class CourseMaterialDialog(
    private val activity: FragmentActivity,
    private val sectionData: CourseSection,
) : BottomPopupViewCompat(activity) {

    /**
     * Stays null until onCreate runs, so a dismissal before creation skips release.
     */
    private var materialList: CourseMaterialList? = null

    override fun getImplLayoutId(): Int {
        return R.layout.course_material_dialog
    }

    override fun onCreate() {
        super.onCreate()
        // Because it is scoped to the activity, this view model instance outlives the popup. It is
        // shared with anything else in that activity that asks for it.
        val viewModel = ViewModelProvider(activity).get(CourseMaterialViewModel::class.java)
        materialList = CourseMaterialList(
            activity,
            viewModel,
            findViewById<RecyclerView>(R.id.section_list)
        )
        materialList?.bindSection(sectionData)

        findViewById<ImageView>(R.id.close).onClick { dismiss() }
    }

    /**
     * Each open builds a new dialog, so a closed one is done: its list stops observing the
     * activity-scoped view model.
     */
    override fun onDismiss() {
        super.onDismiss()
        materialList?.release()
    }
}
