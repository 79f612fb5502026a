/*
 * Holds separate course and lesson item lists that ClassListBuilder turns into sections.
 */
package app.bigclass.room

import com.valvoza.student.ui.bigclass.model.ClassItemInfo

class ClassItemGroup {
    var lessonList = ArrayList<ClassItemInfo>()
    var courseList = ArrayList<ClassItemInfo>()
}
