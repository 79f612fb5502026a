/*
 * Keeps a duplicate-free list of selected courses and mirrors its size into a LiveData. Every add,
 * remove or clear posts the current count. The manager registers itself on the given lifecycle
 * when built, so the list is emptied and a zero count posted when that lifecycle is destroyed.
 */
package com.valvoza.student.ui.learning.center.controller

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course

internal class CheckedListManager(lifecycleOwner: LifecycleOwner) : DefaultLifecycleObserver {

    private val courses: MutableList<Course> = mutableListOf()
    private val countLiveData: MutableLiveData<Int> = MutableLiveData()

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Returns the backing list itself, so changes made through it skip the duplicate check and
     * post no new count.
     */
    fun getCourses(): MutableList<Course> {
        return courses
    }

    fun getCountLiveData(): MutableLiveData<Int> {
        return countLiveData
    }

    private fun updateCount() {
        countLiveData.postValue(courses.size)
    }

    /**
     * Each element also posts through addCourse, then a final post follows. For example, adding
     * [A, B, A] to an empty list leaves size 2.
     */
    fun addCourses(list: List<Course>) {
        list.forEach {
            addCourse(it)
        }
        updateCount()
    }

    fun addCourse(course: Course) {
        if (!courses.contains(course)) {
            courses.add(course)
        }
        updateCount()
    }

    /**
     * Removing a course that is not present still posts the unchanged count.
     */
    fun removeCourse(course: Course) {
        if (courses.contains(course)) {
            courses.remove(course)
        }
        updateCount()
    }

    fun clear() {
        courses.clear()
        updateCount()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        clear()
    }
}
