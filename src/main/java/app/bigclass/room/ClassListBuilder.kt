/*
 * Turns grouped course data into sections for list display, each titled with its item count.
 * Sections are added in a fixed order and empty lists are skipped, so the result may hold fewer
 * sections than there are input lists.
 */
package app.bigclass.room

import com.valvoza.student.ui.bigclass.model.ClassItemInfo

object ClassListBuilder {

    fun buildLiveSections(data: CourseGroup, coverImage: String?): ArrayList<ChapterGroup> {
        val sections = ArrayList<ChapterGroup>()
        addCourseSection(data.liveList, sections, coverImage, "上课中")
        addCourseSection(data.upcomingList, sections, coverImage, "待开课")
        addCourseSection(data.endedList, sections, coverImage, "已结束")
        return sections
    }

    private fun addCourseSection(courses: ArrayList<BigClassCourse>, sections : ArrayList<ChapterGroup>, coverImage: String?, title : String) {
        if(courses.size < 1) return
        var list = ArrayList<BigClassCourse>()
        courses.forEach { course ->
            if (course.coverImage == coverImage)
                list.add(course)
        }
        // True only when exactly one course matches the cover among more than two courses, for
        // example one of three. With a null coverImage nothing matches. The section always
        // receives the full, unfiltered courses list.
        val isSpecifyFlag = list.size == 1 && courses.size > 2
        val parent = ChapterGroup("$title (${courses.size})", "", isSpecifyFlag, courses)
        sections.add(parent)
    }

    fun buildCourseSections(data: ClassItemGroup): ArrayList<ClassItemGroup2> {
        val sections = ArrayList<ClassItemGroup2>()
        addClassSection(data.courseList, sections,"课程", ClassItemGroup2.sequence)
        addClassSection(data.lessonList, sections,"课节", ClassItemGroup2.defaultLevel)
        return sections
    }

    private fun addClassSection(items: ArrayList<ClassItemInfo>, sections: ArrayList<ClassItemGroup2>, title: String, level: Int) {
        if(items.size < 1) return
        // The flag is true for the lessons section, which is built with defaultLevel.
        val parent = ClassItemGroup2("$title (${items.size})", "", level == ClassItemGroup2.defaultLevel, items, level)
        sections.add(parent)
    }
}
