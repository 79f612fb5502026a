/*
 * Keeps one shared list of checked courses and reports each change through LiveData. countLiveData
 * gets the list size after every add, remove or clear. selectedItemLiveData gets a copy of the
 * single course just added or removed, with isChecked set to match. bindLifecycle ties the list to
 * a screen so that its destruction empties the list.
 */
package com.valvoza.manager.ui.choosecourse.manager

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.valvoza.manager.ui.choosecourse.api.CourseItem

/**
 * @description:选中的节目数据管理
 */
object CheckedListDataManager : DefaultLifecycleObserver {

    val countLiveData = MutableLiveData<Int>()
    val selectedItemLiveData = MutableLiveData<CourseItem>()
    val checkedItems: MutableList<CourseItem> = mutableListOf()

    /**
     * 批量添加数据
     */
    fun addCourses(list: List<CourseItem>) {
        // An empty batch returns early so no size is posted; unlike addCourse, this does not
        // filter out duplicate ids.
        if (list.isEmpty()) return
        checkedItems.addAll(list)
        countLiveData.postValue(checkedItems.size)
    }

    fun addCourse(item: CourseItem) {
        // Matching is by courseId only, so a second item with an existing id is ignored and posts
        // nothing.
        val has = checkedItems.any { it.courseId == item.courseId }
        if (!has) {
            checkedItems.add(item)
            selectedItemLiveData.postValue(item.copy(isChecked = true))
            countLiveData.postValue(checkedItems.size)
        }
    }

    /**
     * 批量删除数据
     */
    fun clear() {
        checkedItems.clear()
        countLiveData.postValue(checkedItems.size)
    }

    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun removeCourse(courseId: String) {
        // Only the first item with this id is removed; the break leaves any later duplicate added
        // through addCourses in place.
        val iterator = checkedItems.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.courseId == courseId) {
                iterator.remove()
                selectedItemLiveData.postValue(item.copy(isChecked = false))
                countLiveData.postValue(checkedItems.size)
                break
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        clear()
    }
}
