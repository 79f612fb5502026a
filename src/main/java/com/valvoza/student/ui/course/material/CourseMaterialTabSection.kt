/*
 * Course-detail section that previews up to three course materials. It shares the activity-scoped
 * view model and hides itself when the loaded list is empty. initView must run before bindSection,
 * because materialList is created there.
 */
package com.valvoza.student.ui.course.material

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.valvoza.app.sdk.course.section.CourseSection
import com.valvoza.app.sdk.course.section.SectionItem
import com.valvoza.app.sdk.ui.fonts.XEFont
import com.valvoza.app.sdk.ui.fonts.setFont
import com.valvoza.student.ui.coursedetailpage.R
import kotlinx.android.synthetic.main.u_course_detail_section_course_material_tab.view.*

class CourseMaterialTabSection : SectionItem() {

    private lateinit var materialList: CourseMaterialList

    override fun getLayoutId(): Int {
        return R.layout.u_course_detail_section_course_material_tab
    }

    override fun bindSection(sectionData: CourseSection) {
        materialList.bindSection(sectionData)
    }

    override fun initView(activity: FragmentActivity) {
        super.initView(activity)
        containerView!!.section_title.setFont(XEFont.SourceHanSansCN)

        // Scoping to the activity returns the same view model instance to every caller in that
        // activity, so they share one LiveData pair.
        val presenter =
                ViewModelProvider(activity).get(CourseMaterialViewModel::class.java)
        // The course_material_more view serves as the header that opens the full list; the
        // complaint row is turned off here.
        materialList = CourseMaterialList(activity, presenter, containerView!!.section_list, containerView!!.course_material_more, 3,
                false) {
            setSectionVisible(it.isNotEmpty())
        }
    }
}
