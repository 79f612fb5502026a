/*
 * Holds two separate class-item lists, chapters and lessons, each read and replaced whole.
 */
package app.bigclass.room2

import com.valvoza.teacher.ui.torvotra.model.ClassItemInfo

class ClassItemLists {

    private var chapterItems: ArrayList<ClassItemInfo> = ArrayList()
    private var lessonItems: ArrayList<ClassItemInfo> = ArrayList()

    /**
     * Returns the held list itself, so a caller's edits change this holder's contents.
     */
    fun getChapterItems(): ArrayList<ClassItemInfo> {
        return chapterItems
    }

    fun getLessonItems(): ArrayList<ClassItemInfo> {
        return lessonItems
    }

    fun setLessonItems(items: ArrayList<ClassItemInfo>) {
        lessonItems = items
    }

    fun setChapterItems(items: ArrayList<ClassItemInfo>) {
        chapterItems = items
    }
}
